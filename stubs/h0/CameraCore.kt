// Stand-in for CameraX core: ImageProxy, ImageInfo, SurfaceRequest, MetadataImageReader, use-case callbacks, CameraX.
package h0

import android.media.Image
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

class x0_2(val rotationDegrees: Int)

class ImageHolder(private val image: Image?) {
    fun L(): Image? = image
}

open class u1_2(image: Image?, @JvmField val e: x0_2) : AutoCloseable {
    @JvmField val b = ImageHolder(image)
    @JvmField var closed = false

    override fun close() {
        if (closed) return
        closed = true
        b.L()?.close()
    }
}

interface k1_2 {
    fun analyze(imageProxy: u1_2)
    fun d(request: a2_2)
}

class a2_2(@JvmField val resolution: Size) {
    @JvmField var surface: Surface? = null
    private var executor: Executor? = null
    private var listener: Consumer<Any?>? = null

    fun provideSurface(surface: Surface, executor: Executor, listener: Consumer<Any?>) {
        this.surface = surface
        this.executor = executor
        this.listener = listener
    }

    // The camera is done with the surface: the provider's listener gets the result on its executor.
    fun end(result: Any?) {
        val done = listener ?: return
        listener = null
        executor!!.execute { done.accept(result) }
    }
}

class h1_2 {
    @JvmField val a = Any()
    @JvmField var c = 0

    fun i(reader: imaging.ImageSource) {
        reader.acquireLatestImage() ?: return
        synchronized(a) {
            c--
        }
    }
}

class q1_2(@JvmField val b: android.view.OrientationEventListener) {
    @JvmField val a = Any()
    @JvmField val c = HashMap<Any, Any>()
    @JvmField var d = 0
}

class CameraX(@JvmField val cameraRepository: app.surface.CameraRegistry, @JvmField val cameraExecutor: Executor, helper: () -> q1_2) {
    @JvmField val n = Worker()
    @JvmField val o = LazyValue(helper)
    @JvmField var schedulerThread: HandlerThread? = null

    class Worker {
        @JvmField var running = true
        fun f() {
            running = false
        }
    }

    class LazyValue<T>(init: () -> T) : Lazy<T> by lazy(init) {
        fun a(): Boolean = isInitialized()
    }
}
