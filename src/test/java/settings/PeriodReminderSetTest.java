package settings;

import android.content.Context;
import android.widget.EditText;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.notification.PeriodRemindSetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.common.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The period reminder screen: turned on and saved, it sets the reminder's flag and keeps the
 * text its notification shows. (The alarm itself is asked of a service named by a hidden
 * string, so no alarm is set here.)
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodReminderSetTest {

    @Test
    public void savedReminderIsOnWithItsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PeriodRemindSetActivity screen = Robolectric.buildActivity(PeriodRemindSetActivity.class).setup().get();
        screen.findViewById(R.id.notify_set_toggle_row).performClick();
        ((EditText) screen.findViewById(R.id.notify_set_note)).setText("Period soon");
        screen.onOptionsItemSelected(new RoboMenuItem(1));

        assertEquals(1, AppSettings.getReminderFlags(context) & 1);
        assertEquals("Period soon", new JSONObject(AppSettings.getReminderJson1(context)).getString("text"));
        assertTrue(screen.isFinishing());
    }
}
