// Stand-in for Firebase's UI executor: posts to the main looper.
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum DefaultExecutor implements Executor {
    INSTANCE;

    @Override public void execute(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
