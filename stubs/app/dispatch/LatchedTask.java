// Stand-in for a run-and-wait helper's task.
package app.dispatch;

public interface LatchedTask extends Runnable {}
