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
import org.robolectric.annotation.Config;

import java.time.Duration;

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
}
