// Stand-in for the Realtime Database websocket error.
package app.socketerror;

public class WebSocketException extends RuntimeException {
    public WebSocketException(String message) { super(message); }

    public WebSocketException(String message, Throwable cause) { super(message, cause); }
}
