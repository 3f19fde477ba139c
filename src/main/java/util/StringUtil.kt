package util

object StringUtil {
    fun format(value: Any?): String = value?.toString() ?: ""
}
