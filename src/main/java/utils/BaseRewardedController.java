package utils;

import android.content.Context;

import plan.ActionPlan;
import timer.ActionTimer;

/**
 * The coach of a rest between exercises: showAdAboveThreshold hears each second of the rest; this
 * base counts the last seconds aloud as ActionTimer does.
 */
public class BaseRewardedController extends ActionTimer {

    public BaseRewardedController(ActionPlan action) {
        super(action);
    }

    public void handleFailure(Context context, int failure) {
    }

    public void showAdAboveThreshold(Context context, int remaining, int total, boolean challenge, boolean hasPending, boolean allowsNext) {
        super.tick(context, remaining, total, challenge, hasPending, allowsNext);
    }
}
