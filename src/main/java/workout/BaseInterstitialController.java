package workout;

import android.content.Context;

import plan.ActionPlan;
import timer.ActionTimer;

/**
 * The coach of a timed exercise step: tryShowAd hears each second with the step's state; this
 * base counts the last seconds aloud as ActionTimer does.
 */
public class BaseInterstitialController extends ActionTimer {

    public BaseInterstitialController(ActionPlan action) {
        super(action);
    }

    public void handleFailure(Context context, int failure) {
    }

    public void tryShowAd(Context context, int remaining, int total, boolean challenge, boolean hasPending, boolean allowsNext) {
        super.tick(context, remaining, total, challenge, hasPending, allowsNext);
    }
}
