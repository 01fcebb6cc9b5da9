// Stand-in for ML Kit ZoomSuggestionOptions: its zoom callback.
package com.google.mlkit.vision.barcode

class ZoomSuggestionOptions {
    fun interface ZoomCallback {
        fun setZoom(zoomRatio: Float): Boolean
    }
}
