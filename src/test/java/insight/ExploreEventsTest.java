package insight;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import explore.AnalyticsTracker;
import explore.ExploreAnalytics;

/** Explore's show events reach the registered tracker. */
@RunWith(RobolectricTestRunner.class)
public class ExploreEventsTest {

    @Test
    public void moduleShowIsSentToTracker() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        AnalyticsTracker.register(context, "explore_default", new AnalyticsTracker.Callback() {
            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public void logEvent(String event, String value) {
                sent.add(event + ":" + value);
            }

            @Override
            public Context wrapContext(Context c) {
                return c;
            }
        });

        ExploreAnalytics.logModuleShow(context, 3);

        assertTrue(sent.toString(), sent.contains("explore_module_show:3"));
    }
}
