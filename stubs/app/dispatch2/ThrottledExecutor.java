// Stand-in for firebase-common's LimitedConcurrencyExecutor: at most n tasks at once on a delegate.
package app.dispatch2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class ThrottledExecutor implements Executor {
    final Executor delegate;
    public final Semaphore permits;
    final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public ThrottledExecutor(Executor delegate, int concurrency) {
        this.delegate = delegate;
        permits = new Semaphore(concurrency);
    }

    public void execute(Runnable task) {
        queue.offer(task);
        scheduleNext();
    }

    void scheduleNext() {
        while (permits.tryAcquire()) {
            Runnable next = queue.poll();
            if (next == null) {
                permits.release();
                return;
            }
            delegate.execute(new TaskRunnable(0, this, next));
        }
    }
}
