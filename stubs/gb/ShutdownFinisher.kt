// Stand-in for the CameraX shutdown tail: stops the scheduler thread, then completes the shutdown.
package gb

class ShutdownFinisher(@JvmField val kind: Int, @JvmField val cameraX: Any?, @JvmField val completer: Any?) : Runnable {
    override fun run() {
        (cameraX as h0.CameraX).schedulerThread?.quitSafely()
        (completer as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).set(null)
    }
}
