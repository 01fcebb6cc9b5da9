// Stand-in for ExoPlayer's RtspClient: session state; the server is the other end of messageChannel.
package app.rtsp;

import android.net.Uri;
import android.util.SparseArray;
import androidx.datastore.preferences.protobuf.RtspPlaybackException;
import app.credentials.UserInfo;
import app.playback.SessionListener;
import app.transport.RtspExchange;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;

public class RtspClient {
    public final RtspExchange messageSender = new RtspExchange(this);
    public final SparseArray<RtspRequest> pendingRequests = new SparseArray<>();
    public SessionListener sessionListener;
    public PlaybackListener playbackListener;
    public int rtspState = -1;
    public Uri uri;
    public UserInfo userInfo;
    public String sessionId;
    public boolean authorizationRequested;
    public AuthInfo authInfo;
    public KeepAliveMonitor keepAlive;
    public long sessionTimeoutMs = 60000;
    public long pendingSeekPositionUs = -9223372036854775807L;
    public String userAgent;
    public MessageChannel messageChannel;
    public boolean timelineReported;
    public final ArrayDeque<Track> pendingSetups = new ArrayDeque<>();

    public RtspClient(Uri uri, String userAgent, OutputStream out) {
        this.uri = uri;
        this.userAgent = userAgent;
        userInfo = RtspMessages.parseUserInfo(uri);
        messageChannel = new MessageChannel(out);
    }

    public static void dispatchError(RtspClient c, RtspPlaybackException error) {
        if (c.timelineReported) c.playbackListener.onPlaybackError(error);
        else c.sessionListener.onSessionError(error.getMessage() == null ? "" : error.getMessage(), error);
    }

    public void continueSetup() {
        Track track = pendingSetups.poll();
        if (track == null) playbackListener.onRtspSetupCompleted();
        else messageSender.send(messageSender.buildRequest(10, sessionId, ImmutableMap.of("Transport", track.transport), track.uri));
    }

    public interface PlaybackListener {
        void onPlaybackStarted(long startMs, ImmutableList<?> trackTimings);

        void onPlaybackError(RtspPlaybackException error);

        void onRtspSetupCompleted();
    }

    public static class Track {
        public final Uri uri;
        public final String transport;

        public Track(Uri uri, String transport) {
            this.uri = uri;
            this.transport = transport;
        }
    }

    public static class MessageChannel {
        final OutputStream out;

        public MessageChannel(OutputStream out) { this.out = out; }

        /**
         * Writes and flushes on the calling thread and throws on failure; ExoPlayer's channel
         * writes on a sender thread and reports failures to its listener.
         */
        public void send(List<String> lines) {
            try {
                out.write(Joiner.on(RtspMessages.LINE_SEPARATOR).join(lines).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
