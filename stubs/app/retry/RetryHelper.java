// Stand-in for Realtime Database RetryHelper: exponential back-off between retries.
package app.retry;

import app.connection.ScheduledTask;
import app.task.TaskRunner;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RetryHelper {
    final ScheduledExecutorService executor;
    final long minDelayMs, maxDelayMs;
    long delayMs;
    public Object scheduledRetry;

    public RetryHelper(ScheduledExecutorService executor, long minDelayMs, long maxDelayMs) {
        this.executor = executor;
        this.minDelayMs = minDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    public void retry(ScheduledTask task) {
        // Doubles the delay with no jitter; the Realtime Database helper multiplies by a set
        // exponent and adds random jitter.
        delayMs = delayMs == 0 ? minDelayMs : Math.min(maxDelayMs, delayMs * 2);
        scheduledRetry = executor.schedule(new TaskRunner(18, task, this), delayMs, TimeUnit.MILLISECONDS);
    }
}
