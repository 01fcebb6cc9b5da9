// Stand-in for ML Kit InputImage: a bitmap or a camera image with its rotation.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(@JvmField val bitmap: Bitmap?, @JvmField val mediaImage: Image?, @JvmField val rotationDegrees: Int) {
    val width get() = bitmap?.width ?: mediaImage!!.width
    val height get() = bitmap?.height ?: mediaImage!!.height

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, null, rotationDegrees)

        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int) = InputImage(null, image, rotationDegrees)
    }
}
