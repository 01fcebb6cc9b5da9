// Stand-in for Guava/CameraX SequentialExecutor (package-private in Guava): runs its tasks one at a time on a delegate.
package app.dispatch2;

import app.task.TaskRunner;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.logging.Logger;

public class SequentialExecutor implements Executor {
    public static final Logger log = Logger.getLogger("SequentialExecutor");
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    public long workerRunCount;
    final Executor delegate;
    final Runnable worker;

    public SequentialExecutor(Executor delegate) { this(delegate, TaskRunner::new); }

    public SequentialExecutor(Executor delegate, Function<SequentialExecutor, Runnable> worker) {
        this.delegate = delegate;
        this.worker = worker.apply(this);
    }

    @Override public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (state == WorkerState.RUNNING || state == WorkerState.QUEUED) return;
            state = WorkerState.QUEUING;
        }
        // Unlike Guava, a rejection by the delegate is not caught, so the task stays queued, and
        // workerRunCount is not checked before QUEUING becomes QUEUED.
        delegate.execute(worker);
        synchronized (queue) {
            if (state == WorkerState.QUEUING) state = WorkerState.QUEUED;
        }
    }
}
