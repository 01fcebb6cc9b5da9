/*
 * Drives the Firestore plugin through an in-process BinaryMessenger. call posts a method name and
 * argument list on the plugin's API channel and blocks up to 5 s for the reply list, and code
 * reads an error code from a map at index 2 of that reply. listen registers a Dart-side handler on
 * an event channel under F and sends listen, so stream events collect in events, which await
 * polls. app() creates a fresh app under a unique name before each test, so documents written in
 * one test are not seen by another.
 */
package io.flutter.plugins.firebase.firestore;

import static org.junit.Assert.*;

import app.plugin.BinaryMessenger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.AggregateField;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import core.QueryModel;
import executors.DefaultExecutor;
import firebase.FirebaseAppHandle;
import firebase.FirebaseAppOptions;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import plugin.dispatch.DispatchRunnable;
import results.MethodResult;
import results.ResultHolder;

@RunWith(RobolectricTestRunner.class)
public class FirestorePluginTest {
    static final String F = "plugins.flutter.io/firebase_firestore/";
    /**
     * A list holding one null, the reply for calls that succeed with no value.
     */
    static final List<Object> NUL = Collections.singletonList(null);
    final BinaryMessenger m = new BinaryMessenger();
    final FlutterFirebaseFirestorePlugin plugin = new FlutterFirebaseFirestorePlugin(m);
    final List<Object> events = new CopyOnWriteArrayList<>();
    final PigeonGetOptions opts = new PigeonGetOptions(PigeonGetOptions.Source.serverAndCache, PigeonGetOptions.ServerTimestampBehavior.none);
    s_2 app;

    @Before public void app() {
        // nanoTime gives each test its own project and app name.
        String p = "p" + System.nanoTime();
        FirebaseAppHandle.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseAppOptions("1:1:android:a", "k", null, null, null, null, p), p);
        app = new s_2(p, null);
    }

    List<Object> call(String method, Object... args) throws Exception {
        // The reply callback offers into a one-slot queue; poll returns null if no reply comes
        // within 5 s.
        ArrayBlockingQueue<Object> r = new ArrayBlockingQueue<>(1);
        m.post(FlutterFirebaseFirestorePlugin.API + method, new ArrayList<>(Arrays.asList(args)), r::add);
        return (List<Object>) r.poll(5, TimeUnit.SECONDS);
    }

    void listen(String name, Object id) {
        // Dart side of the event channel: every message sent on it is appended to events.
        m.dart.put(F + name + "/" + id, (msg, reply) -> events.add(msg));
        // The listen call starts the stream; its result callbacks are ignored.
        m.call(F + name + "/" + id, "listen", null, new MethodResult() {
            public void success(Object r) {}
            public void error(String c, String s, Object d) {}
            public void notImplemented() {}
        });
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s, until n events exist, returning quietly on
     * timeout.
     */
    void await(int n) throws InterruptedException { for (int i = 0; i < 250 && events.size() < n; i++) Thread.sleep(20); }

    o_2 doc(String path, Object total) { return new o_2(path, total == null ? null : new HashMap<>(Map.of("total", total))); }

    /**
     * Writes orders a, b and c with totals taken from each key's digit: 2, 3 and 5.
     */
    void orders() throws Exception { for (String k : List.of("a2", "b3", "c5")) call("documentReferenceSet", app, doc("orders/" + k.charAt(0), (long) (k.charAt(1) - '0'))); }

    Object code(List<Object> reply) { return ((Map) reply.get(2)).get("code"); }

    @Test public void writesReadsAndQueriesDocuments() throws Exception {
        orders();
        // Updating a document that does not exist fails with not-found.
        assertEquals("not-found", code(call("documentReferenceUpdate", app, doc("orders/zz", 1L))));
        // Update merges fields, so a keeps total 2 and gains name.
        assertEquals(NUL, call("documentReferenceUpdate", app, new o_2("orders/a", new HashMap<>(Map.of("name", "a")))));
        assertEquals(Map.of("total", 2L, "name", "a"), ((List) call("documentReferenceGet", app, doc("orders/a", null)).get(0)).get(1));
        // A document set through a handle built with other is not seen by a get through app.
        call("documentReferenceSet", new s_2(app.appName, "other"), doc("orders/o", 1L));
        assertNull(((List) call("documentReferenceGet", app, doc("orders/o", null)).get(0)).get(1));
        assertEquals(NUL, call("documentReferenceDelete", app, doc("orders/c", null)));
        PigeonQueryParameters p = new PigeonQueryParameters();
        p.where = List.of(List.of("total", ">", 1L));
        // total > 1 returns a and b in that order; c was deleted just before.
        List docs = (List) ((List) call("queryGet", app, "orders", false, p, opts).get(0)).get(0);
        assertEquals(List.of("orders/a", "orders/b"), List.of(((List) docs.get(0)).get(0), ((List) docs.get(1)).get(0)));
        // An unknown operator yields invalid_query at index 0 of the reply.
        p.where = List.of(List.of("total", "~", 2L));
        assertEquals("invalid_query", call("queryGet", app, "orders", false, p, opts).get(0));
        o_2 cached = doc("orders/none", null);
        // A cache-only get of a document that was never written fails with unavailable.
        cached.source = PigeonGetOptions.Source.cache;
        assertEquals("unavailable", code(call("documentReferenceGet", app, cached)));
    }

    @Test public void aggregatesOnTheServer() throws Exception {
        orders();
        List<AggregateQuery> agg = List.of(new AggregateQuery(AggregateType.COUNT, null), new AggregateQuery(AggregateType.SUM, "total"), new AggregateQuery(AggregateType.AVERAGE, "total"));
        // Over totals 2, 3 and 5, count, sum and average give 3, 10 and 10/3.
        assertEquals("[COUNT/null=3.0, SUM/total=10.0, AVERAGE/total=3.3333333333333335]", call("aggregateQuery", app, "orders", new PigeonQueryParameters(), 0, agg, false).get(0).toString());
        List<AggregateField> fields = new ArrayList<>();
        fields.add(new AggregateField.CountAggregateField(null, "count"));
        fields.add(new AggregateField.SumAggregateField(FieldPath.fromDotSeparatedPath("total"), "sum"));
        // Count is listed twice, yet the result has a single count key next to sum_total.
        fields.add(new AggregateField.CountAggregateField(null, "count"));
        TaskCompletionSource<Object> t = new TaskCompletionSource<>();
        FirebaseFirestore fs = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app);
        // DispatchRunnable kind 6 runs the aggregation directly and completes t.
        new DispatchRunnable(fs.client, new QueryModel("orders", false), fields, t, 6).run();
        for (int i = 0; i < 250 && !t.getTask().isComplete(); i++) Thread.sleep(20);
        assertEquals(Map.of("count", 3L, "sum_total", 10L), t.getTask().getResult());
        Object method = protos.FirestoreMethods.runAggregationQueryMethod;
        // With the network flag off, the aggregate fails with unavailable; enableNetwork restores
        // it.
        FlutterFirebaseFirestorePlugin.remote(fs).networkEnabled = false;
        assertEquals("unavailable", code(call("aggregateQuery", app, "orders", new PigeonQueryParameters(), 0, agg, false)));
        assertEquals(NUL, call("enableNetwork", app));
        assertEquals(3, ((List) call("aggregateQuery", app, "orders", new PigeonQueryParameters(), 0, agg, false).get(0)).size());
        // The method descriptor object is unchanged after the offline and online calls.
        assertSame(method, protos.FirestoreMethods.runAggregationQueryMethod);
    }

    @Test public void loadsBundleAndRunsNamedQuery() throws Exception {
        // Each bundle element is written as its byte length followed by its JSON text.
        String root = "projects/" + app.appName + "/databases/(default)/documents", b = "";
        for (String e : List.of("{\"metadata\":{\"id\":\"b\",\"totalDocuments\":2}}",
                "{\"namedQuery\":{\"name\":\"recent\",\"bundledQuery\":{\"parent\":\"" + root + "\",\"structuredQuery\":{\"from\":[{\"collectionId\":\"orders\"}],"
                        + "\"where\":{\"fieldFilter\":{\"field\":{\"fieldPath\":\"total\"},\"op\":\"GREATER_THAN\",\"value\":{\"integerValue\":\"1\"}}},"
                        + "\"orderBy\":[{\"field\":{\"fieldPath\":\"total\"},\"direction\":\"DESCENDING\"}],\"limit\":5}}}}",
                "{\"document\":{\"name\":\"" + root + "/orders/x\",\"fields\":{\"total\":{\"integerValue\":\"7\"}}}}",
                "{\"document\":{\"name\":\"" + root + "/orders/y\",\"fields\":{\"total\":{\"doubleValue\":1.5}}}}"))
            b += e.getBytes().length + e;
        // loadBundle returns a task id whose event channel then reports progress.
        listen("loadBundle", call("loadBundle", app, b.getBytes()).get(0));
        // Progress reports 1 and then 2 loaded documents, followed by success.
        assertEquals(List.of(1, 2, "success"), List.of(((Map) events.get(0)).get("documentsLoaded"), ((Map) events.get(1)).get("documentsLoaded"), ((Map) events.get(2)).get("taskState")));
        // The bundled query (total > 1, descending, limit 5) matches x with 7 and y with 1.5, and
        // x comes first.
        List docs = (List) ((List) call("namedQueryGet", app, "recent", opts).get(0)).get(0);
        assertEquals(List.of("orders/x", Map.of("total", 7L)), ((List) docs.get(0)).subList(0, 2));
        assertEquals(2, docs.size());
        // An unknown query name fails with the not-found message at index 1.
        assertTrue(call("namedQueryGet", app, "nope", opts).get(1).toString().contains("Named query has not been found."));
    }

    @Test public void streamsSnapshotsWhileListening() throws Exception {
        call("documentReferenceSet", app, doc("orders/a", 2L));
        listen("query", call("querySnapshot", app, "orders", false, new PigeonQueryParameters(), opts, false, 0).get(0));
        listen("document", call("documentReferenceSnapshot", app, doc("orders/a", null), false, 0).get(0));
        listen("snapshotsInSync", call("snapshotsInSyncSetup", app).get(0));
        // Each of the three listeners has sent one initial event.
        assertEquals(3, events.size());
        call("documentReferenceSet", app, doc("orders/b", 3L));
        // One more write adds exactly two events: the query's change list and a null from the
        // in-sync listener.
        assertEquals(5, events.size());
        // The first change entry is added for orders/b.
        assertEquals(List.of("added", "orders/b", -1, 1), ((List) ((List) events.get(3)).get(1)).get(0));
        assertNull(events.get(4));
        PigeonQueryParameters bad = new PigeonQueryParameters();
        // A where clause with only a field name is rejected as invalid_query.
        bad.where = List.of(List.of("total"));
        assertEquals("invalid_query", call("querySnapshot", app, "orders", false, bad, opts, false, 0).get(0));
    }

    @Test public void runsTransactions() throws Exception {
        call("documentReferenceSet", app, doc("orders/a", 2L));
        String id = (String) call("transactionCreate", app, 5000, null).get(0);
        assertNotNull(plugin.X.get(id));
        listen("transaction", id);
        // The transaction channel sends a first event before any get.
        await(1);
        assertEquals(Map.of("total", 2L), ((List) call("transactionGet", app, id, "orders/a").get(0)).get(1));
        // Storing a set command as the result lets the transaction commit, and the next event
        // reports complete.
        assertEquals(NUL, call("transactionStoreResult", id, 0, List.of(List.of("set", "orders/t", Map.of("x", 1L)))));
        await(2);
        assertEquals(Map.of("complete", true), events.get(1));
        assertEquals(Map.of("x", 1L), FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app).store.docs.get("orders/t"));
        // After completion, a get on the same id returns firebase_firestore at index 0.
        assertEquals("firebase_firestore", call("transactionGet", app, id, "orders/a").get(0));
    }

    @Test public void switchesInstanceSettings() throws Exception {
        FirebaseFirestore fs = FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app);
        assertEquals(NUL, call("setLoggingEnabled", true));
        // The index configuration is parsed and its single index is stored in persistence.
        assertEquals(NUL, call("setIndexConfiguration", app, "{\"indexes\":[{\"collectionGroup\":\"orders\"}]}"));
        assertEquals(1, ((app.persistence.Persistence) fs.client.localStore.store).indexes.size());
        // Malformed JSON is reported as JSONException.
        assertEquals("JSONException", call("setIndexConfiguration", app, "{").get(0));
        // After terminate, the next lookup for the same app returns a new instance.
        assertEquals(NUL, call("terminate", app));
        assertNotSame(fs, FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app));
    }

    @Test public void createsExecutorsAndContinuesTasks() throws Exception {
        // Type 18 creates a scheduled executor, type 19 returns the same instance each time, types
        // 18 and 20 give different ones, and type 0 returns DefaultExecutor.INSTANCE.
        assertTrue(new FirestoreCallbacks(18).create(null) instanceof ScheduledExecutorService);
        assertSame(new FirestoreCallbacks(19).create(null), new FirestoreCallbacks(19).create(null));
        assertNotSame(new FirestoreCallbacks(18).create(null), new FirestoreCallbacks(20).create(null));
        assertSame(DefaultExecutor.INSTANCE, new FirestoreCallbacks(0).create(null));
        // Type 12 unwraps a ResultHolder's value and passes a failed task's exception through
        // unchanged.
        assertEquals("v", ((Task) new FirestoreCallbacks(12).then(Tasks.forResult(new ResultHolder("v")))).getResult());
        Exception e = new Exception();
        assertSame(e, ((Task) new FirestoreCallbacks(12).then(Tasks.forException(e))).getException());
        // Type 5 maps any result to a task with a null result.
        assertNull(((Task) new FirestoreCallbacks(5).then(Tasks.forResult("x"))).getResult());
        List l = List.of();
        // process with type 0 returns the supplier's own list.
        assertSame(l, new FirestoreCallbacks(0).process(() -> l));
    }
}
