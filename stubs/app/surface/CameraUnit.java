// Stand-in for a CameraX camera (device): its info and state data.
package app.surface;

public class CameraUnit implements app.camera.CameraHandle {
    public final StateData state = new StateData();

    public boolean released;

    public a9.b_2 release() {
        released = true;
        return s0.i_2.c;
    }

    public CameraUnit getInfo() { return this; }

    public StateData getStateData() { return state; }

    public StateData getStateHolder() { return state; }
}
