package app.task;

import static org.junit.Assert.*;

import app.async.PendingState;
import app.async.ResumableContinuation;
import app.dispatch.Rec;
import app.dispatch2.SequentialExecutor;
import app.dispatch2.WorkerState;
import app.limited.BoundedDispatcher;
import app.retry.RetryHelper;
import com.google.common.util.concurrent.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.ExecutorsKt;
import org.junit.Test;

public class TaskRunnerTest {
    final Object[] resumed = new Object[1];

    ResumableContinuation continuation() {
        CancellableContinuationImpl<Object> c = new CancellableContinuationImpl<>(new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { resumed[0] = result; }
        }, 1);
        c.initCancellability();
        return new ResumableContinuation(c);
    }

    @Test public void futureCallbackGetsValueOrCause() {
        Rec got = new Rec();
        Exception cause = new Exception("x");
        new TaskRunner(0, Futures.immediateFuture("v"), got).run();
        new TaskRunner(0, Futures.immediateFailedFuture(cause), got).run();
        assertEquals(List.of("v", cause), got);
        assertEquals("TaskRunner,[v, " + cause + "]", new TaskRunner(0, null, got).toString());
    }

    @Test public void continuationsResumeWithStateValueOrCancel() {
        new TaskRunner(1, new PendingState("s"), continuation()).run();
        assertEquals("s", resumed[0]);
        SettableFuture<Object> value = SettableFuture.create(), cancelled = SettableFuture.create();
        value.addListener(new TaskRunner(4, value, continuation()), MoreExecutors.directExecutor());
        value.set(42);
        assertEquals(42, resumed[0]);
        cancelled.addListener(new TaskRunner(4, cancelled, continuation()), MoreExecutors.directExecutor());
        cancelled.cancel(false);
        assertTrue(resumed[0].toString().contains("CancellationException"));
        AbstractFuture<Object> noCause = new AbstractFuture<>() {
            @Override public Object get() throws ExecutionException { throw new ExecutionException(null); }
        };
        assertThrows(NullPointerException.class, () -> new TaskRunner(4, noCause, continuation()).run());
    }

    @Test public void boundedWorkerRunsSixteenThenYields() {
        List<Runnable> posted = new ArrayList<>();
        BoundedDispatcher dispatcher = new BoundedDispatcher(ExecutorsKt.from((Executor) posted::add), 1);
        Rec ran = new Rec();
        for (int i = 0; i < 20; i++) {
            int n = i;
            dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                ran.add(n);
                if (n == 1) throw new IllegalStateException("boom");
            });
        }
        posted.get(0).run();
        assertEquals(17, ran.size());
        posted.get(1).run();
        assertEquals(20, ran.size());
        assertEquals(0, dispatcher.runningWorkers);
    }

    @Test public void sequentialWorkerDrainsOnce() {
        List<Runnable> posted = new ArrayList<>();
        SequentialExecutor executor = new SequentialExecutor(posted::add);
        Rec ran = new Rec();
        executor.execute(() -> ran.add(1));
        executor.execute(() -> { throw new RuntimeException("boom"); });
        executor.execute(() -> ran.add(3));
        assertEquals("SequentialExecutorWorker{state=QUEUED}", posted.get(0).toString());
        posted.get(0).run();
        assertEquals(List.of(1, 3), ran);
        assertEquals(WorkerState.IDLE, executor.state);
        assertEquals(1, executor.workerRunCount);
        executor.state = WorkerState.RUNNING;
        executor.queue.add(() -> ran.add(4));
        new TaskRunner(executor).run();
        assertEquals(1, executor.queue.size());
    }

    @Test public void retryRunsTaskAndClearsIt() throws Exception {
        RetryHelper helper = new RetryHelper(Executors.newSingleThreadScheduledExecutor(), 50, 1000);
        Rec ran = new Rec();
        helper.retry(() -> ran.add("ran"));
        ((Future<?>) helper.scheduledRetry).get();
        assertNull(helper.scheduledRetry);
        assertEquals(List.of("ran"), ran);
        Exception cause = new Exception("loop");
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> new TaskRunner(15, "Uncaught exception in Firebase Database runloop", cause).run());
        assertSame(cause, thrown.getCause());
    }

    @Test public void chainedFutureFollowsItsInput() throws Exception {
        SettableFuture<Object> input = SettableFuture.create(), cancelled = SettableFuture.create();
        ChainedFuture chained = new ChainedFuture(input), other = new ChainedFuture(cancelled);
        input.set("x");
        assertEquals("x", chained.get());
        assertNull(chained.inputFuture);
        cancelled.cancel(false);
        assertTrue(other.isCancelled());
    }
}
