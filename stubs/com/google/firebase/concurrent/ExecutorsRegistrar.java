// Stand-in for the push service's executors registrar: three scheduled executors, made lazily,
// and the shared executor (tags 0 to 3).
package com.google.firebase.concurrent;

import app.core.ProxyDispatcher;

import com.google.firebase.components.ComponentRegistrar;

import components.LazyProvider;

import java.util.List;
import java.util.concurrent.Executors;

public final class ExecutorsRegistrar implements ComponentRegistrar {
    public static final LazyProvider a = new LazyProvider(Executors::newSingleThreadScheduledExecutor);
    public static final LazyProvider b = new LazyProvider(Executors::newSingleThreadScheduledExecutor);
    public static final LazyProvider c = new LazyProvider(Executors::newSingleThreadScheduledExecutor);

    @Override
    public List getComponents() {
        return List.of(new ProxyDispatcher(0), new ProxyDispatcher(1), new ProxyDispatcher(2), new ProxyDispatcher(3));
    }
}
