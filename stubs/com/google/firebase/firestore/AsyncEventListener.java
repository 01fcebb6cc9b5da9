// Stand-in for Firestore AsyncEventListener: hands each value to the wrapped event sink on its executor.
package com.google.firebase.firestore;

import app.dispatch.DispatchRunnable;
import app.plugin.EventSink;
import java.util.concurrent.Executor;

public class AsyncEventListener {
    public record Listener(EventSink sink) {}

    public final Executor executor;
    public final Listener eventListener;

    public AsyncEventListener(Executor executor, EventSink sink) {
        this.executor = executor;
        eventListener = new Listener(sink);
    }

    public void onEvent(SnapshotValue value) { executor.execute(new DispatchRunnable(20, this, value)); }
}
