package timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import plan.ActionPlan;
import voice.VoiceHelper;

/**
 * The coach of one step of a workout session: told of every second of an exercise or a rest, it
 * speaks the last seconds of the count. Subclasses add what runs between steps.
 */
public abstract class ActionTimer {
    protected final ActionPlan action;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public interface TimerListener {
        default void onReady() {
        }

        default void onComplete() {
        }
    }

    public ActionTimer(ActionPlan action) {
        this.action = action;
    }

    /**
     * Gets ready for a step of the given length; the listener hears when it may start.
     */
    public void prepare(Context context, int durationSeconds, TimerListener listener) {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void start(Context context) {
    }

    public void start(Context context, boolean allowsNext) {
        start(context);
    }

    /**
     * A second of an exercise passed: the last three are counted aloud.
     */
    public void onTick(Context context, int current, int total, boolean allowsNext, TextView infoText) {
        speakCount(context, total - current);
    }

    /**
     * A second of a rest passed: the last three are counted aloud.
     */
    public void tick(Context context, int remaining, int total, boolean challenge, boolean hasPending, boolean allowsNext) {
        speakCount(context, remaining);
    }

    private void speakCount(Context context, int remaining) {
        if (context != null && remaining > 0 && remaining <= 3) {
            VoiceHelper.speak(context, String.valueOf(remaining), true);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
