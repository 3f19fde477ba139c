package settings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.TextView;

import com.seltavio.dalnolor.view.widget.PCWidgetProviderPeriod;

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

/**
 * The period widget, once placed, shows the days left to the next saved period when the saved
 * prediction holds none: 24 for a 28-day cycle begun 4 days ago and the next period saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetPeriodDaysTest {

    @Test
    public void widgetShowsDaysToNextSavedPeriod() {
        Context context = RuntimeEnvironment.getApplication();
        String uid = String.valueOf(AppSettings.currentUserId(context));
        long now = System.currentTimeMillis();
        AppSettings.dao.insertPeriod(context, new PeriodEntry(AppSettings.dateMath.addDays(now, -4), 5, 28, 0,
                false, 0, now, uid), true);
        AppSettings.dao.insertPeriod(context, new PeriodEntry(AppSettings.dateMath.addDays(now, 24), 5, 28, 0,
                false, 0, now, uid), true);
        CyclePredictor.getInstance().recalculate(context, true);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(PCWidgetProviderPeriod.class, R.layout.widget_period);

        TextView days = widgets.getViewFor(id).findViewById(R.id.period_day);
        assertEquals("24", days.getText().toString());
    }
}
