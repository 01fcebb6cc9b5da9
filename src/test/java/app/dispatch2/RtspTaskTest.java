/*
 * Runs an RTSP client against scripted server replies. Requests go to a byte stream and are read
 * back with sent, while in feeds reply lines to the client's message listener through TaskRunnable
 * kind 10. The test class is itself the session and playback listener, logging each callback into
 * events, so the assertions check both the bytes sent and the callback order. CSeq values rise by
 * one per request, and the scripted replies must match them.
 */
package app.dispatch2;

import static org.junit.Assert.*;

import android.net.Uri;
import androidx.datastore.preferences.protobuf.RtspPlaybackException;
import app.credentials.UserInfo;
import app.playback.SessionListener;
import app.rtsp.RtspClient;
import app.rtsp.SessionTiming;
import app.rtspclient.MessageListener;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.io.ByteArrayOutputStream;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RtspTaskTest implements SessionListener, RtspClient.PlaybackListener {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final RtspClient client = new RtspClient(Uri.parse(S), "UA", out);
    final List<String> events = new ArrayList<>();
    /**
     * H is the shared tail of the request line plus the headers up to the CSeq value.
     */
    static final String H = " RTSP/1.0\r\nUser-Agent: UA\r\nCSeq: ", OK = "RTSP/1.0 200 OK", S = "rtsp://127.0.0.1/s";

    {
        client.sessionListener = this;
        client.playbackListener = this;
    }

    public void onSessionTimelineUpdated(SessionTiming t, List<RtspClient.Track> tracks) { events.add("timeline " + tracks.size()); }
    public void onSessionError(String message, Throwable cause) { events.add(message); }
    public void onPlaybackStarted(long startMs, ImmutableList<?> timings) { events.add("started " + startMs + " " + timings.size()); }
    public void onPlaybackError(RtspPlaybackException error) { events.add(error.getMessage()); }
    public void onRtspSetupCompleted() { events.add("setup"); }

    /**
     * Returns everything written since the last call and clears the buffer.
     */
    String sent() {
        String s = out.toString();
        out.reset();
        return s;
    }

    /**
     * Sends a request with the given method code, the current session id and URI, and no extra
     * headers.
     */
    void request(int method) { client.messageSender.send(client.messageSender.buildRequest(method, client.sessionId, ImmutableMap.of(), client.uri)); }

    void in(String... lines) { new TaskRunnable(10, new MessageListener(client), ImmutableList.copyOf(lines)).run(); }

    @Test public void session() {
        client.rtspState = 0;
        request(4);
        // Method 4 goes out as OPTIONS with CSeq 0.
        assertEquals("OPTIONS " + S + H + "0\r\n\r\n", sent());
        in(OK, "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "");
        // An OPTIONS reply listing DESCRIBE makes the client send DESCRIBE next, accepting SDP.
        assertEquals("DESCRIBE " + S + H + "1\r\nAccept: application/sdp\r\n\r\n", sent());
        in(OK, "CSeq: 1", "", "v=0", "o=- 1 1 IN IP4 127.0.0.1", "s=S", "a=range:npt=0-10",
            "m=video 0 RTP/AVP 96", "a=control:track1");
        // The SDP with one video track leads to a SETUP for its control URL over interleaved TCP
        // channels 0-1.
        assertTrue(sent().startsWith("SETUP " + S + "/track1" + H + "2\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1"));
        in(OK, "CSeq: 2", "Session: 12345678;timeout=60", "Transport: RTP/AVP/TCP;unicast;interleaved=0-1", "");
        // The session id is parsed, the 60-second timeout becomes 60000 ms, and the state moves to
        // 1.
        assertEquals(List.of(1, "12345678", 60000L), List.of(client.rtspState, client.sessionId, client.sessionTimeoutMs));
        request(6);
        sent();
        String[] play = {OK, "CSeq: 3", "Range: npt=5.000-", "RTP-Info: url=track1;seq=9;rtptime=123", ""};
        in(play);
        in(play);
        // Replaying the same PLAY reply adds no event. The state is 2 and the pending seek holds
        // the asserted sentinel.
        assertEquals(List.of(2, -9223372036854775807L), List.of(client.rtspState, client.pendingSeekPositionUs));
        // The range start of 5.000 seconds becomes 5000 ms, and the one RTP-Info entry gives one
        // timing.
        assertEquals(List.of("timeline 1", "setup", "started 5000 1"), events);
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        // After 30 seconds of looper time, the client sends an OPTIONS carrying the session, with
        // CSeq 4.
        assertTrue(sent().startsWith("OPTIONS " + S + H + "4\r\nSession: 12345678"));
        request(6);
        in(OK, "CSeq: 5", "RTP-Info: seq=1", "");
        // A PLAY reply without Range starts at 0, and an RTP-Info entry without a url yields no
        // timings.
        assertEquals("started 0 0", events.get(3));
    }

    @Test public void errors() {
        client.messageSender.number = 3;
        in("OPTIONS rtsp://h/s RTSP/1.0", "CSeq: 7", "");
        // A server-sent OPTIONS is answered 405 with the request's CSeq 7, and the sender's
        // counter ends at 8.
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nUser-Agent: UA\r\nCSeq: 7\r\n\r\n8", sent() + client.messageSender.number);

        client.userInfo = new UserInfo("u", "p");
        request(2);
        String[] denied = {"RTSP/1.0 401 Unauthorized", "CSeq: 8", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", ""};
        in(denied);
        assertTrue(client.authorizationRequested);
        // With credentials set, a Digest challenge makes the client retry with CSeq 9 and an
        // Authorization header built from the username, realm, nonce and URI.
        assertTrue(sent().contains("CSeq: 9\r\nAuthorization: Digest username=\"u\", realm=\"r\", nonce=\"n\", uri=\"" + S + "\", response=\"c7b1599d7c1773246a5592b882dc1d83\""));
        denied[1] = "CSeq: 9";
        // A second 401 after authorization was already tried is reported as DESCRIBE 401.
        in(denied);
        request(4);
        in("RTSP/1.0 301 Moved Permanently", "CSeq: 10", "");
        request(4);
        in(OK, "CSeq: 11", "Public: OPTIONS, PLAY", "");
        request(10);
        in(OK, "CSeq: 12", "Transport: RTP/AVP/TCP", "");
        // The expected errors are: a redirect without Location, an OPTIONS reply lacking DESCRIBE,
        // and a reply to method 10 without a Session header, which is reported as a parse
        // exception.
        assertEquals(List.of("DESCRIBE 401", "Redirection without new location.", "DESCRIBE not supported.",
            "app.parsing.MessageParseException: Missing mandatory session or transport header"), events);
        client.rtspState = 2;
        client.pendingSeekPositionUs = 2_500_000;
        request(5);
        in(OK, "CSeq: 13", "");
        request(4);
        in("RTSP/1.0 302 Found", "CSeq: 15", "Location: rtsp://x:y@127.0.0.1/t", "");
        String s = sent();
        // The request after the method 5 reply carries Range npt=2.500-, the pending 2_500_000
        // microseconds expressed in seconds. The 302 Location with embedded credentials is then
        // described, and x is adopted as the username.
        assertTrue(s.contains("Range: npt=2.500-") && s.contains("DESCRIBE rtsp://x:y@127.0.0.1/t") && client.userInfo.username.equals("x"));
        client.authorizationRequested = false;
        in("RTSP/1.0 401 Unauthorized", "CSeq: 16", "");
        // A 401 without a WWW-Authenticate header is reported as a parse error.
        assertEquals("app.parsing.MessageParseException: Missing WWW-Authenticate header in a 401 response.", events.get(4));
    }
}
