// Stand-in for webview_flutter pigeon: the (Result<Unit>) -> Unit callback of a Dart-bound call.
package app.bridge;

public interface ResultCallback {
    void invoke(core.Outcome outcome);
}
