// Stand-in for Firebase App Check DefaultFirebaseAppCheck: restores the stored token in the background.
package appcheck;

import app.dispatch.DispatchRunnable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Executor;

public class TokenManager {
    public final TokenStorage storage;
    public StoredToken cachedToken;
    public final Task<Object> restored;

    public TokenManager(TokenStorage storage, Executor background) {
        this.storage = storage;
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        restored = source.getTask();
        background.execute(new DispatchRunnable(26, this, source));
    }
}
