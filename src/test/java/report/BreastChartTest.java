package report;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.breast.ChartBreastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.AppSettings;
import app.period.CycleStats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BreastChartTest {

    private static void logBreastCheck(long day, Integer... items) {
        Note note = AppSettings.dateMath.loadDayRecord(RuntimeEnvironment.getApplication(), AppSettings.noteRepository, day).getNote();
        note.setBreast(new ArrayList<>(Arrays.asList(items)));
        AppSettings.dateMath.saveNote(RuntimeEnvironment.getApplication(), AppSettings.noteRepository, note, false);
    }

    @Test
    public void breastChecksLoggedOnSeveralDaysShowInTheirChart() {
        long today = AppSettings.dateMath.getTodayMillis();
        logBreastCheck(AppSettings.dateMath.addDays(today, -3), 2, 5);
        logBreastCheck(AppSettings.dateMath.addDays(today, -1), 2);
        logBreastCheck(today, 5);

        CycleStats item = new CycleStats();
        item.setCycleLength(2);
        item.setLabel("lump");
        ChartBreastActivity screen = Robolectric.buildActivity(ChartBreastActivity.class,
                new Intent().putExtra("", item)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.symp_chart_recycler_view);
        CycleStats shown = ReflectionHelpers.getField(list.getAdapter(), "day");
        // item 2 on two of the last 30 days, by day from the window's start (day 30 is today)
        assertEquals(2, shown.getMoodCounts().size());
        assertEquals(Arrays.asList(27, 29), new ArrayList<>(new java.util.TreeSet<>(shown.getMoodCounts().keySet())));
    }
}
