/*
 * Reloads settings, then recomputes the period length of the first period entry. The new length is
 * stored and saved only when it differs from the current one and exceeds the entry's menses length
 * plus one.
 */
package dalnolor.pregnancy.ovulationtracker

import app.common.AppSettings

internal suspend fun periodLengthUpdater(tabActivity: TabActivity) {
    AppSettings.reloadData(tabActivity)

    // Nothing happens when the list is empty or when the first entry is a pregnancy.
    if (AppSettings.getPeriodEntries(tabActivity).size > 0 && !AppSettings.getPeriodEntries(tabActivity).get(0).isPregnancy()) {
        val periodLength = AppSettings.cycleCalculator.calculatePeriodLength(tabActivity, AppSettings.getPeriodEntries(tabActivity).get(0))

        if (AppSettings.getPeriodEntries(tabActivity).get(0).getPeriod_length() != periodLength) {
            // For example, if getMensesLength(true) gives 5, only a new length of 7 or more is
            // written.
            if (periodLength > AppSettings.getPeriodEntries(tabActivity).get(0)
                    .getMensesLength(true) + 1
            ) {
                AppSettings.getPeriodEntries(tabActivity).get(0).setPeriod_length(periodLength)

                AppSettings.cycleCalculator
                    .savePeriod(tabActivity, AppSettings.getPeriodEntries(tabActivity).get(0))
            }
        }
    }
}
