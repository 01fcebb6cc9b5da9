// Stand-in for ExoPlayer PlaybackInfo.
package app.dispatch;

import media.Timeline;
import source.MediaPeriodId;

public record PlaybackInfo(Timeline timeline, MediaPeriodId periodId, long discontinuityStartPositionUs, long positionUs) {
}
