package settings;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.seltavio.dalnolor.PinActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PIN screen the start opens for a user with a PIN: four keys pressed give a code that is
 * compared with the stored one, and a wrong one is refused (the screen stays, says so, and
 * clears what was typed). The keypad's digits are hidden strings (each key appends ""), so
 * no right PIN can be typed here.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Test
    public void wrongPinIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        int uid = AppSettings.getUserId(context);
        AppSettings.userDao.insertUser(context,
                new User(uid, "me", "1234", "", "", "", "", 1, "", 0));

        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            pin.findViewById(R.id.digit_1).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        assertEquals(pin.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());
    }
}
