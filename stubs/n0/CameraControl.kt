// Stand-in for CameraX CameraControl: keeps the zoom ratio it is set to.
package n0

class CameraControl {
    @JvmField var zoomRatio = 1f

    fun setZoomRatio(ratio: Float): com.google.common.util.concurrent.ListenableFuture<*> {
        zoomRatio = ratio
        return com.google.common.util.concurrent.Futures.immediateFuture(null)
    }
}
