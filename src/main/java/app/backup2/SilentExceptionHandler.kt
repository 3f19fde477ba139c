package app.backup2

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 静默协程异常处理器。
 * Silent coroutine exception handler.
 */
class SilentExceptionHandler : kotlin.coroutines.AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: kotlin.coroutines.CoroutineContext,
        exception: Throwable
    ) {
        // Intentionally no-op: exceptions are swallowed
    }
}
