// Stand-in for Firebase Storage TaskListenerImpl: listeners of a task with their handlers.
package com.google.firebase.storage;

import app.dispatch.DispatchRunnable;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import registry.CallbackRegistry;

public class TaskListenerImpl {
    public final StorageTask task;
    public final HashMap<Object, Object> handlerMap = new HashMap<>();
    public final ConcurrentLinkedQueue<Object> listenerQueue = new ConcurrentLinkedQueue<>();

    public TaskListenerImpl(StorageTask task) { this.task = task; }

    /**
     * Unlike Firebase Storage, a listener added after its state is reached is not called at once.
     */
    public void addListener(Object activity, Object listener, Object handler) {
        synchronized (task.syncObject) {
            listenerQueue.add(listener);
            handlerMap.put(listener, handler);
            if (activity != null) CallbackRegistry.instance.entries.put(listener, activity);
        }
    }

    public void removeListener(Object listener) { new DispatchRunnable(21, this, listener).run(); }
}
