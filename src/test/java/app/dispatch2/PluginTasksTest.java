/*
 * Runs TaskRunnable kinds used by audio recording and plugin messaging: chunk queueing in an
 * encoder, the recording loop and its state events, speech recognition callbacks, event stream
 * delivery and JavaScript channel messages. Messages sent through the fake BinaryMessenger reach
 * handlers registered in its dart map, which append them to the dart list.
 */
package app.dispatch2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;
import app.audio.RecordState;
import app.bridge.*;
import app.dispatch.Rec;
import app.encoder.*;
import app.instances.PigeonRegistrar;
import app.plugin.*;
import app.recorder.*;
import app.speech.*;
import app.stream.StreamHandler;
import channel.MethodCall;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import tuples.StatusEntry;

@RunWith(RobolectricTestRunner.class)
public class PluginTasksTest {
    static void run(int kind, Object target, Object arg) { new TaskRunnable(kind, target, arg).run(); }

    @Test public void encoderQueue() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EncoderQueue queue = new EncoderQueue(out);
        Semaphore done = new Semaphore(0);
        run(6, queue, new EncodedChunk(new byte[] {1}));
        run(7, queue, done);
        // Kind 6 queues chunks until a track index exists, and kind 7 supplies a semaphore, so
        // nothing is written yet.
        assertEquals(0, out.size());
        queue.trackIndex = 0;
        run(6, queue, new EncodedChunk(new byte[] {2}));
        // Once the index is set, the queued chunk is written before the new one, giving 1 then 2,
        // and one permit is released.
        assertEquals("[1, 2] 1", Arrays.toString(out.toByteArray()) + " " + done.availablePermits());
        run(6, queue, new EncodedChunk(new byte[] {3}));
        // A further chunk leaves the queue released with no pending chunks.
        assertTrue(queue.released && queue.pendingChunks.isEmpty());
    }

    @Test public void recordingLoop() {
        Rec log = new Rec();
        // A one-element array lets the callbacks below reach the task, which is created after
        // them.
        RecordingTask[] task = {null};
        StreamHandler states = new StreamHandler() {
            public void emit(RecordState s) {
                log.add(s);
                // Resuming as soon as PAUSE is emitted lets the loop carry on to the next read.
                if (s == RecordState.PAUSE) task[0].resume();
            }

            public void error(Exception e) { log.add(e.getMessage()); }
        };
        Encoder encoder = new Encoder() {
            public void start() { log.add("start"); }
            public void encode(byte[] pcm) { log.add(pcm.length); }
            public void release() { log.add("release"); }
        };
        RecordConfig config = new RecordConfig(1);
        task[0] = new RecordingTask(config, (c, l) -> new StatusEntry(encoder, MediaFormat.createAudioFormat("audio/raw", 16000, 1)), states);
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                int n = reads[0]++;
                if (n == 1) task[0].pause();
                if (n == 3) task[0].stop();
                // Scripted reads: read 0 returns 4 bytes, read 1 pauses and returns 0, read 2
                // returns 2 after the resume, and read 3 stops the task.
                return n == 0 ? 4 : n == 2 ? 2 : 0;
            }
        });
        CountDownLatch started = new CountDownLatch(1);
        run(20, task[0], started);
        assertTrue(started.getCount() == 0 && task[0].activeReader == null);
        // The expected order is start, RECORD, 4 bytes encoded, PAUSE, 2 bytes encoded, release,
        // STOP. The start latch is counted down and the active reader is cleared.
        assertEquals(List.of("start", RecordState.RECORD, 4, RecordState.PAUSE, 2, "release", RecordState.STOP), log);

        log.clear();
        run(20, new RecordingTask(config, (c, l) -> { throw new IllegalStateException("busy"); }, states), new CountDownLatch(1));
        // If creating the encoder throws, its message is reported as an error followed by STOP.
        assertEquals(List.of("busy", RecordState.STOP), log);
    }

    final BinaryMessenger messenger = new BinaryMessenger();
    final Rec dart = new Rec();

    @Test public void speech() throws Exception {
        Rec result = new Rec();
        // Kind 21 reports the support check value true to the method result.
        run(21, new SupportCheckHost(result), true);
        SpeechRecognizerHost host = new SpeechRecognizerHost();
        JSONObject error = new JSONObject().put("errorMsg", "error_no_match");
        // Before a channel is set, kind 22 sends nothing and does not throw.
        run(22, host, error);
        host.channel = new MethodChannel(messenger, "s");
        messenger.dart.put("s", (message, reply) -> dart.add(message));
        run(22, host, error);
        MethodCall call = (MethodCall) dart.get(0);
        // With a channel, kind 22 invokes notifyError with the error's JSON text.
        assertEquals(List.of(true, "notifyError", error.toString()), List.of(result.get(0), call.method, call.arguments));
    }

    @Test public void recordEvents() {
        var pcm = new com.dexterous.flutterlocalnotifications.a_2(0);
        StreamHandler states = new StreamHandler();
        byte[] chunk = {1, 2};
        run(23, pcm, chunk);
        // Before any listener subscribes, PCM chunks and states are dropped.
        run(24, states, RecordState.RECORD);
        pcm.onListen(null, dart);
        states.onListen(null, dart);
        run(23, pcm, chunk);
        states.emit(RecordState.RECORD);
        states.error(new Exception("busy"));
        shadowOf(Looper.getMainLooper()).idle();
        // After onListen, the chunk is forwarded unchanged, RECORD is sent as 1 and the error as
        // "-1: busy". Idling runs any deliveries posted to the main looper.
        assertEquals(List.of(chunk, 1, "-1: busy"), dart);
    }

    @Test public void javaScriptChannel() {
        InstanceManager instances = new InstanceManager();
        JavaScriptChannel channel = new JavaScriptChannel(new JavaScriptChannelApi(new PigeonRegistrar(instances, messenger)));
        messenger.dart.put("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", (message, reply) -> dart.add(message));
        // A channel not yet known to the instance manager sends nothing.
        run(26, channel, "lost");
        instances.addInstance(7, channel);
        run(26, channel, "hello");
        // Once registered as 7, postMessage sends the identifier as a long together with the
        // message.
        assertEquals(List.of(List.of(7L, "hello")), dart);
    }
}
