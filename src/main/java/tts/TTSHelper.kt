package tts

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Opens the system's text-to-speech settings. */
object TTSHelper {
    @JvmStatic
    fun openTtsSettings(context: Context) {
        try {
            val intent = Intent("com.android.settings.TTS_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
