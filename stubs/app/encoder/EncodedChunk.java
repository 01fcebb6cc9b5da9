// Stand-in for the record plugin's encoded sample.
package app.encoder;

public class EncodedChunk {
    public final byte[] bytes;

    public EncodedChunk(byte[] bytes) { this.bytes = bytes; }
}
