// Stand-in for ML Kit barcode scanning, decoding with ZXing (served).
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

open class BarcodeScanner {
    /**
     * Decoding runs on the calling thread, the task is complete when returned, and rotation is
     * ignored, while ML Kit decodes in the background and applies the image's rotation.
     */
    open fun process(image: InputImage): Task<List<Barcode>> {
        val source = TaskCompletionSource<List<Barcode>>()
        val w = image.width
        val h = image.height
        val luminance = image.bitmap?.let {
            val pixels = IntArray(w * h)
            it.getPixels(pixels, 0, w, 0, 0, w, h)
            RGBLuminanceSource(w, h, pixels)
        } ?: image.mediaImage!!.planes[0].let {
            val bytes = ByteArray(it.buffer.remaining())
            it.buffer.duplicate().get(bytes)
            PlanarYUVLuminanceSource(bytes, it.rowStride, h, 0, 0, w, h, false)
        }
        try {
            val found = GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(HybridBinarizer(luminance)))
            source.setResult(found.map { Barcode(it.text, it.barcodeFormat) })
        } catch (e: NotFoundException) {
            source.setResult(emptyList())
        }
        return source.task
    }
}
