// Stand-in for FlutterFire cloud_firestore query parsing: pigeon parameters to a query, pigeon enums to SDK ones.
package util;

import android.util.Log;

import app.resource.PigeonParser;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.ServerTimestampBehavior;

import core.QueryModel;

import io.flutter.plugins.firebase.firestore.PigeonGetOptions;
import io.flutter.plugins.firebase.firestore.PigeonQueryParameters;
import io.flutter.plugins.firebase.firestore.ListenSource;

import java.util.Arrays;
import java.util.List;

public final class ResourceUtils {
    static final List<String> OPS = Arrays.asList("==", "!=", "<", "<=", ">", ">=");

    public static Query buildQuery(FirebaseFirestore firestore, String path, Boolean group, PigeonQueryParameters p) {
        QueryModel m = new QueryModel(path, group);
        if (p.where != null) for (List<Object> w : p.where) {
            // Only the six comparison operators pass; array-contains, in and not-in, which the
            // plugin accepts, make this return null.
            if (w.size() != 3 || !(w.get(0) instanceof String) || !OPS.contains(w.get(1))) {
                Log.e("FLTFirestoreMsgCodec", "Error parsing query where clause: " + w);
                return null;
            }
            m.filters.add(w);
        }
        if (p.orderBy != null) m.ordering.addAll(p.orderBy);
        m.limit = p.limit;
        return new Query(m, firestore);
    }

    public static ServerTimestampBehavior buildSnapshotOptions(PigeonGetOptions.ServerTimestampBehavior behavior) { return PigeonParser.toServerTimestampBehavior(behavior); }

    public static com.google.firebase.firestore.ListenSource buildSource(ListenSource source) { return com.google.firebase.firestore.ListenSource.values()[source.ordinal()]; }
}
