// Stand-in for webview_flutter pigeon: AndroidWebKitError (code, message, details).
package app.bridge;

public class ChannelError extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public ChannelError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
