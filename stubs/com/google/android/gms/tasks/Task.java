// Stand-in for Play services Tasks: Task (results, failures, listeners, continuations).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    private boolean complete;
    boolean settled;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    boolean finish(TResult r, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = r;
            exception = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable x : run) x.run();
        // await returns once the listeners known so far have run
        synchronized (this) {
            settled = true;
            notifyAll();
        }
        return true;
    }

    /**
     * With no executor a listener runs on the thread that completes the task, or at once on the
     * caller's thread if it is already complete, while Play services defaults to the main thread.
     */
    private Task<TResult> whenDone(Executor executor, Runnable r) {
        Runnable go = executor == null ? r : () -> executor.execute(r);
        synchronized (this) {
            if (!complete) { waiting.add(go); return this; }
        }
        go.run();
        return this;
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // A failed task throws IllegalStateException here, where Play services throws
        // RuntimeExecutionException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> l) {
        return whenDone(null, () -> { if (exception == null) l.onSuccess(result); });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener l) {
        return whenDone(null, () -> { if (exception != null) l.onFailure(exception); });
    }

    /**
     * The listener is dropped and never called, unlike Play services.
     */
    public Task<TResult> addOnCanceledListener(OnCanceledListener l) { return this; }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> l) { return addOnCompleteListener(null, l); }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> l) {
        return whenDone(executor, () -> l.onComplete(this));
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> c) { return continueWith(null, c); }

    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> c) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            try { next.setResult(c.then(this)); } catch (Exception e) { next.setException(e); }
        });
        return next.getTask();
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> c) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            try {
                c.then(this).addOnCompleteListener(t -> next.task.finish(t.result, t.exception));
            } catch (Exception e) { next.setException(e); }
        });
        return next.getTask();
    }
}
