// Stand-in for the installations registrar (tag 5); its service is a plain stand-in.
package com.google.firebase.installations;

import androidx.appcompat.widget.k4_2;

import app.core.ProxyDispatcher;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public final class FirebaseInstallationsRegistrar implements ComponentRegistrar {
    /** Stand-in for the installations service. */
    public static final class Installations {}

    public static Installations a(k4_2 container) {
        return new Installations();
    }

    @Override
    public List getComponents() {
        return List.of(new ProxyDispatcher(5));
    }
}
