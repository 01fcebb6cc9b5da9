package app.bluetooth;

import static org.junit.Assert.assertEquals;

import android.hardware.camera2.CameraCaptureSession;
import app.camera.config.f1_2;
import app.camera.config.i1_2;
import app.dispatch.Rec;
import app.dispatch.f0_2;
import app.dispatch.l0_2;
import camera.CaptureCallbackForwarder;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {
    @Test public void types() {
        Rec rec = new Rec();
        l0_2 player = new l0_2();
        Object surface = new Object(), other = new Object();
        player.T = surface;
        player.t.listeners.add((b3.i_2.Listener) (time, output, ms) -> rec.add(List.of(output, ms)));
        player.n.listeners.add((l0_2.PlayerListener) () -> rec.add("player"));
        n9.e_2 dispatcher = new n9.e_2(new f0_2(player));
        new DeferredTask(dispatcher, surface, 1234, 1).run();
        new DeferredTask(dispatcher, other, 5, 1).run();

        new CaptureCallbackForwarder(Runnable::run, new CameraCaptureSession.CaptureCallback() {
            public void onCaptureSequenceCompleted(CameraCaptureSession s, int id, long frame) { rec.add(id + " " + frame); }
        }).onCaptureSequenceCompleted(null, 9, 42);
        i1_2 item = new i1_2();
        new DeferredTask((f1_2) (i, v) -> rec.add(List.of(i, v)), item, 7, 3).run();
        assertEquals(List.of(List.of(surface, 1234L), "player", List.of(other, 5L), "-1 42", List.of(item, 7L)), rec);
    }
}
