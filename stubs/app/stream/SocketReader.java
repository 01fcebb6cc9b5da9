// Stand-in for the Realtime Database websocket client: the frame reader (RFC 6455).
package app.stream;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class SocketReader {
    public DataInputStream input;
    public volatile boolean stopped;
    final SocketClient client;
    final Utf8Accumulator message = new Utf8Accumulator();

    public SocketReader(SocketClient client) {
        this.client = client;
    }

    public void readLoop() {
        message.buffer = new StringBuilder();
        try {
            while (!stopped) {
                int head = input.read();
                if (head == -1) throw new EOFException();
                int second = input.readUnsignedByte();
                long length = second & 0x7F;
                if (length == 126) length = input.readUnsignedShort();
                else if (length == 127) length = input.readLong();
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) input.readFully(mask);
                byte[] data = new byte[(int) length];
                input.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int opcode = head & 0x0F;
                // Binary frames are dropped here, while the Realtime Database client delivers them
                // as messages.
                if (opcode <= 1) {
                    if (!message.append(data)) {
                        message.buffer = new StringBuilder();
                        client.eventHandler.onError(new ConnectionException("Invalid UTF-8 in text frame"));
                    } else if ((head & 0x80) != 0) {
                        client.eventHandler.onMessage(message.finish());
                        message.buffer = new StringBuilder();
                    }
                } else if (opcode == 9) {
                    client.writer.send(10, data);
                } else if (opcode == 8) {
                    client.shutdown();
                    return;
                }
            }
        } catch (IOException e) {
            if (stopped) return;
            client.eventHandler.onError(new ConnectionException("IO Error", e));
            if (client.state == ConnectionState.CONNECTED) client.close();
            client.shutdown();
        }
    }
}
