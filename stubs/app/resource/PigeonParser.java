// Stand-in for FlutterFire cloud_firestore PigeonParser: pigeon enums to SDK ones, snapshots to pigeon lists.
package app.resource;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.ServerTimestampBehavior;

import io.flutter.plugins.firebase.firestore.PigeonGetOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PigeonParser {
    public static Source toSource(PigeonGetOptions.Source source) { return Source.values()[source.ordinal()]; }

    public static ServerTimestampBehavior toServerTimestampBehavior(PigeonGetOptions.ServerTimestampBehavior behavior) { return behavior == null ? ServerTimestampBehavior.NONE : ServerTimestampBehavior.values()[behavior.ordinal()]; }

    public static List<Object> toPigeonDocumentSnapshot(String path, Map<String, Object> data, boolean fromCache) {
        // Pending writes are always reported as false here; FlutterFire reads them from the
        // snapshot's metadata.
        return Arrays.asList(path, data, Arrays.asList(false, fromCache));
    }

    public static List<Object> toPigeonQuerySnapshot(QuerySnapshot snapshot, ServerTimestampBehavior behavior) {
        List<Object> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : snapshot.docs) docs.add(toPigeonDocumentSnapshot(e.getKey(), e.getValue(), snapshot.fromCache));
        return Arrays.asList(docs, snapshot.changes, Arrays.asList(false, snapshot.fromCache));
    }
}
