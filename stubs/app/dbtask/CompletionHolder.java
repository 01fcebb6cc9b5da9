// Stand-in for Realtime Database's completion listener over a task source.
package app.dbtask;

import app.dberror.DbError;
import app.dberror.DbRef;
import app.task.TaskRunner;
import com.google.android.gms.tasks.TaskCompletionSource;

public class CompletionHolder {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public void onComplete(DbError error, DbRef ref) { new TaskRunner(this, error, ref).run(); }
}
