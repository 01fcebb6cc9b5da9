// Stand-in for ExoPlayer's RtspClient.MessageSender (kept as content/number) and RtspResponse (status, headers, body).
package app.transport;

import android.net.Uri;
import android.support.v4.media.session.Assertions;
import androidx.lifecycle.h0_2;
import app.rtsp.RtspClient;
import app.rtsp.RtspHeaders;
import app.rtsp.RtspMessages;
import app.rtsp.RtspRequest;
import com.google.common.collect.ImmutableList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RtspExchange {
    public Object content;
    public int number;
    public Object headerData;
    RtspRequest last;

    public RtspExchange(RtspClient client) { content = client; }

    public RtspExchange(int status, RtspHeaders headers, String body) {
        number = status;
        headerData = headers;
        content = body;
    }

    public RtspRequest buildRequest(int method, String sessionId, Map<String, String> extra, Uri uri) {
        RtspClient client = (RtspClient) content;
        h0_2 headers = new h0_2(client.userAgent, sessionId, number++);
        // Unlike ExoPlayer, nothing checks here that user info is set when auth info is.
        if (client.authInfo != null) headers.headers.put("Authorization", client.authInfo.header(client.userInfo, method, uri));
        headers.headers.putAll(extra.entrySet());
        return new RtspRequest(uri, method, new RtspHeaders(headers), "");
    }

    public void send(RtspRequest request) {
        RtspClient client = (RtspClient) content;
        int cseq = Integer.parseInt(request.headers.get("CSeq"));
        Assertions.checkState(client.pendingRequests.get(cseq) == null);
        client.pendingRequests.append(cseq, request);
        ImmutableList.Builder<String> lines = ImmutableList.builder();
        lines.add(RtspMessages.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        for (Map.Entry<String, String> h : request.headers.values.entries()) lines.add(h.getKey() + ": " + h.getValue());
        client.messageChannel.send(lines.add("", request.body).build());
        last = request;
    }

    public void retryLastRequest() {
        // Unlike ExoPlayer, nothing checks that a request was sent before; a null last request
        // throws NullPointerException here.
        Map<String, String> kept = new LinkedHashMap<>();
        for (Map.Entry<String, String> h : last.headers.values.entries())
            if (!ImmutableList.of("CSeq", "User-Agent", "Session", "Authorization").contains(h.getKey())) kept.put(h.getKey(), h.getValue());
        send(buildRequest(last.method, ((RtspClient) content).sessionId, kept, last.uri));
    }
}
