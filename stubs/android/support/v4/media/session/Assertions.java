// Stand-in for bundled assertion helpers (Firestore Assert, Guava/ExoPlayer checks) and an inverted-bitmap util.
package android.support.v4.media.session;

import android.graphics.Bitmap;

public class Assertions {
    public static void hardAssert(String message, boolean ok) { if (!ok) fail(message); }

    public static void fail(String message) { throw new AssertionError("INTERNAL ASSERTION FAILED: " + message); }

    public static void checkArgument(boolean ok) { if (!ok) throw new IllegalArgumentException(); }

    public static void checkState(boolean ok) { if (!ok) throw new IllegalStateException(); }

    public static Bitmap invertColors(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) px[i] ^= 0x00FFFFFF;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
