// Stand-in for ExoPlayer's RtspClient.MessageListener: DESCRIBE and PAUSE outcomes.
package app.rtspclient;

import android.net.Uri;
import android.support.v4.media.session.Assertions;
import app.holders.Triple;
import app.parsing.MessageParseException;
import app.rtsp.RtspClient;
import app.rtsp.SessionDescriptionParser;
import app.rtsp.SessionTiming;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageListener {
    public final Object client;

    public MessageListener(RtspClient client) { this.client = client; }

    public void onDescribeResponse(Triple response) {
        RtspClient c = (RtspClient) client;
        SessionDescriptionParser.Description sdp = (SessionDescriptionParser.Description) response.second;
        SessionTiming timing = SessionTiming.DEFAULT;
        String range = sdp.attributes.get("range");
        try {
            if (range != null) timing = SessionTiming.parse(range);
        } catch (MessageParseException e) {
            c.sessionListener.onSessionError("SDP format error.", e);
            return;
        }
        List<RtspClient.Track> tracks = new ArrayList<>();
        // Every media section becomes a track here, while ExoPlayer drops sections whose format it
        // cannot play.
        for (SessionDescriptionParser.Media media : sdp.media) {
            String control = media.attributes.get("control");
            Uri uri = control == null || control.equals("*") ? c.uri
                : Uri.parse(control).isAbsolute() ? Uri.parse(control) : Uri.withAppendedPath(c.uri, control);
            int channel = tracks.size() * 2;
            tracks.add(new RtspClient.Track(uri, "RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1)));
        }
        if (tracks.isEmpty()) {
            c.sessionListener.onSessionError("No playable track.", null);
            return;
        }
        c.sessionListener.onSessionTimelineUpdated(timing, tracks);
        c.timelineReported = true;
        c.pendingSetups.addAll(tracks);
        c.continueSetup();
    }

    public void onPauseResponse() {
        RtspClient c = (RtspClient) client;
        Assertions.checkState(c.rtspState == 2);
        c.rtspState = 1;
        if (c.pendingSeekPositionUs != -9223372036854775807L) {
            String range = String.format(Locale.US, "npt=%.3f-", c.pendingSeekPositionUs / 1e6);
            c.messageSender.send(c.messageSender.buildRequest(6, c.sessionId, ImmutableMap.of("Range", range), c.uri));
        }
    }
}
