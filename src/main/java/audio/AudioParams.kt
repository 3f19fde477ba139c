/*
 * Holds audio request settings behind explicit getters and setters. Only the text is processed,
 * and getText does that on every read rather than in setText, so the stored value stays raw.
 */
package audio

import android.text.TextUtils

data class AudioParams(
    private var ttsType: String = "mstts",
    private var isVisitDefaultUri: Boolean = true,
    private var useZoeDecode: Boolean = true,
    private var base_data_version: Int = -1,
    private var samplingRate: String = "",
    private var isAudioMan: Boolean = true,
    private var rate: String = "",
    private var pitch: String = "sara",
    private var fileNameCommonRule: Boolean = true
) {
    fun getBaseDataVersion(): Int {
        return base_data_version
    }
    fun getText(): String {
        // Empty text, or fileNameCommonRule set to false, returns the stored string untouched.
        if (TextUtils.isEmpty(text) || !fileNameCommonRule) {
            return text
        }
        var result = text
        // Trims leading and trailing whitespace, then turns literal backslash escapes into the
        // characters they name. For example, a padded "a", backslash, "n", "b" becomes "a",
        // newline, "b".
        result = result.replace(Regex("(^\\s*)|(\\s*$)"), "")
        result = result.replace("\\n", "\n")
        result = result.replace("\\'", "'")
        result = result.replace("\\’", "’")
        result = result.replace("\\\"", "\"")
        return result
    }

    fun getPitch(): String {
        return pitch
    }

    fun getTtsType(): String {
        return ttsType
    }

    fun isUseZoeDecode(): Boolean {
        return useZoeDecode
    }

    fun isAudioMan(): Boolean {
        return isAudioMan
    }

    fun isVisitDefaultUri(): Boolean {
        return isVisitDefaultUri
    }

    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode, toString
     * and copy.
     */
    private var text: String = ""

    fun setAudioMan(audioMan: Boolean) {
        isAudioMan = audioMan
    }

    fun setBaseDataVersion(baseDataVersion: Int) {
        this.base_data_version = baseDataVersion
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setFileNameCommonRule(fileNameCommonRule: Boolean) {
        this.fileNameCommonRule = fileNameCommonRule
    }

    fun setVisitDefaultUri(visitDefaultUri: Boolean) {
        isVisitDefaultUri = visitDefaultUri
    }
}
