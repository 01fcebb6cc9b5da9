// Stand-in for ExoPlayer's RtspSessionTiming: an npt range (RFC 2326 section 3.6).
package app.rtsp;

import app.parsing.MessageParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionTiming {
    public static final SessionTiming DEFAULT = new SessionTiming(0, -9223372036854775807L);
    static final Pattern NPT = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");
    /**
     * Kept in microseconds, whereas ExoPlayer's RtspSessionTiming keeps these in milliseconds.
     */
    public final long startTimeUs, stopTimeUs;

    SessionTiming(long startTimeUs, long stopTimeUs) {
        this.startTimeUs = startTimeUs;
        this.stopTimeUs = stopTimeUs;
    }

    public static SessionTiming parse(String value) throws MessageParseException {
        Matcher m = NPT.matcher(value);
        if (!m.matches()) throw MessageParseException.malformed(value, null);
        try {
            long start = m.group(1).equals("now") ? 0 : (long) (Double.parseDouble(m.group(1)) * 1_000_000);
            long stop = m.group(2) == null ? DEFAULT.stopTimeUs : (long) (Double.parseDouble(m.group(2)) * 1_000_000);
            if (m.group(2) != null && stop < start) throw MessageParseException.malformed(value, null);
            return new SessionTiming(start, stop);
        } catch (NumberFormatException e) {
            throw MessageParseException.malformed(value, e);
        }
    }
}
