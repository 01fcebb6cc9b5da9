// Stand-in for Firebase common's executors: background, blocking and lightweight pools, made on first use.
package com.google.firebase.concurrent;

import components.Lazy;

import java.util.concurrent.Executors;

public final class ExecutorsRegistrar {
    public static final Lazy a = new Lazy(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    public static final Lazy b = new Lazy(() -> Executors.newScheduledThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors())));
    public static final Lazy c = new Lazy(() -> Executors.newScheduledThreadPool(4));
}
