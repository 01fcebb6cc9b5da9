// Stand-in for ExoPlayer's RtspPlaybackException.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class RtspPlaybackException extends IOException {
    public RtspPlaybackException(String message) { super(message); }

    public RtspPlaybackException(Throwable cause) { super(cause); }
}
