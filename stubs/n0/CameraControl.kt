// Stand-in for CameraX CameraControl: keeps the zoom ratio it is set to.
package n0

class CameraControl {
    @JvmField var zoomRatio = 1f

    fun setZoomRatio(ratio: Float): a9.b_2 {
        zoomRatio = ratio
        return s0.i_2.c
    }
}
