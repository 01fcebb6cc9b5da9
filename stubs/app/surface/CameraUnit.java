// Stand-in for a CameraX camera (device): its info and state data.
package app.surface;

public class CameraUnit implements app.camera.CameraHandle {
    public final StateData state = new StateData();

    public boolean released;

    public com.google.common.util.concurrent.ListenableFuture<?> release() {
        released = true;
        return com.google.common.util.concurrent.Futures.immediateFuture(null);
    }

    public CameraUnit getInfo() { return this; }

    public StateData getStateData() { return state; }

    public StateData getStateHolder() { return state; }
}
