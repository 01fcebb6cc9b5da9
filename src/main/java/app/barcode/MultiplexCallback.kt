package app.barcode

import kotlinx.coroutines.Job
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import state.flow.m3_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ViewQuerySnapshot
import com.google.firebase.firestore.Transaction
import com.google.firebase.storage.StorageRegistrar
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.common.InputImage
import h0.a2_2
import h0.h1_2
import h0.k1_2
import h0.q1_2
import h0.u1_2
import h0.x0_2
import io.flutter.view.TextureRegistry.SurfaceProducer
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import m.s3_2
import pb.u0_2
import t2.i0_2

// Shared callback for several listener interfaces; `kind` selects which behaviour runs.
class MultiplexCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : g1.j, w2.j, e7.CriticalSection, Continuation<Any?, Any?>, components.ComponentFactory, s0.a_2, p.a_2, y3.h_2, events.PacketListener, imaging.ImageAvailableListener, k1_2,
    ZoomSuggestionOptions.ZoomCallback {

    /**
     * Only data is kept, with kind 9. The other arguments are ignored.
     */
    constructor(event: b3.a_2, info: q3.t_2, data: n3.g_2, error: IOException, flag: Boolean) : this(data, 9)

    /**
     * Argument order differs from the primary constructor, and the middle argument is ignored.
     */
    constructor(kind: Int, unused: Any?, target: Any?) : this(target, kind)

    override fun a(imageProxy: u1_2) {
        when (kind) {
            25 -> {
                (target as MultiplexCallback).a(imageProxy)
                return
            }
            else -> {
                val imageInfo: x0_2 = imageProxy.e
                val scanner = target as hd.t_2
                val image: Image? = imageProxy.b.L()
                if (image == null) {
                    imageProxy.close()
                    return
                }
                val speed = scanner.s
                val onError = scanner.d
                val normal = id.c_2.NORMAL
                // In NORMAL speed, a frame that arrives while scanner.n is set is closed and
                // dropped. Otherwise the flag is set and a3.w_2 is posted to the main looper after
                // scanner.t.
                if (speed == normal && scanner.n) {
                    imageProxy.close()
                    return
                }
                if (speed == normal) {
                    scanner.n = true
                    Handler(Looper.getMainLooper()).postDelayed(a3.w_2(scanner, 29), scanner.t)
                }
                val bitmapRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                // The same flag, bitmap holder and proxy go to every exit path (conversion error,
                // missing scanner, success, failure, cancel, process exception), so every path
                // cleans up through the same shared state.
                val closed = AtomicBoolean(false)
                val inputImage: InputImage = try {
                    if (scanner.r) {
                        val bitmap = u0_2.l(imageProxy)
                        try {
                            bitmapRef.element = android.support.v4.media.session.Assertions.invertColors(bitmap)
                        } finally {
                            // The converted copy in bitmapRef is what the InputImage uses, so the
                            // source bitmap can be recycled here even when the conversion throws.
                            bitmap.recycle()
                        }
                        InputImage.fromBitmap(bitmapRef.element as Bitmap, imageInfo.d())
                    } else {
                        scanner.g.invoke(image, imageInfo.d()) as InputImage
                    }
                } catch (e: Exception) {
                    hd.t_2.a(closed, bitmapRef, imageProxy)
                    val message = e.localizedMessage
                    onError.invoke(message ?: e.toString())
                    return
                }
                val barcodeScanner: BarcodeScanner? = scanner.l
                if (barcodeScanner == null) {
                    hd.t_2.a(closed, bitmapRef, imageProxy)
                    return
                }
                try {
                    val task = barcodeScanner.process(inputImage)
                    val onSuccess = hd.l_2(scanner, imageProxy, inputImage, closed, bitmapRef)
                    task.addOnSuccessListener(d6.b_2(onSuccess, 1))
                        .addOnFailureListener(hd.m_2(scanner, closed, bitmapRef, imageProxy))
                        .addOnCanceledListener { hd.t_2.a(closed, bitmapRef, imageProxy) }
                } catch (e2: Exception) {
                    hd.t_2.a(closed, bitmapRef, imageProxy)
                    val message = e2.localizedMessage
                    onError.invoke(message ?: e2.toString())
                }
            }
        }
    }

    override fun apply(obj: Any?): a9.b_2 {
        return (target as m3_2).invoke(obj) as a9.b_2
    }

    override fun onImageAvailable(entry: imaging.ImageSource) {
        val holder = target as h1_2
        // The counter is raised under the lock, but i(entry) runs after the lock is released.
        synchronized(holder.a) {
            holder.c++
        }
        holder.i(entry)
    }

    override fun c(time: Long): Long {
        val s = target as y3.s_2
        // Scales time by s.e / 1000000 and clamps the result to 0..s.j-1. For example, time
        // 2000000 with s.e 44100 gives 88200, which becomes s.j-1 if s.j is 88200 or less. The
        // multiplication happens before the division.
        return w2.f0_2.k(time * s.e / 1000000L, 0L, s.j - 1L)
    }

    override fun create(container: components.ComponentContainer): Any? {
        return StorageRegistrar.a(target as StorageRegistrar, container as s3_2)
    }

    override fun d(request: a2_2) {
        val producer = target as SurfaceProducer
        // The callback is set before the size is applied and the surface is read. Each request
        // gets its own new single-thread executor.
        producer.setCallback(androidx.lifecycle.h0_2(request, 11))
        val size: Size = request.b
        producer.setSize(size.width, size.height)
        val surface: Surface = producer.surface
        request.a(surface, Executors.newSingleThreadExecutor(), hd.k_2(surface, 0))
    }

    override fun dispatchEvent(time: Long, output: events.Packet) {
        val source = target as f5.d0_2
        when (kind) {
            22 -> captions.SeiReader.consume(time, output, source.c)
            else -> captions.SeiReader.consumeCcData(time, output, source.c)
        }
    }

    override fun execute(): Any? {
        when (kind) {
            11 -> {
                val store = (target as c7.Uploader).clientHealthMetricsStore as d7.SQLiteEventStore
                val database: SQLiteDatabase = store.getDb()
                // Both statements commit together. If either throws, endTransaction runs without
                // setTransactionSuccessful and rolls both back.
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

    override fun invoke(obj: Any?) {
        when (kind) {
            1 -> {
                val b = target as t2.a0_2
                (obj as i0_2).p(b)
            }

            2 -> {
                val e5 = target as t2.e_2
                (obj as i0_2).n(e5)
            }

            3 -> {
                val c2 = target as v2.c_2
                (obj as i0_2).d(c2)
            }

            4 -> {
                val f = target as a3.f0_2
                (obj as i0_2).p(f.a.R)
            }

            5 -> {
                val c = target as t2.c0_2
                (obj as i0_2).c(c)
            }

            7 -> {
                val f2 = target as t2.f0_2
                (obj as b3.n_2).o = f2
            }

            8 -> {
                val c3 = target as a3.c_2
                val n = obj as b3.n_2
                n.y += c3.g
                n.z += c3.e
            }

            else -> {
                val g = target as n3.g_2
                (obj as b3.n_2).w = g.a
            }
        }
    }

    override fun j(completer: g1.i_2): Any? {
        when (kind) {
            0 -> {
                (target as Job).invokeOnCompletion { m3_2(completer, 12).invoke(it) }
                return "Job.asListenableFuture"
            }

            else -> {
                val cameraX = target as h0.x_2
                cameraX.n.f()
                if (cameraX.o.a()) {
                    val value = cameraX.o.value as q1_2
                    // Disable, clear and the -1 reset happen under value.a, so no other holder of
                    // that lock sees a partial reset.
                    synchronized(value.a) {
                        value.b.disable()
                        value.c.clear()
                        value.d = -1
                    }
                }
                val repository = cameraX.a
                var future: a9.b_2? = null
                // Under repository.lock a second call finds b empty and reuses the stored releaseFuture.
                // The constant s0.i_2.c is used only when nothing was ever stored.
                synchronized(repository.lock) {
                    val empty = repository.b.isEmpty()
                    future = repository.releaseFuture
                    if (empty) {
                        if (future == null) {
                            future = s0.i_2.c
                        }
                    } else {
                        if (future == null) {
                            // The future is created once and kept in releaseFuture, so every caller waits on
                            // the same shutdown.
                            future = d0.i_2.z(i6.a_2(repository, 8))
                            repository.releaseFuture = future
                        }
                        // Cameras are copied into cameras before release starts, then b is cleared while
                        // the lock is still held.
                        repository.cameras.addAll(repository.b.values)
                        @Suppress("UNCHECKED_CAST")
                        for (camera in repository.b.values as Collection<app.surface.CameraUnit>) {
                            camera.release().a(app.dispatch2.TaskRunnable(14, repository, camera), u0_2.o())
                        }
                        repository.b.clear()
                    }
                }
                // Every branch above assigns future, so it is never null here.
                future!!.a(gb.r_2(3, cameraX, completer), cameraX.d)
                return "CameraX shutdownInternal"
            }
        }
    }

    override fun setZoom(zoomRatio: Float): Boolean {
        val handler = target as hd.y_2
        return try {
            val scanner = handler.s0_3
            // A missing camera gives false. A camera without a control still gives true.
            val camera = scanner.i ?: throw hd.d0_2()
            val control = camera.l()
            if (control != null) {
                (control as n0.b_2).e(zoomRatio)
            }
            true
        } catch (e: hd.d0_2) {
            false
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            14 -> {
                val query = target as com.google.firebase.firestore.DocumentReference
                val result = task.result as model.DocumentSnapshotResult?
                val fromCache = result != null && result.c()
                return com.google.firebase.firestore.DocumentSnapshot(query.firestore, query.key, result, true, fromCache)
            }

            15 -> {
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
                // A failed task rethrows its own exception before the result is read.
                if (!task.isSuccessful) {
                    throw task.exception!!
                }
                val list = task.result as List<*>
                // Exactly one document must come back, and any other count throws.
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

    override fun apply_2(obj: Any?): Void? {
        return (target as d1.c_2).invoke(obj) as Void?
    }
}
