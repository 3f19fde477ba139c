/*
 * Suspending check that asks the note repository whether any data exists for the given activity.
 */
package dalnolor.pregnancy.ovulationtracker

import app.common.AppSettings

internal suspend fun hasDataChecker(tabActivity: TabActivity): Boolean {
    return AppSettings.noteRepository.hasData(tabActivity)
}
