package logging

import android.util.Log
import buildinfo.DebugFlags

/** The billing code's log: written to logcat in debug builds only. */
object Logger {
    private const val TAG = "Iap"

    @JvmStatic
    fun debug(message: String) {
        if (DebugFlags.isDebug()) Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        if (DebugFlags.isDebug()) Log.i(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        if (DebugFlags.isDebug()) Log.i(tag, message)
    }
}
