package report;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.WeeklyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppSettings;
import app.period.PeriodEntry;
import dalnolor.pregnancy.ovulationtracker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

    @Test
    public void theWeekOfASavedPeriodShowsItsDays() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long today = AppSettings.dateMath.getTodayMillis();
        AppSettings.dateMath.addPeriod(app, AppSettings.noteRepository,
                new PeriodEntry(AppSettings.dateMath.addDays(today, -2), 5, 28, 0, false, 0, 0, ""), true, false);
        Note note = AppSettings.dateMath.loadDayRecord(app, AppSettings.noteRepository, today).getNote();
        note.setWeight(61.5);
        AppSettings.dateMath.saveNote(app, AppSettings.noteRepository, note, false);

        WeeklyActivity screen = Robolectric.buildActivity(WeeklyActivity.class).setup().get();
        shadowOf(screen.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.rv_weekly_report);
        // the first cell is the week: fourteen days, newest (three days ahead) first
        ViewGroup week = list.getChildAt(0).findViewById(R.id.weekly_cell_rows);
        assertEquals(14, week.getChildCount());
        String period = screen.getString(R.string.period);
        for (int i = 0; i < 14; i++) {
            String state = ((TextView) week.getChildAt(i).findViewById(R.id.weekly_row_value)).getText().toString();
            // days 3 (today) to 5 (two days ago) lie in the saved period, day 6 before it
            if (i >= 3 && i <= 5) {
                assertEquals("day " + i, period, state);
            }
            if (i > 5) {
                assertTrue("day " + i, !state.equals(period));
            }
        }
    }
}
