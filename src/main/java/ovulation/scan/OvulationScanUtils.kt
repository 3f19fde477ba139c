/*
 * Checks which parts of an OvulationTestScanDate are set, with -1 meaning unset, and turns the
 * date into display text; date order follows the app's language setting, and time text needs no
 * context.
 */
package ovulation.scan

import text.StringUtils

import app.text.StringDecoder

import android.annotation.SuppressLint
import android.content.Context

import app.backup2.LocaleStrings

import app.common.AppSettings

object OvulationScanUtils {

    /**
     * Is the date complete ?
     */
    @JvmStatic
    fun isDateComplete(date: OvulationTestScanDate): Boolean {
        // Only -1 is rejected, so values like month 13 still count as set.
        return date.year != -1 && date.month != -1 && date.day != -1
    }

    /**
     * Is the time set ?
     */
    @JvmStatic
    fun isMonthDayValid(date: OvulationTestScanDate): Boolean {
        return date.hour != -1 && date.minute != -1
    }

    /** Orders year, month and day by the app's language. */
    @JvmStatic
    fun formatDate(date: OvulationTestScanDate, context: Context): String {
        // The app's language setting decides the order, not the device locale.
        val language = LocaleStrings.loadLocale(context, AppSettings.getLanguageSetting(context)).language
        // Four language codes give year/month/day, one gives month/day/year and all others give
        // day/month/year; unset fields print as -1.
        return if (StringUtils.equals(language, StringDecoder.decode("Fmg=", "RyhXaGMc"), true) || StringUtils.equals(
                language,
                StringDecoder.decode("MGE=", "zb31TCo2"),
                true
            ) ||
            StringUtils.equals(language, StringDecoder.decode("WG8=", "zo3il9vJ"), true) ||
            StringUtils.equals(language, StringDecoder.decode("P3U=", "j7Wp9rLJ"), true)
        ) {
            "${date.year}/${date.month}/${date.day}"
        } else if (StringUtils.equals(language, StringDecoder.decode("P24=", "YIodAXRe"), true)) {
            "${date.month}/${date.day}/${date.year}"
        } else {
            "${date.day}/${date.month}/${date.year}"
        }
    }

    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun formatTime(date: OvulationTestScanDate): String {
        // Each part is formatted with the default locale, which the lint suppression above allows,
        // and the results are joined with a colon.
        val hour = String.format(StringDecoder.decode("fzBKZA==", "CKRfOkYe"), date.hour)
        val minute = String.format(StringDecoder.decode("STBZZA==", "0DYEXPLv"), date.minute)
        return "$hour:$minute"
    }

}
