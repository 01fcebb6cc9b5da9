// Stand-in for webview_flutter pigeon: companion object of ScrollMode.
package app.bridge;

public final class ScrollModeCompanion {
}
