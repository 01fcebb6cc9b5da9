// Stand-in for Firestore AsyncQueue: one worker thread, tasks in order.
package async;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkQueue {
    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FirestoreWorker");
        t.setDaemon(true);
        return t;
    });
}
