package com.seltavio.dalnolor.subnote.ovulation.utils

import android.util.Log
import buildinfo.DebugFlags
import app.text.StringDecoder

object DebugLogger {
    private val TAG = StringDecoder.decode(
        "",
        ""
    )
    private val debugEnabled = !DebugFlags.isRelease()

    fun logDebug(message: () -> String?) {
        if (!debugEnabled) return
        message()?.let { Log.d(TAG, it) }
    }

    fun logError(message: () -> String?) {
        if (!debugEnabled) return
        message()?.let { Log.e(TAG, it) }
    }
}
