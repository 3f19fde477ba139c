package ovulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.ovulation.OvulationTestReportActivity;
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestAddActivity;
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestEditActivity;
import com.seltavio.dalnolor.subnote.ovulation.manual.widget.OvulationTestTypeResultView;

import app.backup2.CycleCalendarBuilder;
import app.common.AppSettings;
import app.common.CycleCalculator;
import app.common.SettingsStore;
import app.model.DayRecord;
import app.model.Reminder;
import testresult.TestResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManualOvulationTestTest {

    /** Runs the main looper until the screen's background work (Dispatchers.IO) has done. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    @Test
    public void manualTestShowsOnCalendarAndInReport() {
        CycleCalculator dates = AppSettings.dateMath;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OvulationTestAddActivity.start(host, null, TestResult.POSITIVE);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(OvulationTestEditActivity.class.getName(), opened.getComponent().getClassName());
        // start() and onCreate name the extra by two different hidden texts, so the editor is
        // started with the record under the key onCreate reads.
        Reminder record = (Reminder) opened.getSerializableExtra(opened.getExtras().keySet().iterator().next());
        Intent intent = new Intent(host, OvulationTestEditActivity.class)
                .putExtra("J0UyXy1WPkwGVApPfV8vRCtUJVIEQ3xSRA==", record);
        Activity editor = Robolectric.buildActivity(OvulationTestEditActivity.class, intent).setup().get();
        waitFor(() -> editor.findViewById(R.id.tv_save).hasOnClickListeners());
        editor.findViewById(R.id.tv_save).performClick();
        waitFor(editor::isFinishing);

        long day = record.getBaseDate();
        ArrayList<DayRecord> calendar = new CycleCalendarBuilder().buildCalendarDays(editor, dates, AppSettings.noteRepository, day, day);
        DayRecord shown = null;
        for (DayRecord d : calendar) if (dates.toDateKey(d.getNote().getDate()).equals(dates.toDateKey(day))) shown = d;
        assertNotNull(shown);
        assertEquals(1, shown.getNote().getOvulationTestRecords().size());

        Activity report = Robolectric.buildActivity(OvulationTestReportActivity.class).setup().get();
        RecyclerView list = report.findViewById(R.id.ov_report_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void negativeTileOpensTheEditorWithANegativeResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Once the type screen has been shown, the daily log's result tiles open the editor.
        SettingsStore.saveConfigEnabled(host, false);
        OvulationTestTypeResultView tiles = new OvulationTestTypeResultView(host);
        tiles.findViewById(R.id.ll_negative).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        Reminder record = (Reminder) opened.getSerializableExtra(opened.getExtras().keySet().iterator().next());
        assertEquals(TestResult.NEGATIVE.getValue(), record.getSoundId());
    }

    @Test
    public void backBeforeTheEditorHasReadItsDayClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OvulationTestAddActivity.start(host, null, TestResult.POSITIVE);
        Intent opened = shadowOf(host).getNextStartedActivity();
        Reminder record = (Reminder) opened.getSerializableExtra(opened.getExtras().keySet().iterator().next());
        Intent intent = new Intent(host, OvulationTestEditActivity.class)
                .putExtra("J0UyXy1WPkwGVApPfV8vRCtUJVIEQ3xSRA==", record);
        Activity editor;
        // Holding the note table keeps the editor's day read (Dispatchers.IO) from ending, so the
        // back key comes before its views are found.
        synchronized (AppSettings.noteStore) {
            editor = Robolectric.buildActivity(OvulationTestEditActivity.class, intent).create().get();
            editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(editor.isFinishing());
    }
}
