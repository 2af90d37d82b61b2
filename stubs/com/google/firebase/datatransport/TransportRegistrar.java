// Stand-in for the event transport's registrar (tag 4); its service is a plain stand-in.
package com.google.firebase.datatransport;

import androidx.appcompat.widget.k4_2;

import app.core.ProxyDispatcher;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public final class TransportRegistrar implements ComponentRegistrar {
    /** Stand-in for the transport service. */
    public static final class Transport {}

    public static Transport a(k4_2 container) {
        return new Transport();
    }

    @Override
    public List getComponents() {
        return List.of(new ProxyDispatcher(4));
    }
}
