// Stand-in for webview_flutter pigeon's error, the same as ChannelError.
package app.bridge;

public class BridgeError extends ChannelError {
    public BridgeError(String code, String message, Object details) { super(code, message, details); }
}
