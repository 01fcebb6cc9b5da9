// Stand-in for ExoPlayer HLS DefaultHlsPlaylistTracker.MediaPlaylistBundle: keeps the reload requests.
package loading;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBundle {
    public final List<Boolean> reloads = new ArrayList<>();

    public void refresh(boolean forceRefresh) { reloads.add(forceRefresh); }
}
