package settings;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.MensesPredictionActivity;

import app.backup2.PeriodDataManager;
import app.common.AppSettings;
import app.period.PeriodEntry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lengths set by hand are what the predictions use. Three periods of 5 days, 30 days apart, are
 * logged; 7 days picked and saved on the menses prediction screen (opened as the More screen opens
 * it) and a cycle of 32 days saved with the fixed-length mode (4) give 7 days (stored 6) and 32,
 * also in the latest period, while a calculated mode (0) still gives the means. (The cycle-length
 * screen, PeriodPredictionActivity, runs the app's signature check on opening, which ends the
 * process here: its saveAndFinish's settings calls are made as it makes them.)
 */
@RunWith(RobolectricTestRunner.class)
public class CycleLengthTest {

    @Test
    public void storedLengthsMovePrediction() {
        Context context = RuntimeEnvironment.getApplication();
        for (int daysAgo : new int[] {70, 40, 10}) {
            AppSettings.dao.insertPeriod(context, new PeriodEntry(AppSettings.dateMath.addDays(System.currentTimeMillis(), -daysAgo),
                    4, 30, 0, false, 0, System.currentTimeMillis(), String.valueOf(AppSettings.currentUserId(context))), true);
        }
        AppSettings.reloadPeriods(context);

        MensesPredictionActivity menses = Robolectric.buildActivity(MensesPredictionActivity.class).setup().get();
        menses.findViewById(R.id.day_container).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_items)).getChildAt(6).performClick(); // 7 days
        menses.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(6, AppSettings.cycleCalculator.getMensesLength(context));

        AppSettings.setModeSetting(context, 4);
        AppSettings.setStoredCycleLength(context, 32);
        PeriodEntry latest = AppSettings.getPeriods(context).get(0);
        latest.setPeriod_length(AppSettings.cycleCalculator.calculatePeriodLength(context, latest));
        AppSettings.cycleCalculator.savePeriod(context, latest);
        PeriodDataManager.getInstance().refreshPeriods(context);
        assertEquals(32, AppSettings.getPeriods(context).get(0).getPeriod_length());
        assertEquals(32, AppSettings.cycleCalculator.getCycleLength(context, latest));

        AppSettings.setPredictionType(context, 0);
        AppSettings.setModeSetting(context, 0);
        assertEquals(4, AppSettings.cycleCalculator.getMensesLength(context));
        assertEquals(30, AppSettings.cycleCalculator.getCycleLength(context, latest));
    }
}
