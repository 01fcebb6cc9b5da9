// Stand-in for webview_flutter's `reply -> null` callback: the outcome is dropped.
package callbacks;

public final class EmptyCallback implements app.bridge.ResultCallback {
    public EmptyCallback(int kind) {}

    @Override public void invoke(core.Outcome outcome) {}
}
