package settings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.TextView;

import com.seltavio.dalnolor.view.widget.PCWidgetProviderCycleday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.common.AppSettings;
import app.period.PeriodEntry;
import dalnolor.pregnancy.ovulationtracker.R;
import reminder.CyclePredictor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cycle-day widget, once placed, shows the day of the cycle: day 5 for a period begun 4 days ago. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCycleDayTest {

    @Test
    public void widgetShowsCycleDay() {
        Context context = RuntimeEnvironment.getApplication();
        long start = AppSettings.dateMath.addDays(System.currentTimeMillis(), -4);
        AppSettings.dao.insertPeriod(context, new PeriodEntry(start, 5, 28, 0, false, 0,
                System.currentTimeMillis(), String.valueOf(AppSettings.currentUserId(context))), true);
        CyclePredictor.getInstance().recalculate(context, true);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(PCWidgetProviderCycleday.class, R.layout.widget_cycle_day);

        TextView day = widgets.getViewFor(id).findViewById(R.id.day);
        assertEquals("5", day.getText().toString());
    }
}
