// Stand-in for ExoPlayer: ParsableByteArray (big-endian reads over a byte array).
package events;

public class Packet {
    private final byte[] data;
    private int position;

    public Packet(byte[] data) { this.data = data; }

    public int bytesLeft() { return data.length - position; }

    public int limit() { return data.length; }

    public int getPosition() { return position; }

    /**
     * There is no bounds check here, while ExoPlayer's setPosition rejects a position outside 0 to
     * the limit.
     */
    public void setPosition(int position) { this.position = position; }

    public void skipBytes(int n) { position += n; }

    public int readUnsignedByte() { return data[position++] & 0xFF; }

    public int readUnsignedShort() { return readUnsignedByte() << 8 | readUnsignedByte(); }

    public int readInt() { return readUnsignedShort() << 16 | readUnsignedShort(); }

    public void readBytes(byte[] out, int offset, int length) {
        System.arraycopy(data, position, out, offset, length);
        position += length;
    }
}
