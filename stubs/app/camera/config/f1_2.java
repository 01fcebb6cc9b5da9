// Stand-in for a camera-pipe callback taking an item and a value.
package app.camera.config;

public interface f1_2 {
    void d(i1_2 item, long value);
}
