package tts.audio

import android.content.Context

/**
 * Keeps the application context for the sound and speech players, set once at start.
 */
object TtsContextHolder {
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
