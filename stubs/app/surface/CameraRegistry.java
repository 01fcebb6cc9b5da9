// Stand-in for CameraX's CameraRepository: cameras still releasing and the release future.
package app.surface;

import java.util.HashSet;
import java.util.Set;

public class CameraRegistry {
    public final Object lock = new Object();
    public final Set<CameraUnit> cameras = new HashSet<>();
    public final java.util.Map<String, CameraUnit> b = new java.util.LinkedHashMap<>();
    public g1.i_2 releaseCompleter;
    public a9.b_2 releaseFuture;
}
