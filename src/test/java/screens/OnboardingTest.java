package screens;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.seltavio.dalnolor.activity.guide.datesetting.GuideDateVm;

import app.common.AppSettings;
import app.period.PeriodEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void guideSavesLastPeriodAndCycle() {
        long start = AppSettings.dateMath.addDays(AppSettings.dateMath.getTodayMillis(), -10);
        Activity anim = Screens.finishGuide(30, 5, start);
        ArrayList<PeriodEntry> periods = AppSettings.getPeriods(anim);
        assertEquals(1, periods.size());
        assertEquals(start, periods.get(0).getMenses_start());
        assertEquals(30, AppSettings.getCycleLength(anim, 0));
    }

    @Test
    public void notSureOfTheDateSavesNoPeriod() {
        // "Not sure" on the date step leaves the timestamp at -1.
        Activity anim = Screens.finishGuide(28, 5, -1L);
        assertTrue(AppSettings.getPeriods(anim).isEmpty());
        assertEquals(1, AppSettings.getRunState(anim));
    }

    @Test
    public void cycleFromARangeOfDaysIsItsMiddle() {
        GuideDateVm model = new GuideDateVm();
        model.selectCycleByDates(26, 31, org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(28, model.getCycleLength());
    }
}
