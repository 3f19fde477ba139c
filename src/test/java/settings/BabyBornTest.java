package settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.pregnancy.BabyBornActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby-born screen: the birth day is picked in its month list and handed back on save. */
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
    public void birthDayPickedInTheMonthListIsHandedBack() {
        BabyBornActivity screen = Robolectric.buildActivity(BabyBornActivity.class).setup().get();
        RecyclerView months = screen.findViewById(R.id.rv_MonthView);
        // The list has room on the screen, so it binds its months (with no height it binds none).
        assertTrue(months.getChildCount() > 0);
        View day = firstDay(months.getChildAt(0));
        assertNotNull(day);
        day.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, result.getExtras().size());
    }
}
