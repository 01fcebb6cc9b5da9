// Stand-in for ExoPlayer MediaMetricsListener: hands events to the platform PlaybackSession.
package analytics;

import android.media.metrics.*;

public class MetricsListener {
    public final PlaybackSession playbackSession;

    public MetricsListener(PlaybackSession playbackSession) { this.playbackSession = playbackSession; }

    public static void reportTrackChange(MetricsListener l, TrackChangeEvent e) { l.playbackSession.reportTrackChangeEvent(e); }
    public static void reportNetworkEvent(MetricsListener l, NetworkEvent e) { l.playbackSession.reportNetworkEvent(e); }
    public static void reportPlaybackError(MetricsListener l, PlaybackErrorEvent e) { l.playbackSession.reportPlaybackErrorEvent(e); }
    public static void reportPlaybackMetrics(MetricsListener l, PlaybackMetrics m) { l.playbackSession.reportPlaybackMetrics(m); }
    public static void reportPlaybackState(MetricsListener l, PlaybackStateEvent e) { l.playbackSession.reportPlaybackStateEvent(e); }
}
