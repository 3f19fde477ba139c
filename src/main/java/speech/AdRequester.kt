package speech

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.audio.AudioLogger
import tts.TtsManager
import voice.AdCarouselItem

/** Speaks one line with the text-to-speech engine and tells the listener when it is done. */
object AdRequester {

    private var engine: TextToSpeech? = null

    /** queued: true adds the line after those waiting, false cuts them off. */
    @JvmStatic
    fun request(context: Context, text: String, queued: Boolean, listener: AudioLogger) {
        val manager = TtsManager.getInstance(context)
        manager.init()
        val tts = manager.engine ?: return
        engine = tts
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}

            override fun onDone(utteranceId: String) {
                listener.log(utteranceId)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                listener.log(utteranceId)
            }
        })
        val params = Bundle()
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, AdCarouselItem.getVolume())
        tts.speak(text, if (queued) TextToSpeech.QUEUE_ADD else TextToSpeech.QUEUE_FLUSH, params, text)
    }

    @JvmStatic
    fun release() {
        engine?.stop()
        engine = null
    }
}
