// Stand-in for ExoPlayer's RtspAuthenticationInfo: a Basic or Digest challenge and the Authorization it calls for (RFC 2617).
package app.rtsp;

import android.net.Uri;
import app.credentials.UserInfo;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class AuthInfo {
    public final int scheme;
    public final String realm, nonce, opaque;

    public AuthInfo(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    public String header(UserInfo user, int method, Uri uri) {
        if (scheme == 1) {
            return "Basic " + Base64.getEncoder().encodeToString((user.username + ":" + user.password).getBytes(StandardCharsets.UTF_8));
        }
        // Any scheme other than 1 is answered with Digest, while ExoPlayer throws for an
        // unsupported mechanism.
        String ha1 = md5(user.username + ":" + realm + ":" + user.password);
        String ha2 = md5(RtspMessages.methodName(method) + ":" + uri);
        // The opaque part is left out only when it is null, so an empty one is sent as opaque="";
        // ExoPlayer leaves it out when it is empty.
        return "Digest username=\"" + user.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri
            + "\", response=\"" + md5(ha1 + ":" + nonce + ":" + ha2) + "\"" + (opaque == null ? "" : ", opaque=\"" + opaque + "\"");
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
