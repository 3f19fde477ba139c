package tts

import app.analytics.EventLogger

/**
 * How the speech-engine guide shows (whether its step switch button shows) and where its events
 * go: to the listener while one is set, and to the analytics log.
 */
class TTSGuideConfig private constructor() {
    var showSwitchButton: Boolean = false
    var listener: ((screen: String, event: String) -> Unit)? = null

    fun logEvent(screen: String, event: String) {
        listener?.invoke(screen, event)
        EventLogger.logEvent(screen, event)
    }

    companion object {
        private val instance = TTSGuideConfig()

        @JvmStatic
        fun getInstance(): TTSGuideConfig = instance
    }
}
