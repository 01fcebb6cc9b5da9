// Stand-in for the record plugin's RecordThread: recording state, pause/resume and release.
package app.recorder;

import app.audio.AudioReader;
import app.audio.RecordState;
import app.encoder.Encoder;
import app.stream.StreamHandler;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordingTask {
    public final RecordConfig config;
    final EncoderFactory factory;
    public final Listener listener;
    public volatile AudioReader activeReader;
    public final AtomicBoolean paused = new AtomicBoolean();
    public final Semaphore resumeLock = new Semaphore(0);
    volatile boolean recording = true;

    public RecordingTask(RecordConfig config, EncoderFactory factory, StreamHandler states) {
        this.config = config;
        this.factory = factory;
        listener = new Listener(states);
    }

    public EncoderFactory encoderFactory() { return factory; }

    public void onStarted() { listener.stateSink.emit(RecordState.RECORD); }

    public boolean isRecording() { return recording && activeReader != null; }

    public void pause() { paused.set(true); }

    public void resume() {
        paused.set(false);
        resumeLock.release();
    }

    public void stop() {
        recording = false;
        resumeLock.release();
    }

    public void release(AudioReader reader, Encoder encoder) {
        if (reader != null) reader.release();
        if (encoder != null) encoder.release();
        listener.stateSink.emit(RecordState.STOP);
    }

    public interface EncoderFactory {
        tuples.StatusEntry create(RecordConfig config, RecordingTask listener);
    }

    public static class Listener {
        public final StreamHandler stateSink;

        Listener(StreamHandler stateSink) { this.stateSink = stateSink; }

        public void onError(Exception e) { stateSink.error(e); }
    }
}
