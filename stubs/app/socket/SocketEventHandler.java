// Stand-in for Realtime Database WebsocketConnection.WSClientTubesock: socket callbacks run on the connection's executor.
package app.socket;

import app.connection.WebSocketConnection;
import app.socketerror.WebSocketException;
import app.task.TaskRunner;

public class SocketEventHandler {
    public final WebSocketConnection connection;

    public SocketEventHandler(WebSocketConnection connection) { this.connection = connection; }

    public void onMessage(String text) { connection.executor.execute(new TaskRunner(16, text, this)); }

    public void onError(WebSocketException e) { connection.executor.execute(new TaskRunner(17, e, this)); }
}
