/*
 * Writes debug-level log lines under a fixed tag, only when DebugFlags.isDebug() is true.
 */
package app.audio

import android.util.Log
import buildinfo.DebugFlags

fun log(message: String) {
    if (DebugFlags.isDebug()) {
        Log.d("WorkoutDownloader-Audio", message)
    }
}
