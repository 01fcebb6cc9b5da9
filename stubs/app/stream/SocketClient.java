// Stand-in for the websocket client bundled in Firebase Realtime Database: connect, send, close.
package app.stream;

import app.messaging.ChannelHelper;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class SocketClient {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    final URI uri;
    public Socket socket;
    public volatile ConnectionState state = ConnectionState.NONE;
    public final SocketHandshake handshake;
    public final SocketWriter writer = new SocketWriter(this);
    public final SocketReader reader = new SocketReader(this);
    public final ChannelHelper eventHandler;

    public SocketClient(ChannelHelper eventHandler, URI uri, Map<String, String> extraHeaders) {
        this.eventHandler = eventHandler;
        this.uri = uri;
        this.handshake = new SocketHandshake(uri, extraHeaders);
    }

    public Socket createSocket() {
        boolean secure = "wss".equals(uri.getScheme());
        int port = uri.getPort() != -1 ? uri.getPort() : secure ? 443 : 80;
        try {
            return secure ? SSLSocketFactory.getDefault().createSocket(uri.getHost(), port) : new Socket(uri.getHost(), port);
        } catch (IOException e) {
            throw new ConnectionException("error while creating socket to " + uri, e);
        }
    }

    public synchronized void connect() {
        // A second call returns silently here, while the Realtime Database client reports an error
        // and closes.
        if (state != ConnectionState.NONE) return;
        state = ConnectionState.CONNECTING;
        new Thread(new DispatchTask(this, 0)).start();
    }

    public synchronized void send(String text) {
        // The frame is queued whatever the state, while the Realtime Database client reports an
        // error unless connected.
        writer.send(1, text.getBytes(UTF8_CHARSET));
    }

    public synchronized void close() {
        switch (ConnectionStateMap.$SwitchMap$websocket$ConnectionState[state.ordinal()]) {
            case 1:
                state = ConnectionState.DISCONNECTED;
                return;
            case 2:
                shutdown();
                return;
            case 3:
                state = ConnectionState.DISCONNECTING;
                writer.stopped = true;
                writer.send(8, new byte[0]);
                return;
            default:
        }
    }

    public synchronized void shutdown() {
        if (state == ConnectionState.DISCONNECTED) return;
        reader.stopped = true;
        writer.stopped = true;
        writer.thread.interrupt();
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        state = ConnectionState.DISCONNECTED;
        eventHandler.onClose();
    }
}
