/*
 * Stores three boolean sound settings in the private "workout_sound_sp" SharedPreferences, and
 * each getter returns true when a value was never written. Every setter commits synchronously when
 * commit is true and otherwise queues an asynchronous apply. prefs is fetched on each access from
 * AppContextProvider.context, so that context must be set before any call.
 */
package app.sound

import android.content.Context
import android.content.SharedPreferences
import tts.audio.TtsContextHolder as AppContextProvider

object WorkoutSoundPrefs {

    /**
     * Unlike the other setters, commit defaults to false here, so callers get an asynchronous
     * apply unless they ask for commit.
     */
    fun setCoachTipEnabled(enabled: Boolean, commit: Boolean = false) {
        if (commit) {
            prefs.edit().putBoolean(KEY_COACH_TIP_ENABLED, enabled).commit()
        } else {
            prefs.edit().putBoolean(KEY_COACH_TIP_ENABLED, enabled).apply()
        }
    }

    fun isCoachTipEnabled(): Boolean = prefs.getBoolean(KEY_COACH_TIP_ENABLED, true)

    fun setVoiceStatusBeforeMute(enabled: Boolean, commit: Boolean) {
        if (commit) {
            prefs.edit().putBoolean(KEY_VOICE_STATUS_BEFORE_MUTE, enabled).commit()
        } else {
            prefs.edit().putBoolean(KEY_VOICE_STATUS_BEFORE_MUTE, enabled).apply()
        }
    }

    fun isVoiceStatusBeforeMute(): Boolean =
        prefs.getBoolean(KEY_VOICE_STATUS_BEFORE_MUTE, true)

    fun setCoachStatusBeforeMute(enabled: Boolean, commit: Boolean) {
        if (commit) {
            prefs.edit().putBoolean(KEY_COACH_STATUS_BEFORE_MUTE, enabled).commit()
        } else {
            prefs.edit().putBoolean(KEY_COACH_STATUS_BEFORE_MUTE, enabled).apply()
        }
    }

    fun isCoachStatusBeforeMute(): Boolean = prefs.getBoolean(
        KEY_COACH_STATUS_BEFORE_MUTE,
        true
    )

    private const val KEY_COACH_TIP_ENABLED = "enable_coach_tip"
    private const val KEY_VOICE_STATUS_BEFORE_MUTE = "voice_status_before_mute"
    private const val KEY_COACH_STATUS_BEFORE_MUTE = "coach_status_before_mute"

    private val prefs: SharedPreferences
        get() = AppContextProvider.context.getSharedPreferences("workout_sound_sp", Context.MODE_PRIVATE)
}
