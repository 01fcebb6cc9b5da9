// Stand-in for cunning_document_scanner ImageUtil: decode a photo and warp its corner quad upright.
package imaging;

import android.graphics.*;

public final class ImageUtils {
    public static Bitmap cropImage(String photoPath, float[] c) {
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        if (photo == null) return null;
        int w = (int) Math.max(Math.hypot(c[2] - c[0], c[3] - c[1]), Math.hypot(c[4] - c[6], c[5] - c[7]));
        int h = (int) Math.max(Math.hypot(c[6] - c[0], c[7] - c[1]), Math.hypot(c[4] - c[2], c[5] - c[3]));
        Matrix m = new Matrix();
        m.setPolyToPoly(c, 0, new float[] {0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(photo, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        photo.recycle();
        return out;
    }

    public static Bitmap loadBitmap(String path) { return BitmapFactory.decodeFile(path); }
}
