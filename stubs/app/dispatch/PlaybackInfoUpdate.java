// Stand-in for ExoPlayer ExoPlayerImplInternal.PlaybackInfoUpdate.
package app.dispatch;

public record PlaybackInfoUpdate(int operationAcks, boolean positionDiscontinuity, int discontinuityReason, PlaybackInfo playbackInfo) {
}
