@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.internal

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs block of a coroutine in the current thread until first suspension,
 * with the thread context of [completion] installed.
 */
internal fun <R, T> (suspend R.() -> T).runUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    /*
     * Exceptions thrown while starting the block do not propagate to the caller;
     * they are delivered to the completion instead.
     */
    val actualCompletion = probeCoroutineCreated(completion)
    var result: Any? = null
    try {

        val oldValue = updateThreadContext(completion.context, null)
        try {
            result = startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(completion.context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result != COROUTINE_SUSPENDED) { // otherwise the block resumes the completion itself later
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Executes a suspending [block] in the current thread, in an undispatched manner.
 *
 * The execution is *undispatched*, so  [block] is executed in the current thread until the first suspending point, or
 * until the end of the function if it never suspends.
 *
 * Exceptions thrown by the function propagate to the caller.
 *
 * The function returns [COROUTINE_SUSPENDED] if completion of the current coroutine is _further_ suspended, which
 * means that its execution is suspended and will only be resumed once its completion continuation is resumed.
 */

internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            val state = makeCompletingOnce(result)
            when {
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                state is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedResultCancellable(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    var ret: Any? = result
    if (result === COROUTINE_SUSPENDED) {
        ret = COROUTINE_SUSPENDED
    } else {
        val state = makeCompletingOnce(result)
        ret = if (state === COMPLETING_WAITING_CHILDREN) {
            COROUTINE_SUSPENDED
        } else if (state is CompletedExceptionally) {
            // A timeout of this coroutine itself is not rethrown; the block's own result is returned
            val cause = state.cause
            if (cause is TimeoutCancellationException && cause.coroutine === this) {
                if (result is CompletedExceptionally) {
                    throw result.cause
                }
            } else {
                throw cause
            }
            result
        } else {
            state.unboxState()
        }
    }
    return ret
}
