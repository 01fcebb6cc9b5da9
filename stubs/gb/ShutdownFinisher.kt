// Stand-in for the CameraX shutdown tail: stops the scheduler thread, then completes the shutdown.
package gb

class ShutdownFinisher(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        (a as h0.CameraX).schedulerThread?.quitSafely()
        (b as g1.i_2).set(null)
    }
}
