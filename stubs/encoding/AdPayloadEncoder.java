// Stand-in for ExoPlayer: CueEncoder (a duration and items into bytes that decode again).
package encoding;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AdPayloadEncoder {
    public static byte[] encode(long durationUs, com.google.common.collect.ImmutableList ads) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(durationUs);
            out.writeInt(ads.size());
            // Items are written as their toString text here, not as CueEncoder's parcelled
            // bundles.
            for (Object ad : ads) out.writeUTF(String.valueOf(ad));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
