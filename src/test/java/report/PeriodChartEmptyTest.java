package report;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavio.dalnolor.period.PeriodStartCalendarActivity;
import com.seltavio.dalnolor.report.ChartPeriodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import app.common.AppSettings;
import dalnolor.pregnancy.ovulationtracker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeriodChartEmptyTest {

    @Test
    public void periodChartWithNoPeriodsOffersToLogTheFirstOne() {
        ChartPeriodActivity chart = Robolectric.buildActivity(ChartPeriodActivity.class).setup().visible().get();
        // the screen takes taps once its resume lock (half a second) has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the empty-state box of the chart section (each section reads its own views): shown,
        // with room to be seen and tapped
        ViewGroup sections = chart.findViewById(R.id.list_view);
        View box = null;
        for (int i = 0; i < sections.getChildCount() && box == null; i++) {
            View found = sections.getChildAt(i).findViewById(R.id.no_data_layout);
            if (found != null && found.isShown()) box = found;
        }
        assertNotNull(box);
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);

        box.performClick();
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(PeriodStartCalendarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void predictionSectionLabelsItsLengthsInDays() {
        ChartPeriodActivity chart = Robolectric.buildActivity(ChartPeriodActivity.class).setup().visible().get();
        TextView unit = ((ViewGroup) chart.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.unit_1_tv);
        assertEquals(chart.getString(R.string.number_suffix_plural_days), unit.getText().toString());
    }

    @Test
    public void startCalendarRecreatedAfterAPickStillOffersToSave() throws Exception {
        ActivityController<PeriodStartCalendarActivity> calendar = Robolectric.buildActivity(PeriodStartCalendarActivity.class).setup();
        // a day was picked (the flag the calendar's change callback sets), then the screen rotates
        Field picked = PeriodStartCalendarActivity.class.getDeclaredField("selectionMade");
        picked.setAccessible(true);
        picked.set(calendar.get(), true);
        // the reload waits for the period records (AppSettings' lock) until the new screen is laid out
        synchronized (AppSettings.class) {
            calendar.recreate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // once the records are loaded again, the action bar offers to save the pick
        TextView action = calendar.get().findViewById(R.id.tab_action_text);
        String save = calendar.get().getString(R.string.ph_save).toUpperCase();
        for (int i = 0; i < 50 && !save.contentEquals(action.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(save, action.getText().toString());
    }
}
