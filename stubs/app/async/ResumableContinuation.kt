// Stand-in for kotlinx.coroutines CancellableContinuation resumption helpers, over the served CancellableContinuation.
package app.async

import kotlinx.coroutines.CancellableContinuation
import outcome.FailureResult

class ResumableContinuation(private val continuation: CancellableContinuation<Any?>) {
    fun resumeWithState(state: PendingState) = continuation.resumeWith(Result.success(state.value))

    fun resumeWith(value: Any?) =
        continuation.resumeWith(if (value is FailureResult) Result.failure(value.exception) else Result.success(value))

    fun cancel(cause: Throwable?) = continuation.cancel(cause)
}
