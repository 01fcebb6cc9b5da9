// Stand-in for CameraX HandlerScheduledExecutorService: runs and schedules tasks on a Handler.
package executor;

import android.os.Handler;

import app.stream.DispatchTask;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import scheduling.ScheduledCall;

public class HandlerExecutor implements Executor {
    final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!handler.post(command)) throw new RejectedExecutionException(handler + " is shutting down");
    }

    public ListenableFuture<Object> schedule(Runnable command, long delayMs) {
        SettableFuture<Object> future = SettableFuture.create();
        CancellableTask task = new CancellableTask(() -> {
            // A throwing command leaves the future unset here, while CameraX completes its future
            // with that exception.
            command.run();
            future.set(null);
        });
        future.addListener(new DispatchTask(new ScheduledCall(task, handler), 18), Runnable::run);
        handler.postDelayed(task, delayMs);
        return future;
    }
}
