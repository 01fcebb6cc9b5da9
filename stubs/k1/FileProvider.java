// Stand-in for AndroidX Core FileProvider: content URIs for the roots named in FILE_PROVIDER_PATHS.
package k1;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FileProvider extends ContentProvider {
    private Map<String, File> roots;

    static Map<String, File> roots(Context context, String authority) {
        Map<String, File> roots = new LinkedHashMap<>();
        try {
            ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
            XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt("android.support.FILE_PROVIDER_PATHS"));
            for (int t; (t = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
                String tag = t == XmlPullParser.START_TAG ? xml.getName() : "";
                // Only cache-path and files-path become roots; AndroidX also reads root-path and
                // the external-path tags.
                File base = tag.equals("cache-path") ? context.getCacheDir() : tag.equals("files-path") ? context.getFilesDir() : null;
                if (base != null) roots.put(xml.getAttributeValue(null, "name"), new File(base, xml.getAttributeValue(null, "path")).getCanonicalFile());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Chemins du fournisseur illisibles : " + authority, e);
        }
        return roots;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            // First match in XML order wins; AndroidX picks the longest root that contains the
            // file.
            for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
                String base = root.getValue().getPath();
                if (path.startsWith(base + "/")) return new Uri.Builder().scheme("content").authority(authority).encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(path.substring(base.length() + 1), "/")).build();
            }
        } catch (IOException ignored) {
        }
        throw new IllegalArgumentException("Fichier hors des racines : " + file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // No check here; AndroidX throws SecurityException if the provider is exported or lacks
        // grantUriPermissions.
        super.attachInfo(context, info);
        roots = roots(context, info.authority);
    }

    File fileFor(Uri uri) throws FileNotFoundException {
        File root = roots.get(uri.getPathSegments().get(0));
        try {
            File file = new File(root, uri.getPath().substring(uri.getPathSegments().get(0).length() + 2)).getCanonicalFile();
            if (file.getPath().startsWith(root.getPath() + "/")) return file;
        } catch (IOException | RuntimeException ignored) {
        }
        // An unknown root or escaping path gives FileNotFoundException, where AndroidX throws
        // IllegalArgumentException or SecurityException.
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileFor(uri);
            // Ignores projection; AndroidX returns only the requested columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getPath();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
