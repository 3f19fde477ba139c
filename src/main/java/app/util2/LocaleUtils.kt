package app.util2

import android.app.Activity
import java.util.Locale

object LocaleUtils {
    /**
     * @return Country code ex: TW
     */
    @JvmStatic
    fun getCountry2(activity: Activity?): String {
        return getLocale(activity).country
    }

    @JvmStatic
    fun getLanguageCode(activity: Activity?): String {
        return getLocale(activity).language.lowercase(Locale.getDefault())
    }

    @JvmStatic
    fun getLocale(activity: Activity?): Locale {
        return if (activity != null) {
            activity.resources.configuration.locale
        } else {
            Locale.getDefault()
        }
    }

    @JvmStatic
    fun matchesLanguage(activity: Activity?, lan: String): Boolean {
        val online = getLanguageCode(activity)
        return online.startsWith(lan)
    }
}
