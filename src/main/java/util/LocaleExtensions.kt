package util

import java.util.Locale

/** The locale's language code in lower case, as the screens compare it ("en", "zh"). */
fun Locale.getLanguageCode(): String = language.lowercase(Locale.getDefault())
