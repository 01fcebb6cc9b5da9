// Stand-in for R8-merged CameraX utilities: ImageProxy to Bitmap (YUV_420_888 or RGBA_8888), direct executor.
package pb

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object CameraXUtils {
    @JvmStatic
    fun createBitmapFromImageProxy(proxy: h0.ImageProxy): Bitmap {
        val image = proxy.imageHolder.getImage()!!
        val planes = image.planes
        fun at(plane: Int, x: Int, y: Int) =
            planes[plane].buffer.get(y * planes[plane].rowStride + x * planes[plane].pixelStride).toInt() and 0xFF
        fun clamp(v: Double) = v.toInt().coerceIn(0, 255)
        val pixels = IntArray(image.width * image.height) { i ->
            val x = i % image.width
            val y = i / image.width
            if (image.format == ImageFormat.YUV_420_888) {
                val l = at(0, x, y).toDouble()
                val u = at(1, x / 2, y / 2) - 128
                val v = at(2, x / 2, y / 2) - 128
                Color.rgb(clamp(l + 1.402 * v), clamp(l - 0.344 * u - 0.714 * v), clamp(l + 1.772 * u))
            } else {
                val base = y * planes[0].rowStride + x * planes[0].pixelStride
                val b = planes[0].buffer
                Color.argb(b.get(base + 3).toInt() and 0xFF, b.get(base).toInt() and 0xFF, b.get(base + 1).toInt() and 0xFF, b.get(base + 2).toInt() and 0xFF)
            }
        }
        return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
    }

    @JvmStatic
    fun directExecutor(): Executor = MoreExecutors.directExecutor()
}
