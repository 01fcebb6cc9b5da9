// Stand-in for a CameraX use case config.
package usecase;

public class CameraTaskConfig {
}
