// Stand-in for the record plugin's encoder (a MediaCodec on a device).
package app.encoder;

public interface Encoder {
    void start();

    void encode(byte[] pcm);

    void release();
}
