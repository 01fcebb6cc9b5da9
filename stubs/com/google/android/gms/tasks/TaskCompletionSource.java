// Stand-in for Play services Tasks: TaskCompletionSource (completes its task once).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    final Task<TResult> task = new Task<TResult>() {};

    public Task<TResult> getTask() { return task; }

    public void setResult(TResult result) {
        if (!task.finish(result, null)) throw new IllegalStateException("Task is already complete");
    }

    public void setException(Exception e) {
        if (!trySetException(e)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) { return task.finish(result, null); }

    /**
     * A null exception finishes the task as a success with null, where Play services throws.
     */
    public boolean trySetException(Exception e) { return task.finish(null, e); }
}
