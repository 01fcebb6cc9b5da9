// Stand-in for ExoPlayer's RtspSessionHeader: timeout in ms and session id.
package com.google.firebase.storage;

public class RtspSessionHeader {
    public final long timeoutMs;
    public final String sessionId;

    public RtspSessionHeader(long timeoutMs, String sessionId) {
        this.timeoutMs = timeoutMs;
        this.sessionId = sessionId;
    }
}
