package app.storage

import android.content.Context
import tts.audio.TtsContextHolder

/** Times (milliseconds) kept under keys in the preferences file that getStorageKey() names. */
abstract class TimedCacheBase {

    abstract fun getStorageKey(): String

    fun save(key: String, time: Long) {
        TtsContextHolder.context.getSharedPreferences(getStorageKey(), Context.MODE_PRIVATE)
            .edit().putLong(key, time).apply()
    }
}
