// Stand-in for ExoPlayer's RtspTrackTiming: parses an RTP-Info header (RFC 2326 section 12.33).
package app.rtsp;

import android.net.Uri;
import app.parsing.MessageParseException;
import com.google.common.collect.ImmutableList;

public class TrackTimingParser {
    public final Uri uri;
    public final int sequenceNumber;
    public final long rtpTimestamp;

    TrackTimingParser(Uri uri, int sequenceNumber, long rtpTimestamp) {
        this.uri = uri;
        this.sequenceNumber = sequenceNumber;
        this.rtpTimestamp = rtpTimestamp;
    }

    public static ImmutableList<TrackTimingParser> parse(Uri sessionUri, String rtpInfo) throws MessageParseException {
        ImmutableList.Builder<TrackTimingParser> out = ImmutableList.builder();
        for (String entry : rtpInfo.split(",")) {
            Uri uri = null;
            int seq = -1;
            long rtptime = -9223372036854775807L;
            try {
                for (String field : entry.trim().split(";")) {
                    int eq = field.indexOf('=');
                    String key = eq < 0 ? field : field.substring(0, eq).trim(), value = field.substring(eq + 1).trim();
                    if (key.equals("url")) uri = resolve(sessionUri, value);
                    else if (key.equals("seq")) seq = Integer.parseInt(value);
                    else if (key.equals("rtptime")) rtptime = Long.parseLong(value);
                }
            } catch (NumberFormatException e) {
                throw MessageParseException.malformed(entry, e);
            }
            if (uri == null || seq == -1 && rtptime == -9223372036854775807L) throw MessageParseException.malformed(entry, null);
            out.add(new TrackTimingParser(uri, seq, rtptime));
        }
        return out.build();
    }

    static Uri resolve(Uri base, String url) {
        Uri uri = Uri.parse(url);
        // A relative url is only appended here as a path segment; ExoPlayer's RtspTrackTiming
        // resolves it against the session Uri instead.
        return uri.isAbsolute() ? uri : Uri.withAppendedPath(base, url);
    }
}
