// Stand-in for the CameraX CameraRepository deinit resolver: keeps the completer in the repository.
package i6

class DeinitResolver(@JvmField val repository: Any?, @JvmField val kind: Int) : g1.j {
    override fun j(completer: g1.i_2): Any? {
        val registry = repository as app.surface.CameraRegistry
        synchronized(registry.lock) {
            registry.releaseCompleter = completer
        }
        return "CameraRepository-deinit"
    }
}
