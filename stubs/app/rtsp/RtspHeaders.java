// Stand-in for ExoPlayer's RtspHeaders: header values by canonical RTSP name, in arrival order.
package app.rtsp;

import androidx.lifecycle.h0_2;
import com.google.common.collect.ImmutableListMultimap;
import java.util.Arrays;
import java.util.List;

public class RtspHeaders {
    static final List<String> NAMES = Arrays.asList("Accept", "Accept-Encoding", "Accept-Language", "Allow", "Authorization",
        "Bandwidth", "Blocksize", "Cache-Control", "Conference", "Connection", "Content-Base", "Content-Encoding",
        "Content-Language", "Content-Length", "Content-Location", "Content-Type", "CSeq", "Date", "Expires", "From",
        "If-Modified-Since", "Last-Modified", "Location", "Proxy-Authenticate", "Proxy-Require", "Public", "Range", "Referer",
        "Require", "Retry-After", "RTP-Info", "Scale", "Server", "Session", "Speed", "Supported", "Timestamp", "Transport",
        "Unsupported", "User-Agent", "Via", "WWW-Authenticate");
    public final ImmutableListMultimap<String, String> values;

    public RtspHeaders(h0_2 builder) { values = builder.headers.build(); }

    public String get(String name) {
        List<String> list = values.get(canonicalName(name));
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static String canonicalName(String name) {
        for (String known : NAMES) if (known.equalsIgnoreCase(name)) return known;
        return name;
    }
}
