// Stand-in for Realtime Database's pair of a task and its completion listener.
package app.dbtask;

import com.google.android.gms.tasks.Task;

public record TaskPair(Task<Object> task, Object completion) {
    public TaskPair(CompletionHolder holder) { this(holder.source.getTask(), holder); }
}
