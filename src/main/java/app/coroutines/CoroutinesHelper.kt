package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoroutinesHelper {
    companion object {
        /**
         * Each call builds a fresh scope that nothing keeps or cancels, so a launched task cannot
         * be stopped by the caller.
         */
        fun launch(target: Runnable) {
            // Runs the task in a new coroutine scope on the IO dispatcher
            CoroutineScope(Dispatchers.IO).launch { target.run() }
        }
    }
}
