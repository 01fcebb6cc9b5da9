// Stand-in for a CameraX use case: its current config.
package usecase;

public class CameraTask {
    public Object currentConfig;
}
