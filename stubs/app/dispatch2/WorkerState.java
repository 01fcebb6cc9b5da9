// Stand-in for Guava/CameraX SequentialExecutor.WorkerRunningState.
package app.dispatch2;

public enum WorkerState {
    IDLE,
    QUEUING,
    QUEUED,
    RUNNING
}
