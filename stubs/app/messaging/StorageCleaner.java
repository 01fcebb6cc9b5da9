// Stand-in for Firestore SQLitePersistence.clearPersistence: deletes the local database files.
package app.messaging;

import android.content.Context;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StorageCleaner {
    public static void clear(Context context, FirebaseFirestore.DatabaseId id, String persistenceKey) throws FirebaseFirestoreException {
        String name = "firestore." + URLEncoder.encode(persistenceKey, StandardCharsets.UTF_8) + "." + id.projectId() + "." + id.database();
        File db = context.getDatabasePath(name);
        try {
            for (String suffix : new String[] {"", "-journal", "-wal"}) Files.deleteIfExists(new File(db.getPath() + suffix).toPath());
        } catch (IOException e) {
            throw new FirebaseFirestoreException("Failed to clear persistence." + e, FirebaseFirestoreException.Code.UNKNOWN);
        }
    }
}
