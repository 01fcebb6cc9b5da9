// Stand-in for CameraX's scheduled-future cancellation listener: the task and its handler.
package scheduling;

public class ScheduledCall {
    public final Object task;
    public final Object handler;

    public ScheduledCall(Object task, Object handler) {
        this.task = task;
        this.handler = handler;
    }
}
