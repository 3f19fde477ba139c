package utils

object StringUtils {
    /** True when [text] holds [part]; a missing text holds nothing. */
    fun includes(text: CharSequence?, part: CharSequence): Boolean = text?.contains(part) ?: false
}
