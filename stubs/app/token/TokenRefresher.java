// Stand-in for Firebase Auth token refresher: schedules refreshes of an app's token.
package app.token;

import android.util.Log;
import app.task.TaskRunner;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TokenRefresher {
    public static class Logger {
        /**
         * Logs at info level, unlike the Play services Logger, whose e logs errors.
         */
        public void e(String message) { Log.i("TokenRefresher", message); }
    }

    public static final Logger logger = new Logger();
    final String appName;
    final ScheduledExecutorService executor;
    public int scheduled;

    public TokenRefresher(String appName, ScheduledExecutorService executor) {
        this.appName = appName;
        this.executor = executor;
    }

    public void schedule(long delayMs) {
        scheduled++;
        executor.schedule(new TaskRunner(this, appName), delayMs, TimeUnit.MILLISECONDS);
    }
}
