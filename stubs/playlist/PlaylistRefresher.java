// Stand-in for ExoPlayer HLS playlist refresh scheduling.
package playlist;

import android.os.Handler;
import app.dispatch.DispatchRunnable;

public class PlaylistRefresher {
    public record SourceRef(PlaylistSource source) {}

    public final SourceRef sourceRef;
    public final Handler handler;

    public PlaylistRefresher(PlaylistSource source, Handler handler) {
        sourceRef = new SourceRef(source);
        this.handler = handler;
    }

    public void schedule(MediaPlaylist playlist) {
        handler.postDelayed(new DispatchRunnable(28, this, playlist), playlist.targetDurationUs() / 2000);
    }
}
