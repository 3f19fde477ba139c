package app.strings

import java.nio.charset.Charset

object Charsets {
    @JvmField
    val DEFAULT: Charset = kotlin.text.Charsets.UTF_8
}

fun String.containsText(other: String): Boolean = contains(other)
