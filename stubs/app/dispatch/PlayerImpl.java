// Stand-in for ExoPlayer ExoPlayerImpl: keeps the playback state and tells its listeners.
package app.dispatch;

import analytics.AnalyticsCollector;
import holders.ValueHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;
import media.Timeline;

public class PlayerImpl {
    public int pendingOperationAcks, pendingDiscontinuityReason, maskingWindowIndex = -1;
    public boolean pendingDiscontinuity;
    public long maskingWindowPositionMs;
    public PlaybackInfo playbackInfo;
    public final List<MediaSourceHolderSnapshot> mediaSourceHolderSnapshots = new ArrayList<>();
    public final Timeline.Period period = new Timeline.Period();
    public final Set<Consumer<PlayerEvent>> listeners = new CopyOnWriteArraySet<>();
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();

    public PlayerImpl(PlaybackInfo playbackInfo) { this.playbackInfo = playbackInfo; }

    public int getCurrentWindowIndexInternal() {
        if (playbackInfo.timeline().isEmpty()) return maskingWindowIndex;
        return playbackInfo.timeline().getPeriodByUid(playbackInfo.periodId().periodUid(), period).windowIndex;
    }

    /**
     * Each call sends one event carrying every field to all listeners, whereas ExoPlayer compares
     * the old and new playback info and sends only the callbacks for what changed.
     */
    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingWindowIndex) {
        playbackInfo = info;
        ValueHolder.notifyListeners(listeners, new PlayerEvent(info, timelineChangeReason, positionDiscontinuity,
                discontinuityReason, discontinuityWindowStartPositionUs, oldMaskingWindowIndex));
    }
}
