@file:JvmName("TimeFormat")

package app.service

import app.text.StringDecoder

fun formatDuration(milliseconds: Long, maxSeconds: Int = 15): String {
    if (milliseconds <= 0) return StringDecoder.decode("", "")

    if (milliseconds < 1000) {
        // Round up to nearest 100ms for durations less than 1 second
        return ((milliseconds + 99) / 100 * 100).toString()
    }
    val displaySeconds = minOf((milliseconds / 1000).toDouble(), maxSeconds.toDouble())
    return displaySeconds.toLong().toString()
}
