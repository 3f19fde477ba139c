package update;

import android.content.Context;

import app.common.AppSettings;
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
     * period that changed, previousStart its former start (0 for a new one).
     */
    public void update(Context context, long periodStart, long previousStart) {
        AppSettings.reloadPeriods(context);
        CyclePredictor.getInstance().recalculate(context, true);
    }
}
