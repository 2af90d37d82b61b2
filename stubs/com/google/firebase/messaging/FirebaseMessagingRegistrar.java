// Stand-in for the push messaging registrar: the messaging service (tag 6) and the library
// publisher (tag 7).
package com.google.firebase.messaging;

import androidx.appcompat.widget.k4_2;

import app.core.ProxyDispatcher;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public final class FirebaseMessagingRegistrar implements ComponentRegistrar {
    public static FirebaseMessaging a(k4_2 container) {
        return new FirebaseMessaging();
    }

    @Override
    public List getComponents() {
        return List.of(new ProxyDispatcher(6), new ProxyDispatcher(7));
    }
}
