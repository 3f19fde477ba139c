package timer;

import android.content.Context;

import plan.ActionPlan;
import workout.ExerciseInfo;

/**
 * The coach of a challenge: besides the spoken count it tells the info text what is being done,
 * how far the challenge is and the time booked so far.
 */
public class ChallengeTimer extends ActionTimer {

    public ChallengeTimer(ActionPlan action) {
        super(action);
    }

    public String getInfoHeader(Context context) {
        ExerciseInfo info = action != null ? action.getActionInfo() : null;
        return info != null && info.name != null ? info.name : "";
    }

    public String getInfoBody(Context context) {
        if (action == null || action.actions == null) {
            return "";
        }
        return (action.getCurrentIndex() + 1) + "/" + action.actions.size();
    }

    public String getInfoFooter(Context context) {
        return action != null ? TimeFormat.format(action.getExerciseTime() * 1000L) : "";
    }
}
