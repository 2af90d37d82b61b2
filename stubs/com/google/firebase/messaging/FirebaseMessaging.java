// Stand-in for the push messaging service, which this machine can't reach: each instance makes
// its own random token once and fetches it on its executor f, off the main thread.
package com.google.firebase.messaging;

import appcore.AppInstance;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    public final ExecutorService f = Executors.newSingleThreadExecutor();
    private String token;

    public static FirebaseMessaging getInstance(AppInstance app) {
        return (FirebaseMessaging) app.container.g(FirebaseMessaging.class).iterator().next();
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
