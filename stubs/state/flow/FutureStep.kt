// Stand-in for R8-merged CameraX coroutine helpers: Job completion to a completer, and a function as an async step.
package state.flow

import java.util.concurrent.CancellationException

class FutureStep(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        12 -> {
            val completer = target as g1.i_2
            when (input) {
                null -> completer.set(null)
                is CancellationException -> completer.setCancelled()
                else -> completer.setException(input as Throwable)
            }
        }
        else -> d0.i_2().apply { set((target as (Any?) -> Any?)(input)) }
    }
}
