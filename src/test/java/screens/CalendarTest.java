package screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.backup2.CycleCalendarBuilder;
import app.common.AppSettings;
import app.common.CycleCalculator;
import app.model.DayRecord;
import calendar.view.CalendarView;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void monthCalendarFillsTheSavedPeriodAndMarksFertileDays() {
        CycleCalculator dates = AppSettings.dateMath;
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        int year = last.get(Calendar.YEAR), month = last.get(Calendar.MONTH);
        long first = dates.toMillis(year, month, 1);
        Activity anim = Screens.finishGuide(30, 5, dates.addDays(first, 2));

        // The month page with the day map its pager hands it (that pager is not in the first commit).
        CalendarView page = new CalendarView(anim, null, year, month);
        page.setCellMap(new CycleCalendarBuilder().buildDayMap(anim, dates, AppSettings.noteRepository,
                first, dates.addDays(first, dates.getDaysInMonth(year, month) - 1)));
        page.layout(0, 0, 700, 600);
        List<Integer> fills = new ArrayList<>();
        int[] icons = {0};
        page.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                fills.add(paint.getColor());
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                icons[0]++;
            }
        });
        // The five saved days get the period fill; the fertile days of that cycle get their icons.
        assertEquals(5, Collections.frequency(fills, anim.getColor(com.seltavio.dalnolor.R.color.calendar_alpha_0)));
        assertTrue(icons[0] > 0);
    }
}
