package playback

import android.content.Context
import listener.AdCallback
import tts.TtsManager

/**
 * Plays the spoken lines of a workout. This base speaks nothing: a line is reported done at once,
 * so the workout goes on without voice.
 */
abstract class BaseAdLoader {

    open fun isAdDisabled(): Boolean {
        return false
    }

    open fun loadAd(context: Context, message: String?, isLoading: Boolean, callback: AdCallback?, fateAction: Boolean) {
        callback?.onResult(message ?: "")
    }

    /** Whether a line is still being spoken. */
    fun hasCachedAd(context: Context): Boolean {
        return TtsManager.getInstance(context).engine?.isSpeaking == true
    }

    open fun destroyAd(context: Context) {
        TtsManager.getInstance(context).engine?.stop()
    }
}
