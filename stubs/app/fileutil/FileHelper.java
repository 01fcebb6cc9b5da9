// Stand-in for file_picker FileUtils: compress, name, volume path and cache copy of a picked Uri.
package app.fileutil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import app.filepicker.PickedFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public final class FileHelper {
    public static Uri compressImage(int quality, Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            File out = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            return Uri.fromFile(out);
        } catch (IOException | RuntimeException e) {
            return uri;
        }
    }

    public static String getFileName(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException ignored) {
        }
        return uri.getLastPathSegment();
    }

    public static String getVolumePath(Class<?> volumeClass, Object volume) {
        try {
            if (Build.VERSION.SDK_INT >= 30) return ((File) volumeClass.getMethod("getDirectory").invoke(volume)).getPath();
            return (String) volumeClass.getMethod("getPath").invoke(volume);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static PickedFile openFileStream(Context context, Uri uri, boolean loadData) {
        String name = getFileName(context, uri);
        File dir = new File(context.getCacheDir(), "file_picker/" + System.currentTimeMillis());
        File file = new File(dir, name == null ? "file" : name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            dir.mkdirs();
            Files.copy(in, file.toPath());
            return new PickedFile(file.getAbsolutePath(), file.getName(), uri, file.length(), loadData ? Files.readAllBytes(file.toPath()) : null);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
