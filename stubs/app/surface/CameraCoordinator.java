// Stand-in for CameraX's camera coordinator: holds the use-case cache.
package app.surface;

public class CameraCoordinator {
    public final app.usecases.UseCaseCache useCaseCache = new app.usecases.UseCaseCache();
}
