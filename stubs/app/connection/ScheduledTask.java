// Stand-in for the task RetryHelper runs.
package app.connection;

public interface ScheduledTask extends Runnable {
}
