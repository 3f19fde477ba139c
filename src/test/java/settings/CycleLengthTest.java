package settings;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup2.PeriodDataManager;
import app.common.AppSettings;
import app.period.PeriodEntry;

import static org.junit.Assert.assertEquals;

/**
 * The rule the cycle-length setting rests on: with the fixed-length mode (4) and a stored length
 * of 32, the latest period's cycle (which the next period's prediction counts from its start)
 * is recalculated to 32 and stored, instead of 28. (The settings screen itself, PeriodPredictionActivity,
 * runs the app's signature check on opening, which ends the process here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CycleLengthTest {

    @Test
    public void storedCycleLengthMovesPrediction() {
        Context context = RuntimeEnvironment.getApplication();
        long start = AppSettings.dateMath.addDays(System.currentTimeMillis(), -10);
        AppSettings.dao.insertPeriod(context, new PeriodEntry(start, 5, 28, 0, false, 0,
                System.currentTimeMillis(), String.valueOf(AppSettings.currentUserId(context))), true);

        AppSettings.setModeSetting(context, 4);
        AppSettings.setStoredCycleLength(context, 32);
        PeriodEntry latest = AppSettings.getPeriods(context).get(0);
        latest.setPeriod_length(AppSettings.cycleCalculator.calculatePeriodLength(context, latest));
        AppSettings.cycleCalculator.savePeriod(context, latest);

        PeriodDataManager.getInstance().refreshPeriods(context);
        assertEquals(32, AppSettings.getPeriods(context).get(0).getPeriod_length());
    }
}
