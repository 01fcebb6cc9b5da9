// Stand-in for Firebase App Check DefaultAppCheckToken: token with its receipt time and lifetime.
package appcheck;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public record StoredToken(String token, long receivedAt, long expiresIn) {
    public static StoredToken fromDefaultToken(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new StoredToken(o.getString("token"), o.getLong("receivedAt"), o.getLong("expiresIn"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static StoredToken fromUnknownToken(String raw) {
        try {
            String[] parts = raw.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            long iat = claims.getLong("iat");
            return new StoredToken(raw, iat * 1000, (claims.getLong("exp") - iat) * 1000);
        } catch (JSONException | RuntimeException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
