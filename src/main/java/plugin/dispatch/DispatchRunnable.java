/*
 * Runs one of many unrelated jobs, chosen by an integer opcode, with four untyped slots that hold
 * each job's inputs. Callers build the runnable with one of three constructors and hand it to an
 * executor, handler or thread. run then casts the slots to the types that opcode expects, so a
 * mismatch shows up as a ClassCastException inside run. Several jobs block on Tasks.await or do
 * file, network or Bluetooth work, and they return results through a task source, a callback, a
 * main-looper Handler or runOnUiThread.
 */
package plugin.dispatch;

import app.dispatch.RemoteConnection;

import callbacks.EmptyCallback;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.printservice.PrintJob;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;
import com.google.android.gms.common.api.internal.MethodDescriptor;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.AggregateField;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.RunRpcListener;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.firestore.PigeonGetOptions;
import io.flutter.plugins.firebase.firestore.s_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import app.sync.ClientCore;
import core.QueryModel;
import core.TargetSpec;

import calls.CallProvider;

import app.bridge.BridgeError;
import app.bridge.BridgeReply;
import app.bridge.InstanceManager;
import app.bridge.WebViewClientApi;
import app.bridge.WebViewClientBridge;

import org.torvafen.fchat.FflexyPrintService;
import org.torvafen.fchat.MainActivity;

import protos.AggregationMessage;
import protos.AggregationQueryMessage;
import protos.AggregationRequestMessage;
import protos.AggregationResponseMessage;
import protos.AvgMessage;
import protos.CountMessage;
import protos.FieldReferenceMessage;
import protos.FirestoreMethods;
import protos.QueryTargetMessage;
import protos.StructuredQueryMessage;
import protos.SumMessage;

import rpcmodel.MethodKind;

import app.bluetooth.BluetoothBridge;
import app.bluetooth.BluetoothPrinters;
import app.bluetooth.Notifications;
import app.bluetooth.SuccessCallback;
import app.dispatch2.TaskRunnable;
import app.resource.PigeonParser;
import app.speech.SupportCheckHost;

import async.WorkQueue;
import camera.CaptureCallbackForwarder;
import kotlin.collections.CollectionsKt;
import errors.ErrorHandler;
import firebase.FirebaseAppHandle;
import firebase.FirebaseAppOptions;
import handlers.ErrorReplyRunnable;
import marshal.MarshallerSupport;
import marshal.ProtoMarshaller;
import app.plugin.BinaryMessenger;
import results.MethodResult;
import printing.PageRasterRunnable;
import printing.PdfRasterJob;
import printing.RasterResultRunnable;
import app.instances.PigeonRegistrar;
import remote.ChannelClient;
import remote.DatastoreClient;
import app.remote.BasicChannel;
import rpc.MethodBuilder;
import serialization.ProtoSerializer;
import tasks.SwitchContinuation;

public final class DispatchRunnable  implements Runnable
{
    /**
     * Selects the branch in run. 13 is set only by the print-job constructor, and any value
     * without its own case falls to the camera capture-failure branch.
     */
    public final int opcode;
    /**
     * target, payload, extra and callback have no fixed type: each case casts them to what it
     * needs, so a caller must fill them to match the casts of the chosen opcode.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object callback;

    /**
     * Builds the print-job completion job with opcode 13: a null message marks the job complete,
     * and a non-null one fails it with that text.
     */
    public DispatchRunnable(String exceptionMsg, PrintJob printJob, FflexyPrintService fflexyPrintService, String printerName) {
        this.opcode = 13;
        this.target = printJob;
        this.payload = exceptionMsg;
        this.extra = fflexyPrintService;
        this.callback = printerName;
    }

    @Override
    public final void run()
    {
        switch (opcode) {
            case 0: // Firebase app initialisation
            {
                // Slots for initialisation: target is the core plugin, extra the options, payload
                // the app name, and callback the source that receives the InitializeResult.
                final CorePlugin task_result = (CorePlugin) target;
                final AppOptions oh_task = (AppOptions) extra;
                final String appName = (String) payload;
                final TaskCompletionSource<InitializeResult> task_source = (TaskCompletionSource<InitializeResult>) callback;

                HashMap<String, String> hashMap = CorePlugin.customAuthDomains;
                try
                {
                    // An empty or null API key or app id makes checkNotEmpty throw before anything
                    // is registered, and the catch below fails task_source with that exception.
                    Preconditions.checkNotEmpty(oh_task.apiKey, "ApiKey must be set.");
                    Preconditions.checkNotEmpty(oh_task.appId, "ApplicationId must be set.");
                    FirebaseAppOptions optionsForApp = new FirebaseAppOptions(oh_task.appId, oh_task.apiKey, oh_task.databaseUrl, oh_task.trackingId, oh_task.messagingSenderId, oh_task.storageBucket, oh_task.projectId);

                    // Looper.prepare throws when the thread already has a Looper, so the catch
                    // lets such a thread carry on with its existing one.
                    try {
                        Looper.prepare();
                    } catch (Exception e)
                    {
                        // Looper already exists in current Thread
                    }

                    // The auth domain goes into the static map, keyed by app name, before the app
                    // is initialised. Without one, any earlier entry for that name stays as it is.
                    if (oh_task.authDomain != null) {
                        CorePlugin.customAuthDomains.put(appName, oh_task.authDomain);
                    }

                    FirebaseAppHandle firebaseApp = FirebaseAppHandle.initializeApp(task_result.applicationContext, optionsForApp, appName);
                    TaskCompletionSource<InitializeResult> mTaskCompletionSource = new TaskCompletionSource<>();
                    // The second stage runs on the shared cached thread pool with its own task
                    // source. Tasks.await then blocks here until that stage finishes and rethrows
                    // a failure wrapped in an ExecutionException. Tasks.await throws on the main
                    // thread, so this case must run on a worker.
                    FlutterFirebasePlugin.cachedThreadPool.execute(new AppInitRunnable(task_result, firebaseApp, mTaskCompletionSource));
                    task_source.setResult((InitializeResult) Tasks.await(mTaskCompletionSource.getTask()));
                } catch (Exception e)
                {
                    task_source.setException(e);
                }
                break;
            }
            case 1: // AnyThreadResult
            {
                AnyThreadResult.a((AnyThreadResult) target, (String) payload, (String) extra, callback);
                return;
            }
            case 2: // AnyThreadSink
                AnyThreadSink.b((AnyThreadSink) target, (String) payload, (String) extra, callback);
                return;
            case 3: // named query get
            {
                // Slots for the named-query job: extra is the success and error callback, payload
                // the query name, and callback the get options.
                final s_2 task_result = (s_2) target;
                final String namedQuery_name = (String) payload;
                final QueryResultCallback achievement_result = (QueryResultCallback) extra;
                final PigeonGetOptions namedQuery_flutter = (PigeonGetOptions) callback;

                try
                {
                    // Blocks until the name is resolved on the Firestore instance derived from
                    // target. A null result is reported as an error, and no get is attempted.
                    Query namedQuery_result = (Query) Tasks.await(io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin.getFirestoreFromPigeon(task_result).f(namedQuery_name));

                    if (namedQuery_result == null)
                    {
                        achievement_result.error(new NullPointerException("Named query has not been found. Please check it has been loaded properly via loadBundle()."));
                    }
                    else
                    {
                        // The options choose the source for this blocking get and, in the next
                        // call, how server timestamps appear in the returned snapshot.
                        QuerySnapshot snapshot = Tasks.await(namedQuery_result.get(PigeonParser.toSource(namedQuery_flutter.a)));
                        achievement_result.success(PigeonParser.toPigeonQuerySnapshot(snapshot, PigeonParser.toServerTimestampBehavior(namedQuery_flutter.b)));
                    }
                } catch (Exception e)
                {
                    // Any failure, including an interrupted or failed await, goes to the shared
                    // error handler for this callback.
                    ErrorHandler.handleException(achievement_result, e);
                }
                break;
            }
            case 4: // aggregate query
            {
                final AggregateQuery com_la_query = (AggregateQuery) target;
                final io.flutter.plugins.firebase.firestore.AggregateSource firestore_source = (io.flutter.plugins.firebase.firestore.AggregateSource) extra;
                // payload holds the requested aggregates. Each SUM, COUNT or AVERAGE request adds
                // one entry to the result list, in request order.
                final List<io.flutter.plugins.firebase.firestore.AggregateQuery> aggregations = (List<io.flutter.plugins.firebase.firestore.AggregateQuery>) payload;
                final AggregateResultCallback MButtonCheckoutBuy_CallFuncOne = (AggregateResultCallback) callback;

                HashMap c = io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin.firestoreInstanceCache;

                try
                {
                    // Only the server source is handled. Any other value throws, and the catch
                    // turns that into an error reply.
                    switch (firestore_source) {
                        case SERVER:
                            {
                                AggregateQuerySnapshot aggregateQuerySnapshotPig
                                        = Tasks.await(com_la_query.get(AggregateSource.SERVER));
                                final List<io.flutter.plugins.firebase.firestore.k_2> aggregation_ResultForDeliver = new ArrayList<>();

                                for (io.flutter.plugins.firebase.firestore.AggregateQuery currentAggregate : aggregations) {
                                    switch (currentAggregate.a) {
                                        case SUM: {
                                            Object objInQuery = aggregateQuerySnapshotPig
                                                    .get(new AggregateField.SumAggregateField(
                                                            FieldPath.fromDotSeparatedPath(currentAggregate.b),
                                                        "sum"));

                                            // A missing sum throws NullPointerException here,
                                            // which fails the whole reply instead of returning a
                                            // partial list.
                                            Objects.requireNonNull(objInQuery);
                                            io.flutter.plugins.firebase.firestore.k_2 sumResult = new io.flutter.plugins.firebase.firestore.k_2();
                                            sumResult.setType(io.flutter.plugins.firebase.firestore.AggregateType.SUM);
                                            sumResult.b = currentAggregate.b;
                                            sumResult.c = ((Number) objInQuery).doubleValue();
                                            aggregation_ResultForDeliver.add(sumResult);
                                            }
                                            break;
                                        case COUNT: {
                                                    io.flutter.plugins.firebase.firestore.k_2 countResult = new io.flutter.plugins.firebase.firestore.k_2();
                                                    countResult.setType(io.flutter.plugins.firebase.firestore.AggregateType.COUNT);
                                                    // Count has no field path, so the path slot stays
                                                    // null and the count is widened to double, for
                                                    // example 42 becomes 42.0.
                                                    countResult.b = null;
                                                    countResult.c = (double) aggregateQuerySnapshotPig.getCount();
                                                    aggregation_ResultForDeliver.add(countResult);
                                                 }
                                                break;

                                        case AVERAGE: {
                                            Number average_data_SupposedNumber = (Number) aggregateQuerySnapshotPig
                                                    .get(new AggregateField.AverageAggregateField(
                                                            FieldPath.fromDotSeparatedPath(currentAggregate.b),
                                                            "average"));

                                            // Unlike sum, a missing average is not an error: a
                                            // null from the snapshot is stored as a null value.
                                            Double average_data = average_data_SupposedNumber != null
                                                    ? average_data_SupposedNumber.doubleValue()
                                                    : null;
                                            io.flutter.plugins.firebase.firestore.k_2 averageResult = new io.flutter.plugins.firebase.firestore.k_2();
                                            averageResult.setType(io.flutter.plugins.firebase.firestore.AggregateType.AVERAGE);
                                            averageResult.b = currentAggregate.b;
                                            averageResult.c = average_data;
                                            aggregation_ResultForDeliver.add(averageResult);
                                        }
                                        break;
                                    }
                                }

                                // success is called once, after the loop, with every entry.
                                MButtonCheckoutBuy_CallFuncOne.success(aggregation_ResultForDeliver);
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown AggregateSource value: " + firestore_source);
                    }
                } catch (Exception e)
                {
                    ErrorHandler.handleException(MButtonCheckoutBuy_CallFuncOne, e);
                }
                break;
            }
            case 5: // PDF rasterisation
            {
                // Slots for rasterising: target is the raster job, extra the PDF bytes, payload an
                // optional list of page indices, and callback the scale factor.
                PdfRasterJob task_result = (PdfRasterJob) target;
                byte[] failed_exc = (byte[]) extra;
                ArrayList<Integer> finish_builder = (ArrayList<Integer>) payload;
                Double finish_result = (Double) callback;
                ParcelFileDescriptor finish_source = null;
                String errorMessage = null;
                File nonParallelListBug = null;
                FileInputStream inputStream = null;
                try {
                    // PdfRenderer needs a seekable file descriptor, so the bytes are first written
                    // to a temporary file in the app cache directory.
                    nonParallelListBug = File.createTempFile("printing", null, task_result.context.getCacheDir());
                    FileOutputStream stream = new FileOutputStream(nonParallelListBug);
                    try { stream.write(failed_exc); } finally { stream.close(); }

                    inputStream = new FileInputStream(nonParallelListBug);
                    // The renderer gets a duplicate of the stream's descriptor, and the stream
                    // itself is closed after rendering.
                    finish_source = ParcelFileDescriptor.dup(inputStream.getFD());

                    PdfRenderer renderer = new PdfRenderer(finish_source);
                    // The path can be deleted right after the renderer opens it, because the open
                    // descriptor keeps the contents readable. A failed delete is only logged.
                    if (!nonParallelListBug.delete()) {
                        Log.e("PDF", "Unable to delete temporary file");
                    }

                    // A null index list renders every page in order. Otherwise only the listed
                    // pages are rendered, in list order, so [2, 0] renders page 2 and then page 0.
                    int transact_finish_retain = finish_builder != null ? finish_builder.size() : renderer.getPageCount();

                    for (int current_iterator = 0; current_iterator < transact_finish_retain; current_iterator++)
                    {
                        PdfRenderer.Page page =  renderer.openPage(finish_builder == null ? current_iterator : finish_builder.get(current_iterator));

                        // compute the expected bitmap size
                        final int imageWidth = Double.valueOf(page.getWidth() * finish_result).intValue();
                        // Page size is multiplied by the scale and truncated. A 612 x 792 page at
                        // 2.0 gives a 1224 x 1584 bitmap, and a width of 595 at 1.5 gives 892.5,
                        // which becomes 892.
                        final int imageHeight = Double.valueOf(page.getHeight() * finish_result).intValue();

                        // The same scale goes into the render matrix, so the page content fills
                        // the bitmap sized above.
                        Matrix m = new Matrix();
                        m.setScale(finish_result.floatValue(), finish_result.floatValue());
                        // render the page to the bitmap
                        Bitmap rendered = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                        page.render(rendered, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        page.close();

                        // ARGB_8888 uses four bytes per pixel, so the buffer holds exactly 4 *
                        // width * height bytes, which is 7,755,264 for 1224 x 1584.
                        final ByteBuffer storageBuffer = ByteBuffer.allocate(4 * imageWidth * imageHeight);
                        rendered.copyPixelsToBuffer(storageBuffer);
                        // The bitmap is recycled once its pixels are copied, and only the buffer
                        // travels to the main thread.
                        rendered.recycle();

                        // Each page is posted to the main looper as soon as it is ready, so the
                        // receiver gets pages one by one in render order.
                        new Handler(Looper.getMainLooper()).post(new PageRasterRunnable(task_result, storageBuffer, imageWidth, imageHeight));
                    }
                    renderer.close();
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                    // The message of the I/O failure becomes the error text carried by the final
                    // post.
                    errorMessage = e.getMessage();
                    // A failed write or render leaves the streams and the temp file to clean up.
                    try {
                        if (inputStream != null) inputStream.close();
                        if (finish_source != null) finish_source.close();
                    } catch (IOException ignored) {}
                    if (nonParallelListBug != null) nonParallelListBug.delete();
                }
                // The final post reaches the main looper after every page post, so it is queued
                // behind them. A null error message signals success.
                new Handler(Looper.getMainLooper()).post(
                        new RasterResultRunnable(task_result, errorMessage, 0));
                break;
            }
            case 6: // aggregation query request
            {
                // Slots for the aggregation request: target is the client core, extra the query
                // model, payload the aggregate fields, and callback the source completed with the
                // alias-keyed result map.
                ClientCore scheduleForCallback = (ClientCore) target;
                QueryModel message_task_source = (QueryModel) extra;
                ArrayList option_found = (ArrayList) payload;
                final TaskCompletionSource<Map<String, Object>> netManager = (TaskCompletionSource<Map<String, Object>>) callback;

                RemoteConnection retreat_valueAndWhole = (RemoteConnection) scheduleForCallback.syncEngine.remoteStore;
                Task<Map<String, Object>> firstDay;
                // With the network disabled, no request is built and the task fails at once with
                // UNAVAILABLE.
                if (retreat_valueAndWhole.networkEnabled)
                {
                    DatastoreClient bridgeOfOne = (DatastoreClient) retreat_valueAndWhole.datastore;
                    ProtoSerializer messageManagerList = bridgeOfOne.serializer;
                    TargetSpec wrapperForLocalMessage;
                    // the aggregate target is built once and cached on the query
                    synchronized (message_task_source) {
                        if (message_task_source.aggregateTarget == null) {
                            message_task_source.aggregateTarget = message_task_source.toTarget(message_task_source.ordering);
                        }
                        wrapperForLocalMessage = message_task_source.aggregateTarget;
                    }
                    // The encoded query target supplies both the structured query embedded below
                    // and the parent path of the request.
                    QueryTargetMessage service_name = messageManagerList.encodeQueryTarget(wrapperForLocalMessage);

                    HashMap<String, String> mNetManager = new HashMap<>();
                    GeneratedMessageLite.Builder message_builder = AggregationQueryMessage.newBuilder();
                    StructuredQueryMessage we_are_done = service_name.getStructuredQuery();
                    // copyOnWrite comes before every setter so that the builder's message is not
                    // shared with an already built one while it is changed.
                    message_builder.copyOnWrite();
                    AggregationQueryMessage.setStructuredQuery((AggregationQueryMessage) message_builder.instance, we_are_done);

                    List<AggregationMessage> aggregations = new ArrayList<>();
                    Set<String> exceptionMessages_map = new HashSet<>();


                    // Fields whose c value was already seen are skipped, and aliases are numbered
                    // by the set size after insertion. For fields A, A and B, A gets aggregate_1
                    // and B gets aggregate_2, with no gap left for the duplicate.
                    for (Object aggregateElement : option_found)
                    {
                        AggregateField aggregate_type = (AggregateField) aggregateElement;
                        String mulContainer_union = aggregate_type.c;
                        if (exceptionMessages_map.contains(mulContainer_union))
                        {
                            continue;
                        }
                        exceptionMessages_map.add(mulContainer_union);

                        String alias = "aggregate_" + exceptionMessages_map.size();
                        // This alias-to-c map is passed to the continuation that turns the
                        // response into the result map.
                        mNetManager.put(alias, mulContainer_union);

                        GeneratedMessageLite.Builder com_fy_builder = AggregationMessage.newBuilder();
                        GeneratedMessageLite.Builder mValue = FieldReferenceMessage.newBuilder();
                        // The field reference is built for every kind, but only sum and average
                        // attach it; count uses the default CountMessage.
                        String read_w_union = aggregate_type.a();
                        mValue.copyOnWrite();
                        FieldReferenceMessage.setFieldPath((FieldReferenceMessage) mValue.instance, read_w_union);
                        FieldReferenceMessage tapImplementation = (FieldReferenceMessage) mValue.build();
                        if (aggregate_type instanceof AggregateField.CountAggregateField) {
                            CountMessage currentBase = CountMessage.getDefaultInstance();
                            com_fy_builder.copyOnWrite();
                            AggregationMessage.setCount((AggregationMessage) com_fy_builder.instance, currentBase);
                        } else if (aggregate_type instanceof AggregateField.SumAggregateField) {
                            GeneratedMessageLite.Builder operator_creator = SumMessage.newBuilder();
                            operator_creator.copyOnWrite();
                            SumMessage.setField((SumMessage) operator_creator.instance, tapImplementation);
                            SumMessage lookup = (SumMessage) operator_creator.build();
                            com_fy_builder.copyOnWrite();
                            AggregationMessage.setSum((AggregationMessage) com_fy_builder.instance, lookup);
                        } else if (aggregate_type instanceof AggregateField.AverageAggregateField) {
                            GeneratedMessageLite.Builder mathOperator = AvgMessage.newBuilder();
                            mathOperator.copyOnWrite();
                            AvgMessage.setField((AvgMessage) mathOperator.instance, tapImplementation);
                            AvgMessage avgImplementation = (AvgMessage) mathOperator.build();
                            com_fy_builder.copyOnWrite();
                            AggregationMessage.setAvg((AggregationMessage) com_fy_builder.instance, avgImplementation);
                        } else {
                            okhttp3.a_2.o("Unsupported aggregation");
                            return;
                        }
                        com_fy_builder.copyOnWrite();
                        AggregationMessage.setAlias((AggregationMessage) com_fy_builder.instance, alias);
                        AggregationMessage listenerAPICarrier = (AggregationMessage) com_fy_builder.build();
                        aggregations.add(listenerAPICarrier);
                    }

                    message_builder.copyOnWrite();
                    AggregationQueryMessage.addAllAggregations((AggregationQueryMessage) message_builder.instance, aggregations);
                    AggregationQueryMessage byteConverter = (AggregationQueryMessage) message_builder.build();
                    GeneratedMessageLite.Builder manager_builder = AggregationRequestMessage.newBuilder();

                    String prepareSendArgument = service_name.getParent();
                    manager_builder.copyOnWrite();
                    AggregationRequestMessage.setParent((AggregationRequestMessage) manager_builder.instance, prepareSendArgument);
                    manager_builder.copyOnWrite();
                    AggregationRequestMessage.setStructuredAggregationQuery((AggregationRequestMessage) manager_builder.instance, byteConverter);
                    ChannelClient findBestImeditate = bridgeOfOne.channel;
                    // The method descriptor is created lazily and published through a static
                    // field. The second null check inside the class lock makes concurrent first
                    // callers build only one.
                    MethodDescriptor notInQueue = FirestoreMethods.runAggregationQueryMethod;


                    if (notInQueue == null) {// lazily built method descriptor, double-checked
                        synchronized (FirestoreMethods.class) {
                            notInQueue = FirestoreMethods.runAggregationQueryMethod;
                            if (notInQueue == null) {
                                MethodBuilder netV0048_T = MethodDescriptor.newBuilder();
                                // Declared server-streaming, with request and response marshallers
                                // built from their default protobuf instances.
                                netV0048_T.type = MethodKind.SERVER_STREAMING;
                                netV0048_T.fullMethodName = MethodDescriptor.generateFullMethodName(
                                        "google.firestore.v1.Firestore", "RunAggregationQuery");
                                netV0048_T.sampledToLocalTracing = true;
                                AggregationRequestMessage messageBuilder = AggregationRequestMessage.getDefaultInstance();
                                ExtensionRegistryLite compressor = MarshallerSupport.extensionRegistry;
                                netV0048_T.requestMarshaller = new ProtoMarshaller(messageBuilder);
                                AggregationResponseMessage responseSender = AggregationResponseMessage.getDefaultInstance();
                                netV0048_T.responseMarshaller = new ProtoMarshaller(responseSender);
                                notInQueue = netV0048_T.build();
                                FirestoreMethods.runAggregationQueryMethod = notInQueue;
                            }
                        }
                    }
                    AggregationRequestMessage initBitmapHelper = (AggregationRequestMessage) manager_builder.build();

                    TaskCompletionSource f_2_BiConsumer = new TaskCompletionSource<>();
                    // The call starts only after the channel task completes. That continuation
                    // runs on the async queue's executor, and the RPC listener runs on the worker
                    // queue's executor, with the built request and f_2_BiConsumer.
                    CallProvider firestoreBridge = findBestImeditate.callProvider;
                    ((Task) firestoreBridge.channelTask).continueWithTask(((WorkQueue) firestoreBridge.asyncQueue).executor,
                        new SwitchContinuation(26, firestoreBridge, notInQueue))
                                        .addOnCompleteListener(findBestImeditate.workerQueue.executor, new RunRpcListener(findBestImeditate, f_2_BiConsumer, initBitmapHelper));

                    // f_2_BiConsumer's task is the one the response continuation chains from.
                    Task rawAgregateQuery = f_2_BiConsumer.getTask();

                    // continuation
                    Executor benchmark_i = bridgeOfOne.workerQueue.executor;
                    // The response is turned into the alias-keyed map on the datastore's worker
                    // executor.
                    Task<Map<String, Object>> parse_value_pig = rawAgregateQuery.continueWith(
                                        benchmark_i, new SwitchContinuation(25, bridgeOfOne,mNetManager));

                    firstDay = parse_value_pig;
                } else {
                    FirebaseFirestoreException token_request_exception
                            = new FirebaseFirestoreException("Failed to get result from server.", FirebaseFirestoreException.Code.UNAVAILABLE);
                    firstDay = Tasks.forException(token_request_exception);
                }
                Task<Map<String, Object>> componentInentAddress = firstDay;

                // Success or failure of whichever task was chosen is copied into netManager, so
                // the caller sees one outcome whether the network was off or the RPC ran.
                componentInentAddress.addOnSuccessListener(new com.google.firebase.storage.SetResultListener(1,netManager))
                        .addOnFailureListener(new com.google.firebase.storage.SetExceptionListener(1, netManager));
                break;
            }
            // Passes payload, extra and callback as the three arguments of error on the
            // support-check host's result.
            case 7:
                ((SupportCheckHost)target).result.error((String)payload, (String)extra, callback);
                return;
            // Forwards onFormResubmission over the pigeon channel when the bridge is registered in
            // the instance manager. Here extra holds the WebView and payload the first Message,
            // and the list order is bridge, WebView, message, resend message.
            case 8:
                final WebViewClientBridge hostApiAsInstance_A = (WebViewClientBridge) target;
                final WebView webViewInstance_A = (WebView) extra;
                final Message message_A = (Message) payload;
                final Message resendMessage_A = (Message) callback;
                final WebViewClientApi clientApi_A = hostApiAsInstance_A.api;
                final EmptyCallback reply_A = new EmptyCallback(7);
                final PigeonRegistrar registrar_A = clientApi_A.registrar;
                // For an unregistered bridge, this branch only constructs a missing-instance
                // BridgeError, and nothing goes on the channel.
                if (!((InstanceManager) registrar_A.instanceManager).containsInstance(hostApiAsInstance_A)) {
                    new BridgeError("missing-instance-error",
                            "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    new BasicChannel((BinaryMessenger) registrar_A.binaryMessenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                            registrar_A.codec(), null)
                            .send(CollectionsKt.listOf(hostApiAsInstance_A, webViewInstance_A, message_A, resendMessage_A), new BridgeReply(reply_A, 22));
                }
                return;
            // Same pattern for onReceivedSslError: the SslErrorHandler is in payload and the
            // SslError in callback.
            case 9:
                final WebViewClientBridge hostApiAsInstance_B = (WebViewClientBridge) target;
                final WebView webViewInstance_B = (WebView) extra;
                final SslErrorHandler handler_B = (SslErrorHandler) payload;
                final SslError error_B = (SslError) callback;
                final WebViewClientApi clientApi_B = hostApiAsInstance_B.api;
                final EmptyCallback reply_B = new EmptyCallback(7);
                final PigeonRegistrar registrar_B = clientApi_B.registrar;
                if (!((InstanceManager) registrar_B.instanceManager).containsInstance(hostApiAsInstance_B)) {
                    new BridgeError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    new BasicChannel((BinaryMessenger) registrar_B.binaryMessenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                            registrar_B.codec(), null)
                            .send(CollectionsKt.listOf(hostApiAsInstance_B, webViewInstance_B, handler_B, error_B), new BridgeReply(reply_B, 23));
                }
                return;
            // Same pattern for onReceivedRequestError: the request is in payload and the
            // WebResourceError in callback.
            case 10:
                final WebViewClientBridge hostApiAsInstance_C = (WebViewClientBridge) target;
                final WebView webViewInstance_C = (WebView) extra;
                final WebResourceRequest request_C = (WebResourceRequest) payload;
                final WebResourceError error_C = (WebResourceError) callback;
                final WebViewClientApi clientApi_C = hostApiAsInstance_C.api;
                final EmptyCallback reply_C = new EmptyCallback(7);
                final PigeonRegistrar registrar_C = clientApi_C.registrar;
                if (!((InstanceManager) registrar_C.instanceManager).containsInstance(hostApiAsInstance_C)) {
                    new BridgeError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    new BasicChannel((BinaryMessenger) registrar_C.binaryMessenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                            registrar_C.codec(), null)
                            .send(CollectionsKt.listOf(hostApiAsInstance_C, webViewInstance_C, request_C, error_C), new BridgeReply(reply_C, 19));
                }
                return;
            // Same pattern for onReceivedHttpError: the request is in payload and the
            // WebResourceResponse in callback.
            case 11:
                final WebViewClientBridge hostApiAsInstance_D = (WebViewClientBridge) target;
                final WebView webViewInstance_D = (WebView) extra;
                final WebResourceRequest request_D = (WebResourceRequest) payload;
                final WebResourceResponse response_D = (WebResourceResponse) callback;
                final WebViewClientApi clientApi_D = hostApiAsInstance_D.api;
                final EmptyCallback reply_D = new EmptyCallback(7);
                final PigeonRegistrar registrar_D = clientApi_D.registrar;
                if (!((InstanceManager) registrar_D.instanceManager).containsInstance(hostApiAsInstance_D)) {
                    new BridgeError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    new BasicChannel((BinaryMessenger) registrar_D.binaryMessenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                            registrar_D.codec(), null)
                            .send(CollectionsKt.listOf(hostApiAsInstance_D, webViewInstance_D, request_D, response_D), new BridgeReply(reply_D, 12));
                }
                return;
            // Prints the raw bytes to the printer at the payload address on the calling thread.
            // The reply is then posted to the bridge's handler, so it is delivered on that
            // handler's thread.
            case 12:
                final BluetoothBridge bridge = (BluetoothBridge) target;
                final Handler handler = bridge.handler;
                final String address = (String) payload;
                final byte[] bytes = (byte[]) extra;
                final MethodResult reply = (MethodResult) callback;
                try {
                    BluetoothPrinters.printBytes(
                            bridge.activity,
                            address,
                            bytes
                    );

                    handler.post(new SuccessCallback(reply, 0));
                } catch (Exception e) {
                // Any exception from printing posts an error reply instead, so exactly one of the
                // two replies is posted.
                handler.post(new ErrorReplyRunnable(reply, e, 1));
                }
                return;
            // Slots are filled by the dedicated constructor: target is the print job, payload the
            // failure message, extra the service, and callback the printer name.
            case 13: //FflexyPrintService
                String exceptionMsg = (String) payload;
                PrintJob printJob = (PrintJob) target;
                FflexyPrintService fflexyPrintService = (FflexyPrintService) extra;
                String printerName = (String) callback;
                // Exceptions from complete or fail are caught and dropped, so the printer
                // notification below still runs.
                try {
                    if (exceptionMsg == null) {
                        printJob.complete();
                    } else {
                        printJob.fail(exceptionMsg);
                    }
                } catch (Exception e) {}

                // The notification is sent whether the job completed, failed or threw.
                Notifications.notifyPrinter(fflexyPrintService, printerName);
                break;
            // The download runs on this thread. The path and any error both go back through
            // runOnUiThread, so the result is touched only on the UI thread.
            case 14: // MainActivity download
                MainActivity activity = (MainActivity) target;
                String url = (String) payload;
                String userAgent = (String) extra;
                MethodResult result = (MethodResult) callback;

                try {
                    String path = activity.downloadFile(url, userAgent);
                    activity.runOnUiThread(new TaskRunnable(27, result, path));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReplyRunnable(result, e, 4));
                }
                break;
            // Forwards a completed capture to the wrapped delegate: extra holds the session,
            // payload the request, and callback the total result.
            case 15:
                ((CaptureCallbackForwarder) target).delegate.onCaptureCompleted((CameraCaptureSession) extra, (CaptureRequest) payload, (TotalCaptureResult) callback);
                return;
            // Every opcode without its own case lands here and is treated as a capture failure,
            // with the CaptureFailure in callback.
            default:
                ((CaptureCallbackForwarder) target).delegate.onCaptureFailed((CameraCaptureSession) extra, (CaptureRequest) payload, (CaptureFailure) callback);
                return;
        }
    }

    /**
     * Takes payload second and extra third. A call whose second argument has static type String
     * resolves to this constructor.
     */
    public DispatchRunnable(Object target, String payload, Object extra, Object callback, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * Takes extra second and payload third, the reverse of the constructor above. Mixing the two
     * up swaps the slots that each case casts.
     */
    public DispatchRunnable(Object target, Object extra, Object payload, Object callback, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.callback = callback;
    }
}
