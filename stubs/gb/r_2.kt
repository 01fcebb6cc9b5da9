// Stand-in for the CameraX shutdown tail: stops the scheduler thread, then completes the shutdown.
package gb

class r_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        (a as h0.x_2).schedulerThread?.quitSafely()
        (b as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).set(null)
    }
}
