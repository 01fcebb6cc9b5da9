// Stand-in for the Realtime Database websocket client: its connection error.
package app.stream;

public class ConnectionException extends app.socketerror.WebSocketException {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
