/*
 * Reads audio settings from the private "audio_sp" preferences: a play rate, and a saved version
 * number for each voice configuration.
 */
package app.audio

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsContextHolder
import audio.AudioParams
import downloader.BuildInfo

/**
 * Read once when this file is first loaded, defaulting to 1.0, so later changes to the preference
 * are not picked up.
 */
var playRate: Float = getPrefs(AnalyticsContextHolder.context).getFloat("audio_play_rate", 1.0f)
    private set

private fun getPrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences("audio_sp", Context.MODE_PRIVATE)
}

/**
 * -1 means no version has been saved for this key.
 */
fun getSavedVersion(context: Context, audioParams: AudioParams): Int {
    return getPrefs(context).getInt(buildPrefKey(audioParams), -1)
}

/**
 * Example: default URI, woman voice and versionTag v give audio_data_woman_v_base_zip_ok_version.
 * Otherwise ttsType t, man voice and pitch p give audio_data_t_man_v_p_base_zip_ok_version.
 */
private fun buildPrefKey(audioParams: AudioParams): String {
    var key: String
    if (audioParams.isVisitDefaultUri) {
        with(StringBuilder()) {
            append("audio_data_")
            append(if (audioParams.isAudioMan) "" else "woman_")
            append(BuildInfo.versionTag)
            append("_base_zip_ok_version")
            key = toString()
        }
        return key
    } else {
        with(StringBuilder()) {
            append("audio_data_")
            append(audioParams.ttsType)
            append('_')
            append(if (audioParams.isAudioMan) "man_" else "woman_")
            append(BuildInfo.versionTag)
            append(if (audioParams.pitch.isNullOrEmpty()) "" else "_" + audioParams.pitch)
            append("_base_zip_ok_version")
            key = toString()
        }
        return key
    }
}
