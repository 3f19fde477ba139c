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
        DayRecord saved = days.get(dates.toDateKey(start));
        DayRecord next = days.get(dates.toDateKey(dates.addDays(start, 30)));
        assertFalse(saved.isFlagged());
        assertTrue(next.isFlagged() && next.isPredicted());
        assertFalse(days.get(dates.toDateKey(dates.addDays(start, 29))).isFlagged());
    }
}
