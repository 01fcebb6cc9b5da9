// Stand-in for ExoPlayer HLS media source: its playlist tracker and the bundles by playlist uri.
package playlist;

import java.util.HashMap;
import java.util.Map;
import loading.PlaylistBundle;

public class PlaylistSource {
    public static class Tracker { public final Map<Object, PlaylistBundle> bundles = new HashMap<>(); }

    public final Tracker tracker = new Tracker();
}
