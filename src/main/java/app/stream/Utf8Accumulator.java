/*
 * Decodes byte chunks as strict UTF-8 with the calling thread's decoder from DECODER, adds the
 * text to a StringBuilder, and at finish wraps the collected text in a SocketMessage.
 */
package app.stream;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;

public final class Utf8Accumulator implements ChunkSink {
    public static final ThreadLocalFactory DECODER = new ThreadLocalFactory(0);
    /**
     * Not created in this class, so it has to be assigned before append or finish is called.
     */
    public StringBuilder buffer;

    static {
        new ThreadLocalFactory(1);
    }

    @Override
    public boolean append(byte[] bytes) {
        String decoded = null;

        try {
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            // Each chunk is decoded alone, so a multi-byte character split across two chunks fails
            // to decode; a failed chunk returns false and adds nothing.
            decoded = ((CharsetDecoder) DECODER.get()).decode(bb).toString();
        } catch (CharacterCodingException e) {
        }

        if (decoded != null) {
            this.buffer.append(decoded);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public SocketMessage finish() {
        String text = this.buffer.toString();
        SocketMessage message = new SocketMessage();
        message.text = text;
        return message;
    }
}
