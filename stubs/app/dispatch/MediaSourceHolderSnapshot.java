// Stand-in for ExoPlayer ExoPlayerImpl.MediaSourceHolderSnapshot.
package app.dispatch;

import media.Timeline;

public class MediaSourceHolderSnapshot {
    public Timeline timeline;
}
