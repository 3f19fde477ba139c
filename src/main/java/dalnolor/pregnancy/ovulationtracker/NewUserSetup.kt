/*
 * Chooses the first-run path from the stored note count. With no notes, auto-restore allowed and
 * restore enabled, it starts a Drive restore. With any notes, it starts a data sync. Otherwise it
 * sets the timeout flag and either redirects or shows a language dialog chosen from the system
 * country or language. Each dialog pairs one language name with entry 0 of the name list.
 */
package dalnolor.pregnancy.ovulationtracker

import android.content.Context
import app.common.AppSettings
import app.common.SettingsStore
import app.backup2.LocaleStrings
import app.restore.DataRestoreManager
import app.text.StringDecoder
import java.util.Locale

internal suspend fun newUserSetup(context: Context, tabActivity: TabActivity, restoreEnabled: Boolean) {
    val noteCount = AppSettings.noteRepository.getAllNotes(context).size
    // canAutoRestore is called before restoreEnabled is checked, so it still runs when restore is
    // disabled, as long as there are no notes.
    if (noteCount == 0 && DataRestoreManager.canAutoRestore(tabActivity) && restoreEnabled) {
        TabActivity.startDriveRestoreStatic(tabActivity)
        SettingsStore.saveTimeoutFlag(tabActivity, true)
    } else if (noteCount != 0) {
        TabActivity.startDataSync(tabActivity)
    } else {
        SettingsStore.saveTimeoutFlag(context, true)
        // A stored index other than -1 counts as a language already chosen, so no dialog is shown.
        if (AppSettings.getLocaleIndex(tabActivity) != -1) {
            TabActivity.redirectIfNeeded(tabActivity)
        } else {
            val namesOfLanguage = LocaleStrings.getLanguageNames()
            val lowerCase = LocaleStrings.getSystemLocale().country.lowercase(Locale.getDefault())
            val lowerCase2 = LocaleStrings.getSystemLocale().language.lowercase(Locale.getDefault())
            // The first two tests and the last two compare the country code, and the third
            // compares the language code. Branches are tried in order, so an earlier country match
            // wins over the language test.
            if (lowerCase == StringDecoder.decode("BW4=", "6LUkHbU5") || lowerCase == StringDecoder.decode("BWQ=", "FoIawGGi")) {
                TabActivity.showLanguageDialog(
                    tabActivity,
                    31,
                    arrayOf(namesOfLanguage[32], namesOfLanguage[0])
                )
            } else if (lowerCase2 == StringDecoder.decode("O3I=", "sWU4UwPY")) {
                TabActivity.showLanguageDialog(
                    tabActivity,
                    10,
                    arrayOf(namesOfLanguage[10], namesOfLanguage[0])
                )
            } else if (lowerCase == StringDecoder.decode("OWE=", "y3XRyhGe")) {
                TabActivity.showLanguageDialog(
                    tabActivity,
                    1,
                    arrayOf(namesOfLanguage[1], namesOfLanguage[0])
                )
            } else if (lowerCase == StringDecoder.decode("N3k=", "UGKjpBLE")) {
                TabActivity.showLanguageDialog(
                    tabActivity,
                    26,
                    arrayOf(namesOfLanguage[27], namesOfLanguage[0])
                )
            } else {
                // If no code matches, the flow redirects just as it does when a locale is already
                // stored.
                TabActivity.redirectIfNeeded(tabActivity)
            }
        }
    }
}
