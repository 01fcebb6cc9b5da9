// Stand-in for webview_flutter pigeon: companion object of AccessMode.
package app.bridge;

public final class AccessModeCompanion {
}
