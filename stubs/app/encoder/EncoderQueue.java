// Stand-in for the record plugin's container writer: queued chunks go to the track's output in order.
package app.encoder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Semaphore;

public class EncoderQueue {
    final OutputStream container;
    public boolean released;
    public final Queue<EncodedChunk> pendingChunks = new ArrayDeque<>();
    public int trackIndex = -1;
    public Semaphore completionLock;

    public EncoderQueue(OutputStream container) { this.container = container; }

    public void drain() {
        try {
            for (EncodedChunk c; (c = pendingChunks.poll()) != null; ) container.write(c.bytes);
            if (completionLock != null) {
                container.close();
                released = true;
                completionLock.release();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
