// Stand-in for the CameraX CameraRepository deinit resolver: keeps the completer in the repository.
package i6

class DeinitResolver(@JvmField val repository: Any?, @JvmField val kind: Int) : androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        val registry = repository as app.surface.CameraRegistry
        synchronized(registry.lock) {
            registry.releaseCompleter = completer
        }
        return "CameraRepository-deinit"
    }
}
