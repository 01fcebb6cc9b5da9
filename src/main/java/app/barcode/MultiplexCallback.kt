/*
 * Implements many single-method callback interfaces in one class whose behaviour depends on two
 * values fixed at construction: a target object and an integer kind. Each override casts target to
 * the type it expects, and where one interface method serves several uses it branches on kind. The
 * paths cover CameraX frame analysis feeding ML Kit barcode scanning, surface provisioning for a
 * Flutter texture, CameraX shutdown through a shared release future, player-listener dispatch,
 * event-store SQL maintenance, and Firestore task continuations that build document snapshots. If
 * a kind is paired with a target of the wrong type, the cast throws ClassCastException.
 */
package app.barcode

import kotlinx.coroutines.Job
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import state.flow.FutureStep
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ViewQuerySnapshot
import com.google.firebase.firestore.Transaction
import com.google.firebase.storage.StorageRegistrar
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.common.InputImage
import h0.AnalyzerSurfaceProvider
import h0.ImageInfo
import h0.ImageProxy
import h0.MetadataImageReader
import h0.RotationProvider
import h0.SurfaceRequest
import io.flutter.view.TextureRegistry.SurfaceProducer
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import m.RestrictedComponentContainer
import pb.CameraXUtils
import t2.PlayerListener

// Shared callback for several listener interfaces; `kind` selects which behaviour runs.
class MultiplexCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : CallbackToFutureAdapter.Resolver<Any?>, w2.ListenerEvent, e7.CriticalSection, Continuation<Any?, Any?>, components.ComponentFactory, AsyncFunction<Any?, Any?>, p.Function, y3.SeekTimestampConverter, events.PacketListener, imaging.ImageAvailableListener, AnalyzerSurfaceProvider,
    ZoomSuggestionOptions.ZoomCallback {

    /**
     * Only data is kept, and kind is fixed at 9; invoke has no branch for 9, so it takes the else
     * branch and copies data's dataType into a MediaMetricsListener's ioErrorType.
     */
    constructor(event: b3.EventTime, info: q3.LoadEventInfo, data: n3.MediaLoadData, error: IOException, flag: Boolean) : this(data, 9)

    /**
     * The arguments come in the reverse order of the primary constructor, and the middle argument
     * is dropped.
     */
    constructor(kind: Int, unused: Any?, target: Any?) : this(target, kind)

    /**
     * Kind 25 forwards the frame to the MultiplexCallback held in target. Any other kind runs one
     * scan per frame, and each early exit closes the frame before returning.
     */
    override fun analyze(imageProxy: ImageProxy) {
        when (kind) {
            25 -> {
                (target as MultiplexCallback).analyze(imageProxy)
                return
            }
            else -> {
                // Rotation comes from the proxy's metadata, so the scanner receives the degrees
                // the frame needs to be upright.
                val imageInfo: ImageInfo = imageProxy.imageInfo
                val scanner = target as hd.MobileScanner
                val image: Image? = imageProxy.imageHolder.getImage()
                // A frame with no backing Image is closed before the throttle check, so it never
                // starts a timeout window.
                if (image == null) {
                    imageProxy.close()
                    return
                }
                val speed = scanner.detectionSpeed
                val onError = scanner.errorCallback
                val normal = id.DetectionSpeed.NORMAL
                // In NORMAL speed, a frame that arrives while scanner.scannerTimeout is set is
                // closed and dropped. Otherwise the flag is set and a3.ScannerTimeoutReset is posted
                // to the main looper after scanner.detectionTimeout.
                if (speed == normal && scanner.scannerTimeout) {
                    imageProxy.close()
                    return
                }
                if (speed == normal) {
                    scanner.scannerTimeout = true
                    Handler(Looper.getMainLooper()).postDelayed(a3.ScannerTimeoutReset(scanner, 29), scanner.detectionTimeout)
                }
                // bitmapRef and closed are handed to closeFrame, the success handler and the
                // failure handler, so every cleanup path sees the same inverted bitmap and the
                // same closed flag.
                val bitmapRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                val closed = AtomicBoolean(false)
                val inputImage: InputImage = try {
                    if (scanner.invertImage) {
                        val bitmap = CameraXUtils.createBitmapFromImageProxy(imageProxy)
                        // The finally block recycles the source bitmap even when inversion throws;
                        // only the inverted copy lives on, in bitmapRef.
                        try {
                            bitmapRef.element = android.support.v4.media.session.Assertions.invertColors(bitmap)
                        } finally {
                            bitmap.recycle()
                        }
                        InputImage.fromBitmap(bitmapRef.element as Bitmap, imageInfo.rotationDegrees)
                    } else {
                        scanner.inputImageFactory.invoke(image, imageInfo.rotationDegrees) as InputImage
                    }
                } catch (e: Exception) {
                    hd.MobileScanner.closeFrame(closed, bitmapRef, imageProxy)
                    val message = e.localizedMessage
                    onError.invoke(message ?: e.toString())
                    return
                }
                val barcodeScanner: BarcodeScanner? = scanner.scanner
                // Without a BarcodeScanner the frame is closed silently, and the error callback is
                // not invoked.
                if (barcodeScanner == null) {
                    hd.MobileScanner.closeFrame(closed, bitmapRef, imageProxy)
                    return
                }
                // An exception from process or from registering the listeners is caught here. Once
                // the listeners are attached, the success, failure or cancel path takes
                // responsibility for the frame.
                try {
                    val task = barcodeScanner.process(inputImage)
                    val onSuccess = hd.ScanSuccessHandler(scanner, imageProxy, inputImage, closed, bitmapRef)
                    // A cancelled task has no dedicated handler and only closes the frame.
                    task.addOnSuccessListener { onSuccess(it) }
                        .addOnFailureListener(hd.ScanFailureHandler(scanner, closed, bitmapRef, imageProxy))
                        .addOnCanceledListener { hd.MobileScanner.closeFrame(closed, bitmapRef, imageProxy) }
                } catch (e2: Exception) {
                    hd.MobileScanner.closeFrame(closed, bitmapRef, imageProxy)
                    val message = e2.localizedMessage
                    onError.invoke(message ?: e2.toString())
                }
            }
        }
    }

    /**
     * The step's result is returned as the future without any type check, so a step that does not
     * produce a ListenableFuture fails at this cast.
     */
    override fun apply(obj: Any?): ListenableFuture<Any?> {
        @Suppress("UNCHECKED_CAST")
        return (target as FutureStep).invoke(obj) as ListenableFuture<Any?>
    }

    override fun onImageAvailable(entry: imaging.ImageSource) {
        val holder = target as MetadataImageReader
        // The count is raised under holder.lock before holder.i runs, so it already includes this
        // entry when that call starts; the call itself runs outside the lock.
        synchronized(holder.lock) {
            holder.unAcquiredAvailableImageCount++
        }
        holder.i(entry)
    }

    /**
     * A negative time scales to a negative value and clamps to 0, so the result never falls below
     * the first sample.
     */
    override fun timeUsToTargetTime(time: Long): Long {
        val s = target as y3.FlacStreamMetadata
        // Scales time by s.sampleRate / 1000000 and clamps the result to 0..s.totalSamples-1. For
        // example, time 2000000 with s.sampleRate 44100 gives 88200, which becomes
        // s.totalSamples-1 if s.totalSamples is 88200 or less. The
        // multiplication happens before the division.
        return w2.Util.constrainValue(time * s.sampleRate / 1000000L, 0L, s.totalSamples - 1L)
    }

    /**
     * Delegates to the static StorageRegistrar.a, casting the container to the restricted type it
     * requires.
     */
    override fun create(container: components.ComponentContainer): Any? {
        return StorageRegistrar.a(target as StorageRegistrar, container as RestrictedComponentContainer)
    }

    /**
     * The callback is set before size and surface are read. A request resolution of 1280x720 calls
     * setSize(1280, 720), and the producer's surface is handed over with a fresh single-thread
     * executor for each request and a SurfaceReleaser bound to that surface.
     */
    override fun onSurfaceRequested(request: SurfaceRequest) {
        val producer = target as SurfaceProducer
        producer.setCallback(androidx.lifecycle.h0_2(request, 11))
        val size: Size = request.resolution
        producer.setSize(size.width, size.height)
        val surface: Surface = producer.surface
        request.provideSurface(surface, Executors.newSingleThreadExecutor(), hd.SurfaceReleaser(surface, 0))
    }

    /**
     * Kind 22 uses consume and every other kind uses consumeCcData; both write into the
     * CaptionReader's outputs at the given time.
     */
    override fun dispatchEvent(time: Long, output: events.Packet) {
        val source = target as f5.CaptionReader
        when (kind) {
            22 -> captions.SeiReader.consume(time, output, source.outputs)
            else -> captions.SeiReader.consumeCcData(time, output, source.outputs)
        }
    }

    override fun execute(): Any? {
        when (kind) {
            // Deleting the dropped-event rows and stamping last_metrics_upload_ms run in one
            // transaction. endTransaction in finally commits only if setTransactionSuccessful was
            // reached, so an exception in either statement rolls back both.
            11 -> {
                val store = (target as c7.Uploader).clientHealthMetricsStore as d7.SQLiteEventStore
                val database: SQLiteDatabase = store.getDb()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // Contexts are read inside a store transaction, then each one is passed to the
                // JobInfoScheduler with the same arguments, outside that transaction.
                val owner = target as gb.WorkInitializer
                @Suppress("UNCHECKED_CAST")
                val events = (owner.store as d7.SQLiteEventStore).inTransaction(com.google.android.recaptcha.internal.ActiveContextsQuery(17)) as Iterable<w6.TransportContext>
                for (j1 in events) {
                    (owner.scheduler as a3.JobInfoScheduler).schedule(j1, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Kinds 1 to 5 forward a value to a PlayerListener, and kinds 7, 8 and any other kind update a
     * MediaMetricsListener.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            1 -> {
                val metadata = target as t2.MediaMetadata
                (obj as PlayerListener).onMediaMetadataChanged(metadata)
            }

            2 -> {
                val attributes = target as t2.AudioAttributes
                (obj as PlayerListener).onAudioAttributesChanged(attributes)
            }

            3 -> {
                val cues = target as v2.CueGroup
                (obj as PlayerListener).onCues(cues)
            }

            // Unlike kind 1, the metadata is read from the player each time the event is
            // dispatched, not taken from target.
            4 -> {
                val componentListener = target as a3.ComponentListener
                (obj as PlayerListener).onMediaMetadataChanged(componentListener.player.mediaMetadata)
            }

            5 -> {
                val parameters = target as t2.PlaybackParameters
                (obj as PlayerListener).onPlaybackParametersChanged(parameters)
            }

            7 -> {
                val error = target as t2.PlaybackException
                (obj as b3.MediaMetricsListener).pendingPlayerError = error
            }

            8 -> {
                val counters = target as a3.DecoderCounters
                val metrics = obj as b3.MediaMetricsListener
                // The counters add up across calls: droppedFrames 3 plus droppedBufferCount 2
                // gives 5.
                metrics.droppedFrames += counters.droppedBufferCount
                metrics.playedFrames += counters.renderedOutputBufferCount
            }

            else -> {
                val loadData = target as n3.MediaLoadData
                (obj as b3.MediaMetricsListener).ioErrorType = loadData.dataType
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            // The completer is resolved through FutureStep when the Job completes. The returned
            // string serves as the future's tag.
            0 -> {
                (target as Job).invokeOnCompletion { FutureStep(completer, 12).invoke(it) }
                return "Job.asListenableFuture"
            }

            else -> {
                val cameraX = target as h0.CameraX
                cameraX.n.f()
                if (cameraX.o.a()) {
                    val value = cameraX.o.value as RotationProvider
                    // Disable, clear and the -1 reset happen under value.lock, so no other holder of
                    // that lock sees a partial reset.
                    synchronized(value.lock) {
                        value.orientationListener.disable()
                        value.listeners.clear()
                        value.rotation = -1
                    }
                }
                val repository = cameraX.cameraRepository
                // Every branch below assigns future, so it is non-null by the time the listener is
                // attached.
                var future: ListenableFuture<*>? = null
                // Under repository.lock a second call finds camerasById empty and reuses the stored releaseFuture.
                // Futures.immediateFuture(null) is used only when nothing was ever stored.
                synchronized(repository.lock) {
                    val empty = repository.camerasById.isEmpty()
                    future = repository.releaseFuture
                    if (empty) {
                        if (future == null) {
                            future = Futures.immediateFuture(null)
                        }
                    } else {
                        if (future == null) {
                            // The future is created once and kept in releaseFuture, so every caller waits on
                            // the same shutdown.
                            future = CallbackToFutureAdapter.getFuture(i6.DeinitResolver(repository, 8))
                            repository.releaseFuture = future
                        }
                        // Cameras are copied into cameras before release starts, then camerasById is cleared while
                        // the lock is still held.
                        repository.cameras.addAll(repository.camerasById.values)
                        @Suppress("UNCHECKED_CAST")
                        for (camera in repository.camerasById.values as Collection<app.surface.CameraUnit>) {
                            // Each camera's release future gets a TaskRunnable built from the
                            // repository and that camera, run on the direct executor.
                            camera.release().addListener(app.dispatch2.TaskRunnable(14, repository, camera), CameraXUtils.directExecutor())
                        }
                        repository.camerasById.clear()
                    }
                }
                // ShutdownFinisher receives cameraX and the completer and runs on cameraExecutor
                // once the release future completes. With no cameras and nothing stored, that
                // future is already done.
                future!!.addListener(gb.ShutdownFinisher(3, cameraX, completer), cameraX.cameraExecutor)
                return "CameraX shutdownInternal"
            }
        }
    }

    /**
     * Returns false only when the scanner has no camera. It returns true even when
     * getCameraControl() is null and no zoom is set, and any exception other than NoCamera
     * propagates.
     */
    override fun setZoom(zoomRatio: Float): Boolean {
        val handler = target as hd.MobileScannerHandler
        return try {
            val scanner = handler.mobileScanner
            val camera = scanner.camera ?: throw hd.NoCamera()
            val control = camera.getCameraControl()
            if (control != null) {
                (control as n0.CameraControl).setZoomRatio(zoomRatio)
            }
            true
        } catch (e: hd.NoCamera) {
            false
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            14 -> {
                val query = target as com.google.firebase.firestore.DocumentReference
                // fromCache is false for a null result; otherwise it is whatever result.c()
                // returns.
                val result = task.result as model.DocumentSnapshotResult?
                val fromCache = result != null && result.c()
                return com.google.firebase.firestore.DocumentSnapshot(query.firestore, query.key, result, true, fromCache)
            }

            15 -> {
                // A new Query is built from source.a and the same FirebaseFirestore, then wrapped
                // with the task's ViewSnapshot.
                val source = target as com.google.firebase.firestore.Query
                val firestore: FirebaseFirestore = source.b
                return ViewQuerySnapshot(
                    com.google.firebase.firestore.Query(source.a, firestore),
                    task.result as la.ViewSnapshot,
                    firestore
                )
            }

            else -> {
                val firebaseFirestore = (target as Transaction).firestore
                if (!task.isSuccessful) {
                    // A failed task rethrows its own exception; the !! asserts that one exists.
                    throw task.exception!!
                }
                val list = task.result as List<*>
                // Exactly one document is expected. Zero or several go to Assertions.fail, and the
                // throw after it ends the branch even if fail returns.
                if (list.size != 1) {
                    android.support.v4.media.session.Assertions.fail("Mismatch in docs returned from document lookup.")
                    throw NullPointerException()
                }
                val mutableDocument = list[0] as model.DocumentSnapshotResult
                if (mutableDocument.isFoundDocument()) {
                    return com.google.firebase.firestore.DocumentSnapshot(firebaseFirestore, mutableDocument.a, mutableDocument, false, false)
                }
                // A document that fails both isFoundDocument() and isNoDocument() is rejected. One
                // that passes isNoDocument() yields a snapshot holding only the key, with a null
                // document.
                if (!mutableDocument.isNoDocument()) {
                    android.support.v4.media.session.Assertions.fail(
                        "BatchGetDocumentsRequest returned unexpected document type: " + model.DocumentSnapshotResult::class.java.canonicalName
                    )
                    throw NullPointerException()
                }
                val key: oa.DocumentKey = mutableDocument.a
                return com.google.firebase.firestore.DocumentSnapshot(firebaseFirestore, key, null, false, false)
            }
        }
    }

    /**
     * Runs the stored function on obj and casts its result to Void?.
     */
    override fun apply_2(obj: Any?): Void? {
        return (target as (Any?) -> Any?).invoke(obj) as Void?
    }
}
