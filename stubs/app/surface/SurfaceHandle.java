// Stand-in for CameraX's DeferrableSurface: counted from creation to termination.
package app.surface;

import com.google.common.util.concurrent.SettableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class SurfaceHandle {
    public static final AtomicInteger USED_COUNT = new AtomicInteger(), TOTAL_COUNT = new AtomicInteger();
    public final SettableFuture<Void> terminationFuture = SettableFuture.create();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;

    public SurfaceHandle() {
        // CameraX raises only the total count on creation and the used count on first use.
        USED_COUNT.incrementAndGet();
        TOTAL_COUNT.incrementAndGet();
    }

    public void logCounts(int used, int total, String prefix) {
        android.util.Log.d("DeferrableSurface", prefix + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }
}
