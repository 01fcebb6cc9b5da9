// Stand-in for the Realtime Database websocket client: the frame writer (RFC 6455 masked client frames).
package app.stream;

import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketWriter {
    public final BlockingQueue<ByteBuffer> queue = new LinkedBlockingQueue<>();
    public final Thread thread = new Thread(new DispatchTask(this, 1));
    public volatile boolean stopped;
    public WritableByteChannel channel;
    public final SocketClient client;
    private final Random random = new Random();

    public SocketWriter(SocketClient client) {
        this.client = client;
    }

    public void send(int opcode, byte[] payload) {
        int n = payload.length;
        ByteBuffer frame = ByteBuffer.allocate((n < 126 ? 2 : n < 65536 ? 4 : 10) + 4 + n);
        frame.put((byte) (0x80 | opcode));
        if (n < 126) frame.put((byte) (0x80 | n));
        else if (n < 65536) frame.put((byte) 0xFE).putShort((short) n);
        else frame.put((byte) 0xFF).putLong(n);
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        frame.put(mask);
        for (int i = 0; i < n; i++) frame.put((byte) (payload[i] ^ mask[i % 4]));
        frame.flip();
        queue.add(frame);
    }
}
