package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
