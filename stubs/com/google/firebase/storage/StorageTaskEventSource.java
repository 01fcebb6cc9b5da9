// Stand-in for a Firebase Storage task: its two named values and its reference (ref -> storage -> app).
package com.google.firebase.storage;

import app.events.TaskEventReceiver;
import app.task.TaskRunner;
import firebase.FirebaseAppHandle;

public class StorageTaskEventSource {
    public record Storage(FirebaseAppHandle a) {}
    public record Ref(Storage b) {}

    public final Object q, r;
    public final Ref l;

    public StorageTaskEventSource(FirebaseAppHandle app, Object q, Object r) {
        l = new Ref(new Storage(app));
        this.q = q;
        this.r = r;
    }

    public void notify(TaskEventReceiver receiver) { new TaskRunner(2, receiver, this).run(); }
}
