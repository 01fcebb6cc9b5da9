// Stand-in for CameraX's CameraInternal, as a source of camera state.
package app.camera;

public interface CameraHandle {
    app.surface.StateData getStateHolder();
}
