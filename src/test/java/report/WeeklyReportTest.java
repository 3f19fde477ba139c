package report;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.WeeklyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;

import app.common.AppSettings;
import app.period.PeriodEntry;
import dalnolor.pregnancy.ovulationtracker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklyReportTest {

    private WeeklyActivity screen;

    @Before
    public void savePeriodAndWeightThenOpen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        long today = AppSettings.dateMath.getTodayMillis();
        AppSettings.dateMath.addPeriod(app, AppSettings.noteRepository,
                new PeriodEntry(AppSettings.dateMath.addDays(today, -2), 5, 28, 0, false, 0, 0, ""), true, false);
        Note note = AppSettings.dateMath.loadDayRecord(app, AppSettings.noteRepository, today).getNote();
        note.setWeight(61.5);
        AppSettings.dateMath.saveNote(app, AppSettings.noteRepository, note, false);

        screen = Robolectric.buildActivity(WeeklyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWeekOfASavedPeriodShowsItsDays() {
        RecyclerView list = screen.findViewById(R.id.rv_weekly_report);
        // the first cell is the week: fourteen days, newest (three days ahead) first
        ViewGroup week = list.getChildAt(0).findViewById(R.id.weekly_cell_rows);
        assertEquals(14, week.getChildCount());
        String period = screen.getString(R.string.period);
        for (int i = 3; i < 14; i++) {
            String state = ((TextView) week.getChildAt(i).findViewById(R.id.weekly_row_value)).getText().toString();
            // days 3 (today) to 5 (two days ago) lie in the saved period, the days before it not
            if (i <= 5) {
                assertEquals("day " + i, period, state);
            } else {
                assertNotEquals("day " + i, period, state);
            }
        }
    }

    @Test
    public void exportWritesTheReportAsAPdfAndSharesIt() throws Exception {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File pdf = new File(screen.getExternalFilesDir(""), files.get(0).getLastPathSegment());
        assertTrue(pdf.getName().endsWith(".pdf"));
        // one A0 page (the size of the blank backdrop the report image is laid on)
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertEquals(2384, reader.getPageSize(1).getWidth(), 1);
        assertEquals(3370, reader.getPageSize(1).getHeight(), 1);
    }
}
