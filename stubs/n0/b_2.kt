// Stand-in for CameraX CameraControl: keeps the zoom ratio it is set to.
package n0

class b_2 {
    @JvmField var zoomRatio = 1f

    fun e(ratio: Float): a9.b_2 {
        zoomRatio = ratio
        return s0.i_2.c
    }
}
