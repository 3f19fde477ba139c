package app.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import app.period.PeriodEntry;
import com.seltavio.dalnolor.model.Note;

@RunWith(RobolectricTestRunner.class)
public class PeriodDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CycleCalculator math = AppSettings.dataHelper;

    /** Saves a period start as the onboarding does (OpenAnimActivity). */
    private void savePeriod(int month, int day) {
        PeriodEntry period = new PeriodEntry();
        period.setMenses_start(math.convertDate(math.toMillis(2026, month, day)));
        AppSettings.dataHelper.insertPeriod(context, AppSettings.database, period, true, false);
    }

    @Test
    public void savedPeriodsReadBackWithThePredictedNextPeriod() {
        savePeriod(Calendar.SEPTEMBER, 3);
        savePeriod(Calendar.OCTOBER, 2);

        ArrayList<PeriodEntry> periods = AppSettings.periodDao.getPeriods(context, "", false);
        assertEquals(2, periods.size());
        PeriodEntry last = periods.get(0);
        assertEquals(math.toMillis(2026, Calendar.OCTOBER, 2), last.getMenses_start());
        assertEquals(29, periods.get(1).getPeriod_length());
        assertEquals(29, math.getCycleLength(context, last));
        assertEquals(math.toMillis(2026, Calendar.OCTOBER, 31), math.addDays(last.getMenses_start(), last.getPeriod_length()));
    }

    @Test
    public void aStartSavedTwiceIsKeptOnce() {
        savePeriod(Calendar.SEPTEMBER, 3);
        savePeriod(Calendar.SEPTEMBER, 3);

        assertEquals(1, AppSettings.periodDao.getPeriods(context, "", false).size());
    }

    @Test
    public void updatingANoteKeepsAnotherUsersNoteOfThatDay() {
        long day = math.convertDate(math.toMillis(2026, Calendar.SEPTEMBER, 3));
        Note mine = new Note();
        mine.setDate(day);
        mine.setNote("mine");
        Note theirs = new Note();
        theirs.setUid(1);
        theirs.setDate(day);
        theirs.setNote("theirs");
        AppSettings.periodDao.insertNote(context, mine);
        AppSettings.periodDao.insertNote(context, theirs);

        mine.setNote("mine, edited");
        AppSettings.periodDao.updateNote(context, mine);

        assertEquals("mine, edited", AppSettings.periodDao.getNoteForDate(context, day, false).getNote());
        AppSettings.setCurrentUserId(context, 1);
        Note read = AppSettings.periodDao.getNoteForDate(context, day, false);
        assertEquals("theirs", read.getNote());
        assertEquals(1, read.getUid());
    }
}
