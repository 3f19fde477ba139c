/*
 * Gson-mapped pairing of a TTS name with the language codes listed for it.
 */
package com.zj.lib.tts

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class TTSFilterItem(
    @JsonKey("TTS_NAMES")
    val name: String,
    @JsonKey("languages")
    val languages: List<String>
)
