// Stand-in for the Realtime Database websocket client: the opening handshake (RFC 6455, 4.1).
package app.stream;

import java.net.URI;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

public class SocketHandshake {
    final URI uri;
    final Map<String, String> extraHeaders;

    public SocketHandshake(URI uri, Map<String, String> extraHeaders) {
        this.uri = uri;
        this.extraHeaders = extraHeaders;
    }

    public byte[] buildRequest() {
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
        byte[] key = new byte[16];
        new Random().nextBytes(key);
        StringBuilder text = new StringBuilder("GET " + path + " HTTP/1.1\r\nHost: " + uri.getHost()
                + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Key: " + Base64.getEncoder().encodeToString(key) + "\r\nSec-WebSocket-Version: 13\r\n");
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                text.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        return text.append("\r\n").toString().getBytes(SocketClient.UTF8_CHARSET);
    }

    public void verifyStatusLine(String line) {
        int code = Integer.parseInt(line.split(" ", 3)[1]);
        if (code != 101) throw new ConnectionException("connection failed: unknown status code " + code);
    }

    public void verifyHeaders(Map<String, String> headers) {
        if (!"websocket".equals(headers.get("upgrade")) || !"upgrade".equals(headers.get("connection"))) {
            throw new ConnectionException("connection failed: missing upgrade header in server handshake");
        }
    }
}
