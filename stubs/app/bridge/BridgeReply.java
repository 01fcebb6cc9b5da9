// Stand-in for webview_flutter pigeon: the reply to an event sent to Dart (success, error list, or no listener).
package app.bridge;

import java.util.List;

public class BridgeReply implements channel.Reply {
    private final Object callback;
    private final int kind;

    public BridgeReply(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Object reply) {
        String method = kind == 12 ? "WebViewClient.onReceivedHttpError" : kind == 19 ? "WebViewClient.onReceivedRequestError"
            : kind == 22 ? "WebViewClient.onFormResubmission" : kind == 23 ? "WebViewClient.onReceivedSslError"
            : "JavaScriptChannel.postMessage";
        Object value;
        if (!(reply instanceof List)) {
            value = new kotlin.Result.Failure(new ChannelError("channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android." + method + "'.", ""));
        } else {
            List list = (List) reply;
            value = list.size() > 1
                ? new kotlin.Result.Failure(new ChannelError((String) list.get(0), (String) list.get(1), list.get(2)))
                : kotlin.Unit.INSTANCE;
        }
        ((ResultCallback) callback).invoke(new core.Outcome(value));
    }
}
