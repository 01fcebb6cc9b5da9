// Stand-in for FlutterFire query/document snapshot stream handlers: a snapshot now and on each change.
package streams;

import app.plugin.EventSink;
import app.resource.PigeonParser;

import com.google.firebase.firestore.Backend;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.ListenSource;
import com.google.firebase.firestore.ServerTimestampBehavior;

import java.util.Map;
import java.util.Objects;

public final class SnapshotsRequest implements wd.StreamHandler {
    private final int kind;
    public Object target;
    public MetadataChanges metadataChanges;
    public ServerTimestampBehavior serverTimestampBehavior;
    public ListenSource source;
    private Backend store;
    private Runnable listener;

    public SnapshotsRequest(int kind) { this.kind = kind; }

    @Override
    public void onListen(Object arguments, EventSink sink) {
        // A CACHE source only sets the snapshot's cache flag; every snapshot still comes from the
        // local store, while the SDK's DEFAULT source also listens to the backend.
        boolean cache = source == ListenSource.CACHE, all = metadataChanges == MetadataChanges.INCLUDE;
        Object[] last = {null};
        if (kind == 1) {
            Query query = (Query) target;
            store = query.b.store;
            listener = () -> {
                QuerySnapshot s;
                synchronized (store) { s = new QuerySnapshot(query.a.run(store.docs), (QuerySnapshot) last[0], cache); }
                if (last[0] == null || all || !s.changes.isEmpty()) sink.success(PigeonParser.toPigeonQuerySnapshot(s, serverTimestampBehavior));
                last[0] = s;
            };
        } else {
            DocumentReference ref = (DocumentReference) target;
            String path = ref.key.getPath();
            store = ref.firestore.store;
            last[0] = this;
            listener = () -> {
                Map<String, Object> data;
                synchronized (store) { data = store.docs.get(path); }
                if (last[0] == this || all || !Objects.equals(data, last[0])) sink.success(PigeonParser.toPigeonDocumentSnapshot(path, data, cache));
                last[0] = data;
            };
        }
        store.listeners.add(listener);
        listener.run();
    }

    @Override
    public void onCancel(Object arguments) { store.listeners.remove(listener); }
}
