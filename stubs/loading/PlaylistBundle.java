// Stand-in for ExoPlayer HLS DefaultHlsPlaylistTracker.MediaPlaylistBundle: keeps the reload requests.
package loading;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class PlaylistBundle {
    public final Uri uri;
    public final List<Boolean> reloads = new ArrayList<>();

    public PlaylistBundle(Uri uri) { this.uri = uri; }

    public void refresh(boolean forceRefresh) { reloads.add(forceRefresh); }
}
