/*
 * Defines how an input becomes a launch Intent and how a returned code and Intent become the
 * output.
 */
package result.contract

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    open fun getSynchronousResult(context: Context, input: I): SyncResult<O>? {
        return null
    }

    class SyncResult<T>
}
