/*
 * Checks that DeferredTask delivers an output object and a number to the listener chain behind its
 * target, which is either a video dispatcher or a camera pipe callback. It also checks how
 * CaptureCallbackForwarder passes a completed sequence on to the callback it wraps. Every result
 * is appended to one Rec in order, so the expected list at the end also pins the order of the
 * runs.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;

import android.hardware.camera2.CameraCaptureSession;
import app.camera.config.CameraPipeCallback;
import app.camera.config.CameraPipeItem;
import app.dispatch.ExoPlayerImpl;
import app.dispatch.Rec;
import app.dispatch.VideoComponentListener;
import camera.CaptureCallbackForwarder;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {
    @Test public void types() {
        Rec rec = new Rec();
        ExoPlayerImpl player = new ExoPlayerImpl();
        Object surface = new Object(), other = new Object();
        player.videoOutput = surface;
        // The analytics listener records each output and number as a pair, while the player
        // listener only records the word "player".
        player.analyticsCollector.listeners.add((b3.DefaultAnalyticsCollector.Listener) (time, output, ms) -> rec.add(List.of(output, ms)));
        player.listeners.listeners.add((ExoPlayerImpl.PlayerListener) () -> rec.add("player"));
        n9.VideoRendererEventDispatcher dispatcher = new n9.VideoRendererEventDispatcher(new VideoComponentListener(player));
        // surface is the player's current video output, so "player" is expected right after the
        // pair.
        new DeferredTask(dispatcher, surface, 1234, 1).run();
        // other is not the video output, so only the pair is expected here, with no "player" after
        // it.
        new DeferredTask(dispatcher, other, 5, 1).run();

        // With Runnable::run as the executor the callback runs at once on this thread; the
        // expected "-1 42" shows the forwarder passes -1 as the sequence id instead of 9.
        new CaptureCallbackForwarder(Runnable::run, new CameraCaptureSession.CaptureCallback() {
            public void onCaptureSequenceCompleted(CameraCaptureSession s, int id, long frame) { rec.add(id + " " + frame); }
        }).onCaptureSequenceCompleted(null, 9, 42);
        CameraPipeItem item = new CameraPipeItem();
        new DeferredTask((CameraPipeCallback) (i, v) -> rec.add(List.of(i, v)), item, 7, 3).run();
        // The numbers must be Longs (1234L, 5L, 7L) for the lists to be equal.
        assertEquals(List.of(List.of(surface, 1234L), "player", List.of(other, 5L), "-1 42", List.of(item, 7L)), rec);
    }
}
