package app.backup2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 在 IO 线程启动协程，使用静默异常处理器。 launch in IO dispatcher
 * with a silent exception handler.
 */
fun CoroutineScope.launchOnIO(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(Dispatchers.IO + SilentExceptionHandler(), start, block)

/**
 * 在主线程启动协程，使用静默异常处理器包裹。 launch in main dispatcher with a silent
 * exception handler.
 */
fun CoroutineScope.launchOnMain(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(Dispatchers.Main + SilentExceptionHandler(), start, block)
