package selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.common.AppSettings;
import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.CompleteActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.SportNotificationSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The workout reminder screen, opened from the bell of a finished workout (its rows are cast to the layout's containers). */
@RunWith(RobolectricTestRunner.class)
public class SportReminderScreenTest {
    @Test
    public void reminderOpensFromTheCompleteScreenAndItsSwitchShowsTheSettings() throws Exception {
        Intent done = new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class)
                .putExtra(CompleteActivity.EXTRA_SHOW_TYPE, 11);
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, done).setup().get();
        Thread.sleep(550); // past the click debounce
        complete.findViewById(R.id.iv_notification).performClick();
        Intent opened = shadowOf(complete).getNextStartedActivity();
        assertEquals(SportNotificationSetActivity.class.getName(), opened.getComponent().getClassName());

        SportNotificationSetActivity set = Robolectric.buildActivity(SportNotificationSetActivity.class, opened).setup().get();
        View settings = set.findViewById(R.id.sport_notification_set_view_13);
        assertEquals(View.GONE, settings.getVisibility()); // no reminder saved: switched off
        assertFalse(((TextView) set.findViewById(R.id.sport_notification_set_view_3)).getText().toString().isEmpty()); // the time
        set.findViewById(R.id.sport_notification_set_view_7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, settings.getVisibility());
    }

    @Test
    public void anEnabledReminderSwitchedOffDoesNotCloseWithoutAskingToSave() {
        Context c = RuntimeEnvironment.getApplication();
        AppSettings.setReminderEnabled13(c, true);
        AppSettings.setReminderJson13(c, "{\"\":1}"); // its keys are hidden texts ("" here): switched on
        Intent open = new Intent(c, SportNotificationSetActivity.class).putExtra(SportNotificationSetActivity.EXTRA_REMINDER_TYPE, 13);
        SportNotificationSetActivity set = Robolectric.buildActivity(SportNotificationSetActivity.class, open).setup().get();
        set.findViewById(R.id.sport_notification_set_view_7).performClick(); // switch off
        set.handleBackPress();
        assertFalse(set.isFinishing());
    }
}
