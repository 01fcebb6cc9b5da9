// Stand-in for ExoPlayer's SessionDescriptionParser: SDP text (RFC 4566) to session and media descriptions.
package app.rtsp;

import app.parsing.MessageParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionDescriptionParser {
    static final Pattern LINE = Pattern.compile("([a-z])=\\s?(.*)");
    static final Pattern MEDIA = Pattern.compile("(\\S+) (\\d+)(?:/\\d+)? (\\S+) (\\S+)(?: \\S+)*");
    static final Pattern RTPMAP = Pattern.compile("(\\d+) ([^/\\s]+)/(\\d+)(?:/(\\S+))?");

    public static class Description {
        public String origin, name;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final List<Media> media = new ArrayList<>();
    }

    public static class Media {
        public final Map<String, String> attributes = new LinkedHashMap<>();
    }

    public static Description parse(String sdp) throws MessageParseException {
        Description d = new Description();
        Media media = null;
        boolean version = false;
        for (String line : sdp.split("\\r?\\n")) {
            if (line.isEmpty()) continue;
            Matcher m = LINE.matcher(line);
            if (!m.matches()) throw MessageParseException.malformed("Malformed SDP line: " + line, null);
            String value = m.group(2);
            switch (m.group(1).charAt(0)) {
                case 'v':
                    if (!value.equals("0")) throw MessageParseException.malformed("Unsupported SDP version " + value, null);
                    version = true;
                    break;
                case 'o':
                    if (value.split(" ").length != 6) throw MessageParseException.malformed("Malformed origin " + value, null);
                    d.origin = value;
                    break;
                case 's':
                    d.name = value;
                    break;
                case 'c':
                    // The connection line is checked here but not stored, while ExoPlayer's
                    // SessionDescription keeps it.
                    if (value.split(" ").length != 3) throw MessageParseException.malformed("Malformed connection " + value, null);
                    break;
                case 'm': {
                    if (!MEDIA.matcher(value).matches()) throw MessageParseException.malformed("Malformed media " + value, null);
                    // Only the section's attributes are kept, while ExoPlayer's MediaDescription
                    // also holds the media type, port, transport and payload type.
                    d.media.add(media = new Media());
                    break;
                }
                case 'a': {
                    int colon = value.indexOf(':');
                    String key = colon < 0 ? value : value.substring(0, colon), attr = colon < 0 ? "" : value.substring(colon + 1);
                    if (key.equals("rtpmap") && !RTPMAP.matcher(attr).matches()) throw MessageParseException.malformed("Malformed rtpmap " + attr, null);
                    (media == null ? d.attributes : media.attributes).put(key, attr);
                    break;
                }
                default:
                    break;
            }
        }
        if (!version || d.origin == null || d.name == null) throw MessageParseException.malformed("Missing SDP v=, o= or s= line", null);
        return d;
    }
}
