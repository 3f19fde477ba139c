package app.coroutines

import Kd.b0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoroutinesHelper {
    companion object {
        /**
         * Each call builds a fresh scope that nothing keeps or cancels, so a launched task cannot
         * be stopped by the caller.
         */
        fun launch(target: Runnable) {
            // Runs the task in a new coroutine scope on the dispatcher returned by b0_2.a()
            CoroutineScope(b0_2.a()).launch { target.run() }
        }
    }
}
