// Stand-in for an R8-merged class: RTSP header builder (kinds 22 and the request form), a holder (b) and other roles.
package androidx.lifecycle;

import app.rtsp.RtspHeaders;
import com.google.common.collect.ImmutableListMultimap;
import java.util.List;

public class h0_2 implements io.flutter.view.TextureRegistry.SurfaceProducer.Callback {
    public final ImmutableListMultimap.Builder<String, String> headers = ImmutableListMultimap.builder();
    public Object b;
    final int kind;

    public h0_2(int kind) { this.kind = kind; }

    public h0_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }

    public h0_2(String userAgent, String sessionId, int cseq) {
        this(22);
        headers.put("User-Agent", userAgent).put("CSeq", String.valueOf(cseq));
        if (sessionId != null) headers.put("Session", sessionId);
    }

    // Kind 11 (camera preview): a new Flutter surface waits for the camera's next request; cleanup ends the one in b.
    @Override public void onSurfaceAvailable() {}

    @Override public void onSurfaceCleanup() { ((h0.SurfaceRequest) b).end(null); }

    public h0_2 addAll(List<String> lines) {
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(RtspHeaders.canonicalName(line.substring(0, colon).trim()), line.substring(colon + 1).trim());
        }
        return this;
    }
}
