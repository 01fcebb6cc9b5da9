/*
 * Runs TaskRunnable kinds that act on camera coordination, camera state observers, a camera
 * registry, surfaces, a throttled executor, text views, event routing and latches. Each kind is
 * dispatched synchronously, and the test asserts its effect on the target's fields.
 */
package app.dispatch2;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.widget.*;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.camera.CacheKey;
import app.dispatch.LatchedTask;
import app.dispatch.Rec;
import app.events.EventRouter;
import app.signals.Signal;
import app.surface.*;
import app.updates.Update;
import app.widget.TextHelper;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTasksTest {
    static void run(int kind, Object target, Object arg) { new TaskRunnable(kind, target, arg).run(); }

    @Test public void camera() throws Exception {
        CameraCoordinator coordinator = new CameraCoordinator();
        CacheKey kept = new CacheKey("1", "a");
        coordinator.useCaseCache.entries.putAll(Map.of(new CacheKey("0", "a"), 1, new CacheKey("0", "b"), 2, kept, 3));
        // Kind 11 removes every entry for camera 0, including keys not named in the set, so only
        // the camera 1 entry remains.
        run(11, coordinator, Set.of(new CacheKey("0", "c")));
        assertEquals(Set.of(kept), coordinator.useCaseCache.entries.keySet());
        // Run from a worker thread with an empty set, kind 11 fails with IllegalStateException,
        // which the future wraps in ExecutionException.
        assertTrue(assertThrows(ExecutionException.class,
            () -> Executors.newSingleThreadExecutor().submit(() -> run(11, coordinator, Set.of())).get()).getCause() instanceof IllegalStateException);

        CameraNode camera = new CameraNode();
        List<Object> seen = new ArrayList<>();
        StateObserver observer = seen::add;
        camera.state.setValue("OPEN");
        // Kind 13 attaches the observer, which receives the current state and later ones.
        run(13, camera, observer);
        camera.state.setValue("CLOSED");
        // Kind 12 detaches it, so RELEASED is never seen.
        run(12, camera, observer);
        camera.state.setValue("RELEASED");
        assertEquals(List.of("OPEN", "CLOSED"), seen);

        CameraRegistry registry = new CameraRegistry();
        CameraUnit c1 = new CameraUnit(), c2 = new CameraUnit();
        registry.cameras.addAll(List.of(c1, c2));
        ListenableFuture<Object> done = CallbackToFutureAdapter.getFuture(completer -> registry.releaseCompleter = completer);
        registry.releaseFuture = done;
        // Releasing one of two cameras leaves the release future pending.
        run(14, registry, c1);
        assertFalse(done.isDone());
        run(14, registry, c2);
        // When the last camera is released the future completes, and both the completer and future
        // fields are cleared.
        assertTrue(done.isDone() && registry.releaseCompleter == null && registry.releaseFuture == null);

        SurfaceHandle surface = new SurfaceHandle(), failed = new SurfaceHandle();
        // USED_COUNT is static and shared, so the test compares against its value taken just
        // before the call.
        int used = SurfaceHandle.USED_COUNT.get();
        surface.terminationFuture.set(null);
        run(15, surface, "stack");
        assertEquals(used - 1, SurfaceHandle.USED_COUNT.get());
        failed.terminationFuture.cancel(true);
        // A cancelled termination future makes kind 15 throw. The stack string passed in is
        // appended to the second DeferrableSurface log entry.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> run(15, failed, "stack")).getMessage().endsWith("terminated with unexpected exception."));
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").get(1).msg.endsWith("Stack Trace:\nstack"));
    }

    @Test public void throttledExecutor() {
        Rec ran = new Rec();
        // Runs tasks inline with a single permit.
        ThrottledExecutor executor = new ThrottledExecutor(Runnable::run, 1);
        Runnable b = () -> ran.add("b");
        assertThrows(IllegalStateException.class, () -> executor.execute(() -> {
            executor.execute(b);
            ran.add("a");
            throw new IllegalStateException();
        }));
        // The nested execute is queued while the outer task holds the only permit and runs after
        // it, so a precedes b. Even though the outer task throws, the permit is returned.
        assertEquals(List.of("a", "b", 1), List.of(ran.get(0), ran.get(1), executor.permits.availablePermits()));
    }

    @Test public void viewsEventsLatch() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Kind 8 applies the given typeface to the helper's view.
        run(8, new TextHelper(view, Typeface.NORMAL), Typeface.MONOSPACE);
        assertEquals(Typeface.MONOSPACE, view.getTypeface());

        Rec routed = new Rec();
        run(16, new EventRouter(routed), new Signal("x"));
        // Kinds 16 and 17 route a signal and an update payload into the same sink.
        run(17, new EventRouter(routed), new Update("y"));
        CountDownLatch latch = new CountDownLatch(2);
        run(29, (LatchedTask) () -> routed.add(0), latch);
        assertThrows(NullPointerException.class, () -> run(30, (LatchedTask) null, latch));
        // The latch starts at 2. Kind 29 runs the task and counts down once. Kind 30 counts down
        // again even though a null task makes it throw, leaving 0.
        assertEquals(List.of("x", "y", 0, 0L), List.of(routed.get(0), routed.get(1), routed.get(2), latch.getCount()));
    }
}
