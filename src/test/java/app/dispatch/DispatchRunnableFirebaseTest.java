package app.dispatch;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import app.plugin.BinaryMessenger;
import app.plugin.MethodChannel;
import appcheck.*;
import channel.MethodCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.s0_2;
import com.google.firebase.firestore.v0;
import com.google.firebase.storage.g0_2;
import com.google.firebase.storage.y_2;
import firebase.FirebaseAppHandle;
import holders.ValueHolder;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import registry.CallbackRegistry;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableFirebaseTest {
    final Context app = RuntimeEnvironment.getApplication();

    static TaskCompletionSource<Object> run(int kind, Object receiver) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        new DispatchRunnable(kind, receiver, source).run();
        return source;
    }

    @Test public void deleteAppThenUnknownApp() {
        FirebaseAppHandle.initializeApp(app, null, "secondary");
        assertNull(run(6, "secondary").getTask().getResult());
        assertThrows(IllegalStateException.class, () -> FirebaseAppHandle.getInstance("secondary"));
        assertTrue(run(6, "secondary").getTask().getException() instanceof IllegalStateException);
    }

    @Test public void databaseOperationCompletesOrFails() {
        Rec ran = new Rec();
        assertTrue(run(14, (database.DatabaseOperation) () -> ran.add("ran")).getTask().isSuccessful());
        Exception boom = new Exception("boom");
        assertSame(boom, run(14, (database.DatabaseOperation) () -> { throw boom; }).getTask().getException());
        assertEquals(List.of("ran"), ran);
    }

    @Test public void transactionHandlerCallReachesDartAndBack() {
        BinaryMessenger messenger = new BinaryMessenger();
        Rec calls = new Rec();
        messenger.dart.put("plugins.flutter.io/firebase_database", (message, reply) -> {
            MethodCall call = (MethodCall) message;
            calls.add(call.method);
            calls.add(call.arguments);
            reply.reply(Map.of("value", 2));
        });
        ValueHolder holder = new ValueHolder(new MethodChannel(messenger, "plugins.flutter.io/firebase_database"));
        HashMap<String, Object> args = new HashMap<>(Map.of("transactionKey", 1, "snapshot", Map.of("value", 1)));
        new DispatchRunnable(15, holder, args).run();
        assertEquals(List.of("FirebaseDatabase#callTransactionHandler", args), calls);
        assertEquals(Map.of("value", 2), holder.reply.getTask().getResult());
    }

    @Test public void clearPersistenceDeletesDatabaseFiles() throws Exception {
        FirebaseFirestore firestore = new FirebaseFirestore(app, "proj", "(default)", "[DEFAULT]", null);
        File db = app.getDatabasePath("firestore.%5BDEFAULT%5D.proj.(default)");
        db.getParentFile().mkdirs();
        assertTrue(db.createNewFile() && new File(db + "-wal").createNewFile());
        assertNull(run(19, firestore).getTask().getResult());
        assertFalse(db.exists() || new File(db + "-wal").exists());
        assertTrue(run(19, firestore).getTask().isSuccessful());
    }

    @Test public void snapshotValueReachesSink() {
        Rec sink = new Rec();
        v0 value = new v0(Map.of("a", 1));
        new s0_2(Runnable::run, sink).onEvent(value);
        assertEquals(List.of(value), sink);
    }

    @Test public void storageListenerRemovedEverywhere() {
        g0_2 listeners = new g0_2(new y_2());
        Object listener = new Object();
        listeners.addListener(app, listener, "handler");
        assertThrows(NullPointerException.class, () -> listeners.removeListener(null));
        assertTrue(listeners.d.containsKey(listener) && CallbackRegistry.instance.entries.containsKey(listener));
        listeners.removeListener(listener);
        assertTrue(listeners.d.isEmpty() && listeners.c.isEmpty() && CallbackRegistry.instance.entries.isEmpty());
    }

    @Test public void appCheckTokenRestoredOrBadTypeDropped() {
        TokenStorage storage = new TokenStorage(app, "key");
        SharedPreferences prefs = storage.preferences.get();
        prefs.edit().putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN")
                .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", "{\"token\":\"abc\",\"receivedAt\":1000,\"expiresIn\":3600000}").apply();
        TokenManager manager = new TokenManager(storage, Runnable::run);
        assertEquals(new StoredToken("abc", 1000, 3600000), manager.cachedToken);
        assertTrue(manager.restored.isSuccessful());
        prefs.edit().putString("com.google.firebase.appcheck.TOKEN_TYPE", "BOGUS").apply();
        TokenManager other = new TokenManager(storage, Runnable::run);
        assertNull(other.cachedToken);
        assertTrue(other.restored.isSuccessful());
        assertTrue(prefs.getAll().isEmpty());
    }
}
