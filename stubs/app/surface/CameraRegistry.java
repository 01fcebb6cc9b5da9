// Stand-in for CameraX's CameraRepository: cameras still releasing and the release future.
package app.surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;

public class CameraRegistry {
    public final Object lock = new Object();
    public final Set<CameraUnit> cameras = new HashSet<>();
    public final java.util.Map<String, CameraUnit> camerasById = new java.util.LinkedHashMap<>();
    public CallbackToFutureAdapter.Completer<Object> releaseCompleter;
    public ListenableFuture<?> releaseFuture;
}
