// Stand-in for ExoPlayer HLS HlsMediaPlaylist.
package playlist;

import android.net.Uri;

public record MediaPlaylist(Uri uri, long targetDurationUs) {
}
