// Stand-in for webview_flutter_android's JavaScriptChannel.
package app.bridge;

public class JavaScriptChannel {
    public final JavaScriptChannelApi api;

    public JavaScriptChannel(JavaScriptChannelApi api) { this.api = api; }
}
