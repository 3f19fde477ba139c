package screens;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

import app.backup2.CycleCalendarBuilder;
import app.common.AppSettings;
import app.common.CycleCalculator;
import app.model.DayRecord;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void showsSavedPeriodAndPredictedNext() {
        CycleCalculator dates = AppSettings.dateMath;
        long today = dates.getTodayMillis();
        long start = dates.addDays(today, -10);
        Activity anim = Screens.finishGuide(30, 5, start);

        // The day map the calendars draw (EntryActivity's week pager builds it the same way).
        LinkedHashMap<String, DayRecord> days = new CycleCalendarBuilder()
                .buildDayMap(anim, dates, AppSettings.noteRepository, dates.addDays(today, -15), dates.addDays(today, 40));
        // A period day is locked; flagged marks the predicted ones (WeekPagerAdapter.bindDay).
        for (int d = 0; d < 5; d++) {
            DayRecord saved = days.get(dates.toDateKey(dates.addDays(start, d)));
            DayRecord next = days.get(dates.toDateKey(dates.addDays(start, 30 + d)));
            assertTrue(saved.isLocked() && !saved.isFlagged());
            assertTrue(next.isLocked() && next.isFlagged());
        }
        assertFalse(days.get(dates.toDateKey(dates.addDays(start, 5))).isLocked());
        assertFalse(days.get(dates.toDateKey(dates.addDays(start, 29))).isLocked());
    }
}
