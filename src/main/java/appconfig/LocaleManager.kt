package appconfig

import java.util.Locale

/**
 * The language the exercise screens speak and show, set by the exercise screen when it opens
 * (the app's chosen language).
 */
object LocaleManager {
    private var locale: Locale? = null

    @JvmStatic
    fun setLocale(locale: Locale?) {
        this.locale = locale
    }
}
