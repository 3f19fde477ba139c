package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import dalnolor.pregnancy.ovulationtracker.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A fresh install: App starts, the splash runs its consent, ad and timing gates on their no-ad
     * paths and hands on in startNext, which asks for the alarm service under a hidden name and
     * gets none (README, "Starting the app"). The start stands on the splash there.
     */
    @Test
    public void aFreshStartRunsTheSplashToItsHandOff() {
        try {
            StartHost.startApp();
            fail("the hand-off gets no alarm service under its hidden name");
        } catch (NullPointerException e) {
            assertEquals("scheduleOneShot", e.getStackTrace()[0].getMethodName());
            assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("startNext")
                    && frame.getClassName().equals(SplashActivity.class.getName())));
        }
        assertTrue(StartHost.current instanceof SplashActivity);
    }

    /**
     * A splash destroyed (a rotation, say) while its timing gate is still pending hands on
     * nothing afterwards.
     */
    @Test
    public void aSplashDestroyedBeforeItsHandOffHandsOnNothing() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
