/*
 * Broadcast receiver that logs each broadcast and reloads the locale from the stored locale index.
 * If that locale is not supported, it may send a follow-up broadcast and then closes the open
 * screens held by the shared AppState. Any Exception thrown along the way is caught and logged, so
 * onReceive does not throw one to the system.
 */
package dalnolor.pregnancy.ovulationtracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.AppSettings
import app.common.AppState
import app.backup2.LocaleStrings
import app.text.StringDecoder
import app.util2.LogUtils

class LanguageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.logErrorWithTag(StringDecoder.decode("AGENZy9hFmUlZTNlIHYAcg==", "bBLcZqoc"), StringDecoder.decode("A245ZQFlAnZl", "F5XYEKHY"))
        try {
            // The context may be null here; it is passed unchanged to both calls.
            val localeIndex = LocaleStrings.loadLocale(context, AppSettings.getLocaleIndex(context))
            if (!AppSettings.isLocaleSupported(localeIndex)) {
                // The follow-up broadcast goes out only when the locale is not a fallback and a
                // context exists to send it from.
                if (!AppSettings.isLocaleFallback(localeIndex) && context != null) {
                    context.sendBroadcast(android.content.Intent(StringDecoder.decode("H3QEcDJsCnkUZTF2WmMPXwRwYw==", "T7ND0ANQ")))
                }

                // AppState holds references to whichever screens are currently open; each one may
                // be null, so every screen is checked before use.
                val appState = AppState.getInstance()
                // The renvevex screen is kept open when the locale is a fallback; every other
                // open screen is closed either way.
                if (!AppSettings.isLocaleFallback(localeIndex)) {
                    val renvevexScreen = appState.renvevexScreen
                    if (renvevexScreen != null) {
                        renvevexScreen.finish()
                    }
                }
                val completeScreen = appState.completeScreen
                if (completeScreen != null) {
                    // Complete, pose and sport screens are handed the index and decide for
                    // themselves whether to close. The !! makes a null index throw here, and the
                    // catch below logs it, so the screens after this point stay open.
                    completeScreen.finishIfLocaleUnsupported(localeIndex!!)
                }
                val poseScreen = appState.poseScreen
                if (poseScreen != null) {
                    poseScreen.checkFinish(localeIndex!!)
                }
                val sportScreen = appState.sportScreen
                if (sportScreen != null) {
                    sportScreen.finishIfLocaleUnsupported(localeIndex!!)
                }
                // The remaining screens are finished without looking at the locale.
                val sportActionScreen = appState.sportActionScreen
                if (sportActionScreen != null) {
                    sportActionScreen.finish()
                }
                val checkResultScreen = appState.checkResultScreen
                if (checkResultScreen != null) {
                    checkResultScreen.finish()
                }
                val selfCheckCompleteScreen = appState.selfCheckCompleteScreen
                if (selfCheckCompleteScreen != null) {
                    selfCheckCompleteScreen.finish()
                }
                val selfCheckScreen = appState.selfCheckScreen
                if (selfCheckScreen != null) {
                    selfCheckScreen.finish()
                }
            }
        } catch (e: Exception) {
            // The message is logged under the same tag as the entry log.
            LogUtils.logErrorWithTag(e.message, StringDecoder.decode("A245ZQFlAnZl", "eaS6eZB4"))
        }
    }
}
