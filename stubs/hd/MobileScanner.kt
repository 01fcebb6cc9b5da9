// Stand-in for mobile_scanner: the scanner state, its result and failure handlers, the surface release, NoCamera.
package hd

import android.graphics.Bitmap
import android.media.Image
import android.view.Surface
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlin.jvm.internal.Ref

class MobileScanner(@JvmField var scanner: BarcodeScanner?, @JvmField val errorCallback: (String) -> Unit, @JvmField val onBarcodes: (List<Map<String, Any?>>) -> Unit) {
    @JvmField var detectionSpeed = id.DetectionSpeed.NO_DUPLICATES
    @JvmField var scannerTimeout = false
    @JvmField var detectionTimeout = 250L
    @JvmField var invertImage = false
    @JvmField var inputImageFactory: (Image, Int) -> Any? = { image, rotation -> InputImage.fromMediaImage(image, rotation) }
    @JvmField var camera: CameraHandle? = null

    fun interface CameraHandle {
        fun getCameraControl(): Any?
    }

    companion object {
        @JvmStatic
        fun closeFrame(closed: AtomicBoolean, ref: Ref.ObjectRef<Any?>, proxy: h0.ImageProxy) {
            if (!closed.compareAndSet(false, true)) return
            (ref.element as Bitmap?)?.recycle()
            proxy.close()
        }
    }
}

class ScanSuccessHandler(
    private val scanner: MobileScanner, private val proxy: h0.ImageProxy, private val image: InputImage,
    private val closed: AtomicBoolean, private val ref: Ref.ObjectRef<Any?>
) : (Any?) -> Unit {
    /**
     * Every result is passed on, even an empty or repeated one. mobile_scanner drops a repeat of
     * the last raw values under NO_DUPLICATES; this handler never reads detectionSpeed.
     */
    override fun invoke(barcodes: Any?) {
        @Suppress("UNCHECKED_CAST")
        scanner.onBarcodes((barcodes as List<Barcode>).map {
            mapOf("rawValue" to it.rawValue, "format" to it.format.name, "width" to image.width, "height" to image.height)
        })
        MobileScanner.closeFrame(closed, ref, proxy)
    }
}

class ScanFailureHandler(private val scanner: MobileScanner, private val closed: AtomicBoolean, private val ref: Ref.ObjectRef<Any?>, private val proxy: h0.ImageProxy) :
    OnFailureListener {
    override fun onFailure(e: Exception) {
        scanner.errorCallback(e.localizedMessage ?: e.toString())
        MobileScanner.closeFrame(closed, ref, proxy)
    }
}

class SurfaceReleaser(private val surface: Surface, @JvmField val kind: Int) : Consumer<Any?> {
    override fun accept(result: Any?) {
        surface.release()
    }
}

class MobileScannerHandler(@JvmField val mobileScanner: MobileScanner)

class NoCamera : Exception()
