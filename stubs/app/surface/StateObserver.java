// Stand-in for CameraX's camera state observer.
package app.surface;

public interface StateObserver extends androidx.lifecycle.Observer {}
