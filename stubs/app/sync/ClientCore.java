// Stand-in for Firestore's FirestoreClient: the sync engine, local store and event manager it runs on.
package app.sync;

import app.auth.User;
import app.dispatch.RemoteConnection;
import app.dispatch2.TaskRunnable;
import app.persistence.Persistence;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.HashSet;

public class ClientCore {
    public SyncCore localStore;
    public SyncCore syncEngine;
    public final EventManager eventManager = new EventManager();

    public ClientCore(User user) {
        localStore = new SyncCore(new Persistence(), user);
        syncEngine = new SyncCore(localStore, new RemoteConnection(), user);
    }

    public Task<Void> waitForPendingWrites() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // This runs on the calling thread, while FirestoreClient enqueues the work on its async
        // queue.
        new TaskRunnable(1, this, source).run();
        return source.getTask();
    }

    public void addSnapshotsInSyncListener(EventCallback listener) { new TaskRunnable(5, this, listener).run(); }

    public void removeSnapshotsInSyncListener(EventCallback listener) { new TaskRunnable(4, this, listener).run(); }

    public void configureFieldIndexes(ArrayList<Object> fieldIndexes) { new TaskRunnable(3, this, fieldIndexes).run(); }

    public static class EventManager {
        public final HashSet<Object> snapshotsInSyncListeners = new HashSet<>();

        public void raiseSnapshotsInSyncEvent() {
            for (Object listener : new ArrayList<>(snapshotsInSyncListeners)) ((EventCallback) listener).onEvent(null, null);
        }
    }
}
