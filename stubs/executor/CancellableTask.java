// Stand-in for CameraX HandlerScheduledFuture's task: runs once unless cancelled first.
package executor;

import java.util.concurrent.atomic.AtomicReference;

public class CancellableTask implements Runnable {
    public final AtomicReference<Runnable> pending;

    public CancellableTask(Runnable task) {
        pending = new AtomicReference<>(task);
    }

    @Override
    public void run() {
        Runnable task = pending.getAndSet(null);
        if (task != null) task.run();
    }
}
