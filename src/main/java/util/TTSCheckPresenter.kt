package util

import android.content.Context
import android.speech.tts.TextToSpeech
import com.zj.lib.tts.utils.TTSGuideStep

/**
 * Checks the platform's text-to-speech for the guide: whether an engine is installed
 * (onTtsServiceChecked) and whether it starts (onTtsInitChecked). Each check starts a fresh
 * engine; the screen checks again on resume, when the user may come back from the store or the
 * settings.
 */
class TTSCheckPresenter(private val context: Context, private val callback: Callback) {

    interface Callback {
        fun onGuideStepChanged(currStep: TTSGuideStep)
        fun onTtsInitChecked(isTtsInit: Boolean)
        fun onTtsServiceChecked(isTtsServiceBound: Boolean)
    }

    private var engine: TextToSpeech? = null
    private var created = false

    fun onCreate() {
        created = true
    }

    fun onResume() {
        if (created && engine != null) {
            runTtsCheck()
        }
    }

    fun onDestroy() {
        created = false
        engine?.shutdown()
        engine = null
    }

    fun runTtsCheck() {
        engine?.shutdown()
        var tts: TextToSpeech? = null
        tts = TextToSpeech(context) { status ->
            val t = tts ?: return@TextToSpeech
            callback.onTtsServiceChecked(t.engines.isNotEmpty())
            callback.onTtsInitChecked(status == TextToSpeech.SUCCESS)
        }
        engine = tts
    }
}
