// Stand-in for R8-merged CameraX coroutine helpers: Job completion to a completer, and a function as an async step.
package state.flow

import java.util.concurrent.CancellationException

class FutureStep(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        12 -> {
            val completer = target as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
            when (input) {
                null -> completer.set(null)
                is CancellationException -> completer.setCancelled()
                else -> completer.setException(input as Throwable)
            }
        }
        else -> com.google.common.util.concurrent.SettableFuture.create<Any?>().apply { set((target as (Any?) -> Any?)(input)) }
    }
}
