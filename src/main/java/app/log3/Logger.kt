package app.log3

import android.util.Log

object Logger {
    private var enabled = false

    fun logError(tag: String, message: String) {
        if (enabled) Log.e(tag, message)
    }

    fun setEnabled(isEnabled: Boolean) {
        this.enabled = isEnabled
    }
}
