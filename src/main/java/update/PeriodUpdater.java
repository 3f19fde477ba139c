package update;

import android.content.Context;

import app.common.AppSettings;
import app.period.PeriodEntry;
import reminder.CyclePredictor;

/**
 * Brings what is worked out from the periods up to date after a period was added or moved.
 */
public class PeriodUpdater {
    private static final PeriodUpdater INSTANCE = new PeriodUpdater();

    public static PeriodUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * Re-reads the saved periods and recalculates the predictions. periodStart is the start of the
     * period that changed, previousStart its former start (0 for a new one). A new period saved
     * with its start alone (the onboarding's) gets the menses length the user set, its end
     * predicted (stored negative, days - 1, as PeriodCalendar stores an end not yet confirmed).
     */
    public void update(Context context, long periodStart, long previousStart) {
        AppSettings.reloadPeriods(context);
        PeriodEntry entry = previousStart == 0 ? AppSettings.dateMath.getPeriodOn(context, periodStart) : null;
        if (entry != null && entry.getMenses_length() == 0 && !entry.isPregnancy()) {
            entry.setMenses_length(1 - AppSettings.getPeriodLength(context));
            AppSettings.dateMath.savePeriod(context, entry);
        }
        CyclePredictor.getInstance().recalculate(context, true);
    }
}
