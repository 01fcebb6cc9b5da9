// Stand-in for an ExoPlayer Player.Listener event: the applied playback info and how it changed.
package app.dispatch;

public record PlayerEvent(PlaybackInfo info, int timelineChangeReason, boolean positionDiscontinuity,
        int discontinuityReason, long discontinuityPositionUs, int oldMaskingWindowIndex) {
}
