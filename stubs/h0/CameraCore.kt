// Stand-in for CameraX core: ImageProxy, ImageInfo, SurfaceRequest, MetadataImageReader, RotationProvider, an Analyzer and SurfaceProvider merged by R8, CameraX.
package h0

import android.media.Image
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

class ImageInfo(val rotationDegrees: Int)

class ImageHolder(private val image: Image?) {
    fun getImage(): Image? = image
}

open class ImageProxy(image: Image?, @JvmField val imageInfo: ImageInfo) : AutoCloseable {
    @JvmField val imageHolder = ImageHolder(image)
    @JvmField var closed = false

    override fun close() {
        if (closed) return
        closed = true
        imageHolder.getImage()?.close()
    }
}

interface AnalyzerSurfaceProvider {
    fun analyze(imageProxy: ImageProxy)
    fun onSurfaceRequested(request: SurfaceRequest)
}

class SurfaceRequest(@JvmField val resolution: Size) {
    @JvmField var surface: Surface? = null
    private var executor: Executor? = null
    private var listener: Consumer<Any?>? = null

    fun provideSurface(surface: Surface, executor: Executor, listener: Consumer<Any?>) {
        // A second call overwrites the first here, while CameraX tells the new listener that a
        // surface was already provided or the request was cancelled.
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

class MetadataImageReader {
    @JvmField val lock = Any()
    @JvmField var unAcquiredAvailableImageCount = 0

    fun i(reader: imaging.ImageSource) {
        reader.acquireLatestImage() ?: return
        synchronized(lock) {
            unAcquiredAvailableImageCount--
        }
    }
}

class RotationProvider(@JvmField val orientationListener: android.view.OrientationEventListener) {
    @JvmField val lock = Any()
    @JvmField val listeners = HashMap<Any, Any>()
    @JvmField var rotation = 0
}

class CameraX(@JvmField val cameraRepository: app.surface.CameraRegistry, @JvmField val cameraExecutor: Executor, helper: () -> RotationProvider) {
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
