// Stand-in for Firestore AsyncEventListener: hands each value to the wrapped event sink on its executor.
package com.google.firebase.firestore;

import app.dispatch.DispatchRunnable;
import app.plugin.EventSink;
import java.util.concurrent.Executor;

public class s0_2 {
    public record Listener(EventSink b) {}

    public final Executor a;
    public final Listener b;

    public s0_2(Executor a, EventSink sink) {
        this.a = a;
        b = new Listener(sink);
    }

    public void onEvent(v0 value) { a.execute(new DispatchRunnable(20, this, value)); }
}
