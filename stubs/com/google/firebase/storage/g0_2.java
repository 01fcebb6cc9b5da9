// Stand-in for Firebase Storage TaskListenerImpl: listeners of a task with their handlers.
package com.google.firebase.storage;

import app.dispatch.DispatchRunnable;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import registry.CallbackRegistry;

public class g0_2 {
    public final y_2 e;
    public final HashMap<Object, Object> d = new HashMap<>();
    public final ConcurrentLinkedQueue<Object> c = new ConcurrentLinkedQueue<>();

    public g0_2(y_2 task) { e = task; }

    public void addListener(Object activity, Object listener, Object handler) {
        synchronized (e.a_3) {
            c.add(listener);
            d.put(listener, handler);
            if (activity != null) CallbackRegistry.instance.entries.put(listener, activity);
        }
    }

    public void removeListener(Object listener) { new DispatchRunnable(21, this, listener).run(); }
}
