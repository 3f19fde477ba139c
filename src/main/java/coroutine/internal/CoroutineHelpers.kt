@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutine.internal

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

// Reports the failure to the continuation, then rethrows it to the caller
private fun resumeWithError(continuation: Continuation<*>, exception: Throwable) {
    continuation.resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Creates a coroutine from this block and dispatches its start in a cancellable way.
 */
internal fun <R, T> (suspend R.() -> T).startCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithError(completion, e)
    }
}

/**
 * Dispatches the start of this continuation in a cancellable way; a failure is reported to [caller].
 */
internal fun Continuation<Unit>.startCancellable(caller: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithError(caller, e)
    }
}
