// Stand-in for the record plugin's PCM reader over an AudioRecord.
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import app.recorder.RecordConfig;
import java.util.Arrays;

public class AudioReader {
    public final AudioRecord audioRecord;
    final byte[] buffer;

    public AudioReader(RecordConfig config, MediaFormat format) {
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int mask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int size = Math.max(AudioRecord.getMinBufferSize(rate, mask, AudioFormat.ENCODING_PCM_16BIT), 1024);
        audioRecord = new AudioRecord(config.audioSource, rate, mask, AudioFormat.ENCODING_PCM_16BIT, size);
        buffer = new byte[size];
    }

    public byte[] read() {
        int n = audioRecord.read(buffer, 0, buffer.length);
        if (n < 0) throw new IllegalStateException("AudioRecord read error " + n);
        return Arrays.copyOf(buffer, n);
    }

    public void release() {
        audioRecord.stop();
        audioRecord.release();
    }
}
