// Stand-in for FlutterFire TransactionStreamHandler: starts a transaction, waits for Dart's result, applies its writes.
package streams;

import app.plugin.EventSink;

import callbacks.TransactionContinuation;

import com.google.firebase.firestore.FirebaseFirestore;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.firestore.PigeonTransactionResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class TransactionRequest implements wd.StreamHandler {
    private final TransactionContinuation started;
    private final FirebaseFirestore firestore;
    private final long timeout;
    public final Semaphore semaphore = new Semaphore(0);
    public PigeonTransactionResult resultType;
    public List operations;

    public TransactionRequest(TransactionContinuation started, FirebaseFirestore firestore, Long timeout, Long maxAttempts) {
        this.started = started;
        this.firestore = firestore;
        // maxAttempts is dropped and each transaction runs once; FlutterFire hands it to the SDK's
        // TransactionOptions, which retry on contention.
        this.timeout = timeout == null ? 30000 : timeout;
    }

    @Override
    public void onListen(Object arguments, EventSink sink) {
        FlutterFirebasePlugin.cachedThreadPool.execute(() -> {
            started.a(firestore.store);
            sink.success(new HashMap<>());
            Map<String, Object> end = new HashMap<>();
            try {
                if (!semaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS)) throw new IllegalStateException("Transaction timed out");
                if (resultType == PigeonTransactionResult.SUCCESS) for (Object o : operations) {
                    List op = (List) o;
                    // Writes go straight into the store, with no check that the documents read are
                    // unchanged.
                    firestore.store.apply((String) op.get(0), (String) op.get(1), (Map<String, Object>) op.get(2), "update".equals(op.get(0)));
                }
                end.put("complete", true);
                sink.success(end);
            } catch (Exception e) {
                sink.error("firebase_firestore", e.getMessage(), null);
            } finally {
                started.a(null);
            }
        });
    }

    @Override
    public void onCancel(Object arguments) { semaphore.release(); }
}
