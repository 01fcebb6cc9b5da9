// Stand-in for Play services Tasks: Tasks (await, finished tasks).
package com.google.android.gms.tasks;

import android.os.Looper;
import java.util.concurrent.ExecutionException;

public final class Tasks {
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        Looper main = Looper.getMainLooper();
        if (main != null && main.getThread() == Thread.currentThread())
            throw new IllegalStateException("Must not be called on the main application thread");
        synchronized (task) {
            while (!task.settled) task.wait();
        }
        // No cancellation check here, unlike Play services, where a canceled task makes await
        // throw CancellationException.
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }

    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setResult(result);
        return s.getTask();
    }

    public static <T> Task<T> forException(Exception e) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setException(e);
        return s.getTask();
    }
}
