package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.Looper;
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import engine.EngineBinding;
import event.StreamEvent;
import host.OwnerActivity;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Ref;
import listener.BindingListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import usecase.CameraTask;
import usecase.CameraTaskConfig;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    static void run(int kind, Object receiver, Object argument) { new DispatchRunnable(kind, receiver, argument).run(); }

    @Test public void streamEventsAndResources() {
        Rec got = new Rec();
        StreamEvent event = new StreamEvent("data", 1);
        run(7, (stream.StreamHandler) got::add, event);
        Ref.ObjectRef<Object> first = new Ref.ObjectRef<>(), second = new Ref.ObjectRef<>();
        first.element = (stream.StreamResource) () -> got.add("first closed");
        second.element = (stream.StreamResource) () -> got.add("second closed");
        run(8, first, second);
        assertEquals(List.of(event, "first closed", "second closed"), got);
    }

    @Test public void jobFinishedWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        service.onStartJob(new JobParameters(null, "", 1, null, null, null, 0, false, false, false, null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test public void webrtcAudioOutputResultAndSink() {
        AudioSwitchManager manager = new AudioSwitchManager();
        manager.availableAudioDevices.addAll(List.of("earpiece", 2));
        manager.selectAudioOutput(Integer.class);
        Rec result = new Rec(), sink = new Rec();
        new AnyThreadResult(result).success("ok");
        new AnyThreadSink(sink).success(Map.of("event", "x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.selectedAudioDevice);
        assertEquals(List.of("ok"), result);
        assertEquals(List.of(Map.of("event", "x")), sink);
    }

    @Test public void ownerActivityObservesCreateAndCameraTaskChecksConfig() {
        OwnerActivity activity = Robolectric.buildActivity(OwnerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.lifecycle.observers.size());
        CameraTask task = new CameraTask();
        task.currentConfig = new CameraTaskConfig();
        run(23, new capture.CaptureSettings(List.of(1, 2)), task);
        run(23, null, task);
        task.currentConfig = "other";
        assertThrows(ClassCastException.class, () -> run(23, null, task));
    }

    @Test public void engineBindingListenerRemoved() {
        EngineBinding binding = new EngineBinding();
        BindingListener l1 = new BindingListener() {}, l2 = new BindingListener() {};
        binding.listeners.addAll(List.of(l1, l2));
        binding.removeListener(l1);
        assertEquals(Set.of(l2), binding.listeners);
    }
}
