package workout;

import android.content.Context;

import plan.ActionPlan;
import timer.ActionTimer;

/**
 * The coach of an exercise step that speaks its start: the exercise's name (primary unit) and,
 * for a counted exercise, its repetitions (secondary unit). This base speaks nothing itself.
 */
public class BaseAdController extends ActionTimer {

    public BaseAdController(ActionPlan action) {
        super(action);
    }

    public void onConsentChanged(Context context, boolean isAdFree) {
    }

    public void handleFailure(Context context, int failure) {
    }

    /** The exercise's name, or "" when the step is unknown. */
    public String getPrimaryUnitId(Context context) {
        ExerciseInfo info = action != null ? action.getActionInfo() : null;
        return info != null && info.name != null ? info.name : "";
    }

    /** The step's repetitions as text, or "" when the step is unknown. */
    public String getSecondaryUnitId(Context context) {
        return action != null && action.getTarget() != null ? String.valueOf(action.getTarget().time) : "";
    }

    public void preloadAd(Context context) {
    }

    /** Lets the step start at once. */
    public void showAd(Context context, int round, TimerListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
