package screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.subnote.sleep.NoteSleepAddActivity;
import com.seltavio.dalnolor.view.PCHorizontalScrollView;

import app.common.AppSettings;
import app.common.CycleCalculator;
import app.model.DayRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepLogTest {

    @Test
    public void sleepSetOnTheTimelinesIsSavedToTheDay() {
        CycleCalculator dates = AppSettings.dateMath;
        long today = dates.getTodayMillis();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DayRecord day = dates.loadDay(host, AppSettings.noteRepository, today);
        // The screen reads the day under a hidden extra name, which is "" here.
        Intent intent = new Intent(host, NoteSleepAddActivity.class).putExtra("", day);
        Activity screen = Robolectric.buildActivity(NoteSleepAddActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The start timeline sits in its scroll view, which scrolls it to the default 22:00 start.
        PCHorizontalScrollView start = screen.findViewById(R.id.start_scroll);
        assertTrue(start.getScrollX() > 0);

        screen.findViewById(R.id.save_button).performClick();
        Note saved = AppSettings.noteRepository.getNotesMap(host, dates.addDays(today, -1), dates.addDays(today, 1))
                .get(dates.toDateKey(today));
        assertEquals(1, saved.getSleepItems().size());
        assertEquals(480, saved.getSleepItems().get(0).getDurationMinutes());
    }
}
