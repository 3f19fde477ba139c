package tts.audio

import android.content.Context
import app.audio.AudioLogger
import speech.AdRequester
import tts.TtsManager
import voice.TtsLanguages
import voice.VoiceHelper
import java.util.Locale

/**
 * The voice of a workout: speaks the exercise names, counts and tips through the app's
 * text-to-speech engine. The switch set by setVoiceOn is read by isAdFree: while it is set nothing
 * is spoken; setPaused holds the voice while the workout is paused.
 */
class AdManager private constructor() {

    /** Sets the language of the voice and starts the engine; the callback hears nothing here. */
    fun initAds(context: Context?, locale: Locale?, options: Any?, callback: (String?, String?) -> Unit) {
        if (context == null) {
            return
        }
        if (locale != null) {
            TtsManager.setLocale(locale)
        }
        TtsManager.getInstance(context).init()
    }

    fun changeLocale(context: Context, locale: Locale?, options: Any?, callback: (String?, String?) -> Unit) {
        initAds(context, locale, options, callback)
    }

    /** A new language: the engine starts afresh the next time it speaks. */
    fun onLanguageChanged(context: Context) {
        val manager = TtsManager.getInstance(context)
        manager.engine?.shutdown()
        manager.engine = null
    }

    fun notifyStart(context: Context?) {
        paused = false
    }

    /** Speaks the text; flush drops what is still queued. */
    fun logAdEvent(context: Context?, text: String?, flush: Boolean) {
        if (context == null || isAdFree() || isRestricted(context)) {
            return
        }
        VoiceHelper.speak(context, text, flush)
    }

    fun showToast(context: Context, text: String?, flush: Boolean) {
        logAdEvent(context, text, flush)
    }

    /** Speaks the text after those queued (queued true) or at once; the callback hears it done. */
    fun loadAd(context: Context, text: String?, queued: Boolean, callback: (String?) -> Unit) {
        if (isAdFree() || isRestricted(context)) {
            return
        }
        AdRequester.request(context, text ?: "", queued, object : AudioLogger {
            override fun log(message: String) {
                callback(message)
            }
        })
    }

    /** Stops what is being spoken. */
    fun dismiss(context: Context?) {
        AdRequester.release()
    }

    companion object {
        private val instance = AdManager()
        private var voiceSwitch = false
        private var paused = false

        @JvmStatic
        fun getInstance(): AdManager = instance

        @JvmStatic
        fun isVoiceOn(): Boolean = voiceSwitch

        @JvmStatic
        fun setVoiceOn(on: Boolean) {
            voiceSwitch = on
        }

        @JvmStatic
        fun isAdFree(): Boolean = voiceSwitch

        /** Whether the voice is held: the workout is paused or the language is not spoken. */
        @JvmStatic
        fun isRestricted(context: Context?): Boolean {
            return context == null || paused || !TtsLanguages.isSpoken(Locale.getDefault())
        }

        @JvmStatic
        fun setPaused(context: Context?, isPaused: Boolean) {
            paused = isPaused
            if (isPaused) {
                AdRequester.release()
            }
        }

        /** Whether the engine is speaking now. */
        @JvmStatic
        fun isShowing(): Boolean {
            return try {
                TtsManager.getInstance(TtsContextHolder.context).engine?.isSpeaking == true
            } catch (e: UninitializedPropertyAccessException) {
                false
            }
        }
    }
}
