/*
 * Wraps an IntentSenderRequest in an Intent with a fixed action and extra key, and turns the
 * returned code and Intent into an ActivityResult.
 */
package result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.ActivityResult as IntentSenderResult

class IntentSenderContract : ResultContract<IntentSenderRequest, IntentSenderResult>() {

    override fun createIntent(context: Context, input: IntentSenderRequest): Intent {
        // The request travels as an extra under this key, so the handler of this action can read
        // it back.
        return Intent(ACTION_INTENT_SENDER_REQUEST
        ).putExtra(EXTRA_INTENT_SENDER_REQUEST, input)
    }

    /**
     * Passes the code and the Intent straight through, including a null Intent.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): IntentSenderResult {
        return IntentSenderResult(resultCode, intent)
    }

    companion object {

        internal const val ACTION_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"

        internal const val EXTRA_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST"
    }
}
