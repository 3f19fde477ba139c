package screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

import com.seltavio.dalnolor.activity.guide.anim.OpenAnimActivity;

import app.common.AppSettings;

import static org.robolectric.Shadows.shadowOf;

/** Runs the onboarding's last step as GuideDateActivity.goToNextPage does (that screen can't be
 *  created here: GuideStepProgress parses a hidden colour), then the screen it opens. */
final class Screens {
    static Activity finishGuide(int cycleLength, int periodLength, long lastPeriodStart) {
        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.saveCycleLength(guide, cycleLength);
        AppSettings.savePeriodLength(guide, periodLength);
        OpenAnimActivity.Companion.start(guide, "", "", false, lastPeriodStart);
        Intent next = shadowOf(guide).getNextStartedActivity();
        Activity anim = Robolectric.buildActivity(OpenAnimActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppSettings.reloadData(anim);
        return anim;
    }
}
