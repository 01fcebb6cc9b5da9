// Stand-in for Firebase Auth token refresher's failure listener: tries again later.
package app.token;

import app.task.TaskRunner;
import com.google.android.gms.tasks.OnFailureListener;

public class RefreshFailureListener implements OnFailureListener {
    final TaskRunner runner;
    final int kind;

    public RefreshFailureListener(TaskRunner runner, int kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override public void onFailure(Exception e) { ((TokenRefresher) runner.secondArg).schedule(30_000); }
}
