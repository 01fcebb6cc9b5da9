/*
 * Bridges Firestore platform-channel messages and Firebase task and component callbacks, with one
 * class standing in for several interfaces. Each instance holds one integer fixed at construction,
 * and handle, create and then all switch on it, so the same object acts differently depending on
 * its index and on which interface method is called. The message handler unpacks positional
 * arguments and queues work on FlutterFirebasePlugin.cachedThreadPool, the component factory hands
 * out executors, and the continuation turns a finished Task into a new Task or a snapshot. The
 * static helpers only build a message and throw.
 */
package io.flutter.plugins.firebase.firestore;

import channel.BinaryReply;
import channel.MessageHandler;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import components.ComponentContainer;
import components.ComponentFactory;
import components.Lazy;
import components.RegistrarProcessor;

import plugin.dispatch.DispatchRunnable;
import dispatch.ReplyCallback;
import dispatch.ReplyHandler;

import events.Event;
import events.SubscriberCallback;

import executors.DefaultExecutor;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import jobs.ArgsRunnable;
import jobs.DispatchException;

import listeners.SuccessListener;

import model.DocumentSnapshotResult;

import results.ResultHolder;

import runnables.TaskRunnable;

import util.ResourceUtils;

// Serves several unrelated callbacks; the index picks the behaviour of each instance.
public final class FirestoreCallbacks implements MessageHandler, Continuation, RegistrarProcessor, SubscriberCallback, ComponentFactory, SuccessListener {
    /**
     * Selector read by handle, create and then; an index that matches no case takes each switch's
     * default branch, so in handle every index other than 0 to 9 runs the aggregate query path.
     */
    public final int a;

    /**
     * Only records the selector; no range check is made, so any int is accepted here and only
     * matters when a switch reads it.
     */
    public FirestoreCallbacks(int kind) {
        this.a = kind;
    }

    /**
     * Always throws; the argument goes to the AssertionError(Object) constructor, which uses it to
     * form the detail message.
     */
    public static void a(Object detail) {
        throw new AssertionError(detail);
    }

    /**
     * Appends first and then second to the prefix with no separator, so prefix "bad " with 3 and
     * "x" gives "bad 3x", and throws that as a DispatchException, which needs no throws clause
     * here.
     */
    public static void e(Object first, Object second, String prefix) {
        throw new DispatchException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * The only helper that throws a checked exception, which is why it alone declares throws
     * IOException; the message is the prefix followed by the value.
     */
    public static void g(Object value, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IOException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Appends the four values after the prefix in order with no separators, e.g. prefix "at " with
     * 1, ":", 2 and "!" gives "at 1:2!".
     */
    public static void i(String prefix, Object first, Object second, Object third, Object fourth) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalStateException(message.toString());
    }

    /**
     * Like throwIllegalArgument, but builds the message as prefix followed by the value, so "index
     * " and 5 give "index 5".
     */
    public static void j(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void k(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Returns the registrar's own component list as is, with no filtering.
     */
    @Override  // components.RegistrarProcessor
    public List process(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    /**
     * For each index it reads arguments by position from the ArrayList message, wraps a fresh
     * result list and binaryReply in a reply object, queues a runnable on the cached thread pool
     * and returns at once; this method never calls binaryReply itself. A message with too few
     * entries or entries of the wrong type throws on the calling thread before anything is queued.
     */
    @Override  // channel.MessageHandler
    public void handle(Object obj, BinaryReply binaryReply) {
        switch (this.a) {
            case 0: {
                ArrayList result = new ArrayList();
                s_2 app = (s_2)((ArrayList)obj).get(0);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 26);
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(19, app, handler));
                return;
            }
            case 1: {
                ArrayList result = new ArrayList();
                s_2 app = (s_2)((ArrayList)obj).get(0);
                ReplyCallback callback = new ReplyCallback(result, binaryReply, 27);
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(21, app, callback));
                return;
            }
            case 2: {
                ArrayList result = new ArrayList();
                s_2 app = (s_2)((ArrayList)obj).get(0);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 27);
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(20, app, handler));
                return;
            }
            case 3: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                String value = (String)args.get(1);
                ReplyCallback callback = new ReplyCallback(result, binaryReply, 28);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ArgsRunnable(app, value, callback, 7));
                return;
            }
            // The only case whose first argument is a Boolean rather than an app entry.
            case 4: {
                ArrayList result = new ArrayList();
                Boolean enabled = (Boolean)((ArrayList)obj).get(0);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 28);
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(17, enabled, handler));
                return;
            }
            case 5: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                o_2 document = (o_2)args.get(1);
                ReplyCallback callback = new ReplyCallback(result, binaryReply, 21);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ArgsRunnable(app, document, callback, 9));
                return;
            }
            case 6: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                o_2 document = (o_2)args.get(1);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 21);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ArgsRunnable(app, document, handler, 13));
                return;
            }
            case 7: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                o_2 document = (o_2)args.get(1);
                ReplyCallback callback = new ReplyCallback(result, binaryReply, 22);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ArgsRunnable(document, app, callback, 10));
                return;
            }
            case 8: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                o_2 document = (o_2)args.get(1);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 22);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ArgsRunnable(app, document, handler, 8));
                return;
            }
            // Takes five positional arguments and passes the get options first, ahead of the app,
            // path, flag and query parameters.
            case 9: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                String path = (String)args.get(1);
                Boolean queryFlag = (Boolean)args.get(2);
                PigeonQueryParameters parameters = (PigeonQueryParameters)args.get(3);
                PigeonGetOptions options = (PigeonGetOptions)args.get(4);
                ReplyCallback callback = new ReplyCallback(result, binaryReply, 23);
                FlutterFirebasePlugin.cachedThreadPool.execute(new f_2(options, app, path, queryFlag, parameters, callback, 0));
                return;
            }
            // Aggregate query path: unlike the other cases, the query and its aggregate fields are
            // built here on the calling thread, and only the execution is queued.
            default: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList)obj;
                s_2 app = (s_2)args.get(0);
                String path = (String)args.get(1);
                PigeonQueryParameters parameters = (PigeonQueryParameters)args.get(2);
                // The integer is an ordinal into AggregateSource.values(); a value outside that
                // range throws ArrayIndexOutOfBoundsException before any query is built.
                AggregateSource source = AggregateSource.values()[((Integer)args.get(3)).intValue()];
                List aggregates = (List)args.get(4);
                Boolean queryFlag = (Boolean)args.get(5);
                ReplyHandler handler = new ReplyHandler(result, binaryReply, 23);
                Query query = ResourceUtils.buildQuery(FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(app), path, queryFlag, parameters);
                ArrayList fields = new ArrayList();
                // Maps each entry to one Firestore aggregate field with a fixed alias of "count",
                // "sum" or "average"; any other type is skipped, so fields can end up shorter than
                // aggregates. SUM and AVERAGE read the field path from b as a dot-separated path.
                for (AggregateQuery aggregate : (List<AggregateQuery>) aggregates) {
                    switch (aggregate.a) {
                        case COUNT: {
                            fields.add(new com.google.firebase.firestore.AggregateField.CountAggregateField(null, "count"));
                            continue;
                        }
                        case SUM: {
                            String fieldPath = aggregate.b;
                            fields.add(new com.google.firebase.firestore.AggregateField.SumAggregateField(com.google.firebase.firestore.FieldPath.fromDotSeparatedPath(fieldPath), "sum"));
                            continue;
                        }
                        case AVERAGE: {
                            String fieldPath = aggregate.b;
                            fields.add(new com.google.firebase.firestore.AggregateField.AverageAggregateField(com.google.firebase.firestore.FieldPath.fromDotSeparatedPath(fieldPath), "average"));
                            continue;
                        }
                        default:
                            continue;
                    }
                }
                // If aggregates is empty, or holds no COUNT, SUM or AVERAGE entry, fields is empty
                // and get(0) throws IndexOutOfBoundsException before anything is queued.
                com.google.firebase.firestore.AggregateField firstField = (com.google.firebase.firestore.AggregateField)fields.get(0);
                // Splitting into a first field and the rest, then joining them back, keeps the
                // original order: aggregates COUNT, SUM of "price" give fieldList of count
                // followed by sum of price.
                com.google.firebase.firestore.AggregateField[] otherFields = (com.google.firebase.firestore.AggregateField[])fields.subList(1, fields.size()).toArray(new com.google.firebase.firestore.AggregateField[0]);
                ArrayList fieldList = new ArrayList();
                fieldList.add(firstField);
                fieldList.addAll(Arrays.asList(otherFields));
                com.google.firebase.firestore.AggregateQuery aggregateQuery = new com.google.firebase.firestore.AggregateQuery(query, fieldList);
                // The original aggregates list is passed along with the built query, the source
                // and the reply handler.
                FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchRunnable(aggregateQuery, source, aggregates, handler, 4));
                return;
            }
        }
    }

    /**
     * Indexes 18, 19 and 20 each read a different lazily held value and cast it to
     * ScheduledExecutorService, so a value of another type fails with ClassCastException; any
     * other index returns DefaultExecutor.INSTANCE.
     */
    @Override  // components.ComponentFactory
    public Object create(ComponentContainer container) {
        switch(this.a) {
            case 18: {
                return (ScheduledExecutorService)ExecutorsRegistrar.a.get();
            }
            case 19: {
                return (ScheduledExecutorService)ExecutorsRegistrar.c.get();
            }
            case 20: {
                return (ScheduledExecutorService)ExecutorsRegistrar.b.get();
            }
            default: {
                Lazy lazy = ExecutorsRegistrar.a;
                return DefaultExecutor.INSTANCE;
            }
        }
    }

    @Override  // listeners.SuccessListener
    public void onSuccess(Object result) {
        String value = (String)result;
    }

    @Override  // events.SubscriberCallback
    public void onEvent(Event event) {}

    /**
     * Index 12 unwraps a ResultHolder into a new completed Task, index 22 returns a snapshot or
     * null directly, and every other index drops the result; only index 22 returns a plain value
     * instead of a Task.
     */
    @Override  // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws FirebaseFirestoreException {
        switch(this.a) {
            // A successful task's ResultHolder value becomes the result of an already completed
            // Task; a failed task passes its exception on unchanged.
            case 12: {
                if(task.isSuccessful()) {
                    return Tasks.forResult(((ResultHolder)task.getResult()).value);
                }
                return Tasks.forException(task.getException());
            }
            // Three outcomes: a found document is returned as is, a snapshot marked as no document
            // becomes null, and any other state throws with code UNAVAILABLE. The thrown message
            // points the caller at retrying with a source other than CACHE.
            case 22: {
                DocumentSnapshotResult snapshot = (DocumentSnapshotResult)task.getResult();
                if(!snapshot.isFoundDocument()) {
                    if(snapshot.isNoDocument()) {
                        snapshot = null;
                    }
                    else {
                        throw new FirebaseFirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", FirebaseFirestoreException.Code.UNAVAILABLE);
                    }
                }
                return snapshot;
            }
            // Keeps only success or failure; on success the new Task completes with null whatever
            // the original result was.
            default: {
                if(task.isSuccessful()) {
                    return Tasks.forResult(null);
                }
                return Tasks.forException(task.getException());
            }
        }
    }

    public FirestoreCallbacks(FlutterFirebaseFirestorePlugin plugin, int kind) {
        this.a = kind;
    }
}
