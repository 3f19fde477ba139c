package settings;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import com.seltavio.dalnolor.MoreActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.pregnancy.BabyBornActivity;

import app.common.AppSettings;
import app.period.PeriodEntry;
import app.model.ReminderSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Baby born from the More screen: the birth day picked and saved is handed back to More, which ends pregnancy mode. */
@RunWith(RobolectricTestRunner.class)
public class BabyBornTest {

    private static View firstDay(View v) {
        if (v.getClass().getSimpleName().equals("DayCell") && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstDay(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void birthDaySavedEndsPregnancyMode() {
        Context context = RuntimeEnvironment.getApplication();
        // pregnancy mode as the daily log's confirm turns it on: the latest period a 280-day pregnancy, due Aug 3, 2027
        long start = AppSettings.dateMath.addDays(AppSettings.dateMath.toMillis(2027, Calendar.AUGUST, 3), -279);
        AppSettings.dao.insertPeriod(context, new PeriodEntry(start, 5, 280, 0, true, 0,
                System.currentTimeMillis(), String.valueOf(AppSettings.currentUserId(context))), true);
        AppSettings.setPregnancyEnabled(context, true);

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        List<ReminderSettings> rows = ReflectionHelpers.getField(more, "items");
        int born = 0;
        while (rows.get(born).getDuration() != 2131951721) born++;
        more.onItemClick(null, null, born + 1, 0);
        ShadowActivity.IntentForResult sent = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(15, sent.requestCode);

        BabyBornActivity screen = Robolectric.buildActivity(BabyBornActivity.class, sent.intent).setup().get();
        RecyclerView months = screen.findViewById(R.id.rv_MonthView);
        View day = firstDay(months.getChildAt(0));
        assertNotNull(day);
        day.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(more).receiveResult(sent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(AppSettings.isPregnancyMode(context));
    }
}
