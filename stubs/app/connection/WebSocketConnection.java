// Stand-in for Realtime Database WebsocketConnection: keep-alive, multi-frame messages, close.
package app.connection;

import android.util.Log;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.json.JSONException;
import org.json.JSONObject;
import realtime.ConnectionContext;

public class WebSocketConnection extends ConnectionContext {
    public interface Delegate {
        void onMessage(JSONObject message);
        void onDisconnect();
    }

    public static class Logger {
        public void debug(String message, Throwable t) { Log.d("WebSocket", message, t); }
    }

    public final Logger logger = new Logger();
    public final Delegate delegate;
    public final Consumer<String> socket;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    public volatile boolean isClosed;
    public StringBuilder frameReader;
    int framesLeft;
    ScheduledFuture<?> keepAlive;

    public WebSocketConnection(Delegate delegate, Consumer<String> socket) {
        this.delegate = delegate;
        this.socket = socket;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        resetKeepAlive();
    }

    @Override
    public void onClose() {
        super.onClose();
        onClosed(this);
    }

    public void resetKeepAlive() {
        if (keepAlive != null) keepAlive.cancel(false);
        // The ping is sent once and not rescheduled, unlike the Realtime Database client, whose
        // keep-alive task resets its timer after each ping.
        keepAlive = timer.schedule(() -> socket.accept("0"), 45, TimeUnit.SECONDS);
    }

    public void handleFrameCount(int count) {
        framesLeft = count;
        frameReader = new StringBuilder();
    }

    public void appendFrame(String frame) {
        frameReader.append(frame);
        if (--framesLeft > 0) return;
        String message = frameReader.toString();
        frameReader = null;
        try {
            delegate.onMessage(new JSONObject(message));
        } catch (JSONException e) {
            logger.debug("Error parsing frame: " + message, e);
            onClosed(this);
        }
    }

    public static void onClosed(WebSocketConnection c) {
        if (c.isClosed) return;
        c.isClosed = true;
        if (c.keepAlive != null) c.keepAlive.cancel(false);
        c.timer.shutdown();
        c.delegate.onDisconnect();
    }
}
