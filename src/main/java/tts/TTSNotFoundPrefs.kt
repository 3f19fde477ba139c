package tts

import android.content.Context
import tts.audio.TtsContextHolder

/** How often the speech-engine guide was shown, and whether it has been shown enough. */
class TTSNotFoundPrefs private constructor() {
    private val prefs get() = TtsContextHolder.context.getSharedPreferences("tts_not_found", Context.MODE_PRIVATE)

    fun getShowCount(): Int = prefs.getInt("show_count", 0)

    fun setShowCount(count: Int) = prefs.edit().putInt("show_count", count).apply()

    fun isShownEnough(): Boolean = prefs.getBoolean("shown_enough", false)

    fun setShownEnough(enough: Boolean) = prefs.edit().putBoolean("shown_enough", enough).apply()

    companion object {
        val instance = TTSNotFoundPrefs()
    }
}
