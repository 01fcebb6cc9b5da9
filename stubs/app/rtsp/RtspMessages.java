// Stand-in for ExoPlayer's RtspMessageUtil: RTSP 1.0 line, method, header-value parsing (RFC 2326, RFC 2617).
package app.rtsp;

import android.net.Uri;
import app.credentials.UserInfo;
import app.parsing.MessageParseException;
import com.google.firebase.storage.RtspSessionHeader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspMessages {
    public static final Pattern STATUS_LINE_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";
    static final Pattern SESSION = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    static final Pattern AUTH_PARAM = Pattern.compile("\\s*([A-Za-z-]+)=(?:\"([^\"]*)\"|([^\\s,]+))\\s*(,|$)");
    static final List<String> METHODS = Arrays.asList("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
        "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");

    public static UserInfo parseUserInfo(Uri uri) {
        String info = uri.getUserInfo();
        if (info == null || !info.contains(":")) return null;
        int colon = info.indexOf(':');
        return new UserInfo(info.substring(0, colon), info.substring(colon + 1));
    }

    /**
     * Accepts Basic or Digest parameters in any order, quoted or not, with a case-insensitive
     * scheme; ExoPlayer matches fixed Basic and Digest patterns.
     */
    public static AuthInfo parseAuthenticationInfo(String header) throws MessageParseException {
        int space = header.indexOf(' ');
        String scheme = space < 0 ? header : header.substring(0, space);
        Map<String, String> params = new HashMap<>();
        Matcher m = AUTH_PARAM.matcher(space < 0 ? "" : header.substring(space + 1));
        int end = 0;
        while (m.find() && m.start() == end) {
            params.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
            end = m.end();
        }
        int kind = scheme.equalsIgnoreCase("Digest") ? 2 : scheme.equalsIgnoreCase("Basic") ? 1 : 0;
        if (kind == 0 || end != header.length() - space - 1 || !params.containsKey("realm") || kind == 2 && !params.containsKey("nonce")) {
            throw MessageParseException.malformed("Invalid WWW-Authenticate header " + header, null);
        }
        return new AuthInfo(kind, params.get("realm"), params.get("nonce"), params.get("opaque"));
    }

    public static String methodName(int method) {
        if (method < 1 || method > METHODS.size()) throw new IllegalStateException();
        return METHODS.get(method - 1);
    }

    public static int parseMethod(String name) {
        int i = METHODS.indexOf(name);
        if (i < 0) throw new IllegalArgumentException(name);
        return i + 1;
    }

    public static List<Integer> parsePublicHeader(String header) {
        // The list is mutable here, while ExoPlayer returns an ImmutableList.
        List<Integer> out = new ArrayList<>();
        if (header != null) for (String name : header.split(",\\s?")) out.add(parseMethod(name));
        return out;
    }

    public static RtspSessionHeader parseSessionHeader(String value) throws MessageParseException {
        Matcher m = SESSION.matcher(value);
        if (!m.matches()) throw MessageParseException.malformed(value, null);
        try {
            return new RtspSessionHeader(m.group(2) == null ? 60000 : Long.parseLong(m.group(2)) * 1000, m.group(1));
        } catch (NumberFormatException e) {
            throw MessageParseException.malformed(value, e);
        }
    }
}
