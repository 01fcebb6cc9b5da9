// Stand-in for FlutterFire Firestore host-API bodies: index configuration, document set/update/get/delete.
package jobs;

import app.resource.PigeonParser;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.Backend;

import errors.ErrorHandler;

import io.flutter.plugins.firebase.firestore.PigeonGetOptions;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.o_2;
import io.flutter.plugins.firebase.firestore.FirestoreCallbacks;
import io.flutter.plugins.firebase.firestore.s_2;

import java.util.ArrayList;
import java.util.Map;

import model.DocumentSnapshotResult;
import org.json.JSONArray;
import org.json.JSONObject;
import plugin.dispatch.QueryResultCallback;

public final class ArgsRunnable implements Runnable {
    private final Object a, b;
    private final QueryResultCallback result;
    private final int kind;

    public ArgsRunnable(Object a, Object b, Object result, int kind) {
        this.a = a;
        this.b = b;
        this.result = (QueryResultCallback) result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 7) {
                JSONArray indexes = new JSONObject((String) b).getJSONArray("indexes");
                ArrayList<Object> fieldIndexes = new ArrayList<>();
                for (int i = 0; i < indexes.length(); i++) fieldIndexes.add(indexes.get(i).toString());
                FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon((s_2) a).client.configureFieldIndexes(fieldIndexes);
                result.success(null);
                return;
            }
            o_2 doc = (o_2) (kind == 10 ? a : b);
            Backend store = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon((s_2) (kind == 10 ? b : a)).store;
            if (kind != 10) {
                // Writes land in the in-process Backend rather than Cloud Firestore, and set reads
                // no mergeFields list, which o_2 lacks.
                store.apply(kind == 8 ? "delete" : kind == 13 ? "update" : "set", doc.a, doc.data, kind == 13 || Boolean.TRUE.equals(doc.merge));
                result.success(null);
                return;
            }
            Map<String, Object> data;
            // The document comes from the same map whatever source is requested, unlike a real
            // get.
            synchronized (store) { data = store.docs.get(doc.a); }
            boolean cache = doc.source == PigeonGetOptions.Source.cache;
            if (cache) Tasks.await(Tasks.forResult(new DocumentSnapshotResult(data, store.deleted.contains(doc.a))).continueWith(Runnable::run, new FirestoreCallbacks(22)));
            result.success(PigeonParser.toPigeonDocumentSnapshot(doc.a, data, cache));
        } catch (Exception e) {
            ErrorHandler.handleException(result, e);
        }
    }
}
