package androidx.appcompat.widget.alpha.utils

import android.content.Context
import androidx.core.content.FileProvider

/**
 * The feedback screens' file provider: it shares the pictures taken for a feedback and the log
 * attached to the mail.
 */
class FbFileProvider : FileProvider() {
    companion object {
        /** The application context, which outlives the screen that asks. */
        @JvmStatic
        fun l(context: Context): Context = context.applicationContext ?: context
    }
}
