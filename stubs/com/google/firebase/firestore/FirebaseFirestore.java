// Stand-in for Firebase Firestore: an in-memory store, its named queries, and the local persistence files.
package com.google.firebase.firestore;

import android.content.Context;
import app.dispatch.DispatchRunnable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    public record DatabaseId(String projectId, String database) {}

    /**
     * This one worker thread is shared by every instance, whereas each Firestore instance runs its
     * work on its own async queue.
     */
    static final Executor worker = Executors.newSingleThreadExecutor();
    public final Context b;
    public final DatabaseId c;
    public final String d;
    public final Backend store;
    public app.sync.ClientCore client;

    public FirebaseFirestore(Context context, String projectId, String database, String persistenceKey, Backend store) {
        b = context;
        c = new DatabaseId(projectId, database);
        d = persistenceKey;
        this.store = store;
    }

    public DocumentReference d(String path) { return new DocumentReference(new oa.DocumentKey(path), this); }

    public Task<Query> f(String name) { return Tasks.forResult(store.named.get(name)); }

    public Task<Object> clearPersistence() {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        worker.execute(new DispatchRunnable(19, this, source));
        return source.getTask();
    }
}
