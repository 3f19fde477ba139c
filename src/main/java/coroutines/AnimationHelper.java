package coroutines;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** Small view animations of the article pages. */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /** Grows the view by a fifth and back, drawing the eye to a choice just made. */
    public static void pulse(View view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f, 1f));
        set.setDuration(300);
        set.start();
    }
}
