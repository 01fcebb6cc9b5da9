// Stand-in for a camera-pipe callback taking an item and a value.
package app.camera.config;

public interface CameraPipeCallback {
    void accept(CameraPipeItem item, long value);
}
