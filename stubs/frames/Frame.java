// Stand-in for CameraX: ImageProxy (a frame with its info; close gives its buffer back).
package frames;

public class Frame {
    private final FrameInfo info;
    public boolean closed;

    public Frame(FrameInfo info) { this.info = info; }

    public FrameInfo getInfo() { return info; }

    public void close() { closed = true; }
}
