package timer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.TextView;

/**
 * The count-in number's animation: it rises by the given distance while it shrinks to half its
 * size (the text size it is drawn at) and fades out.
 */
public class AnimUtils {
    public static Animator createTextAnimator(TextView view, float textSize, int distance) {
        view.setAlpha(1f);
        view.setTranslationY(0f);
        ObjectAnimator rise = ObjectAnimator.ofFloat(view, "translationY", 0f, -distance);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rise, fade, shrinkX, shrinkY);
        set.setDuration(900L);
        set.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0f);
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        return set;
    }
}
