/*
 * Plays a full-window circular reveal around a target view. RevealBuilder adds an ImageView
 * overlay to the activity's decor view and grows it in a circle from the target's centre to the
 * farthest corner. When the grow ends, it runs the caller's callback and applies the builder's
 * enter and exit animations. One second later it shrinks the circle back and removes the overlay.
 * Color and base duration come from the static overrides when set, otherwise from defaults.
 */
package ui.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CircularRevealHelper {
    /**
     * Null means the default is used; the same holds for overrideDuration.
     */
    private static Integer overrideColor = null;

    private static Long overrideDuration = null;

    public static RevealBuilder newBuilder(Activity activity, View targetView) {
        return new RevealBuilder(activity, targetView);
    }

    static int getColor() {
        return resolveColor();
    }

    static long getDuration() {
        return resolveDuration();
    }

    private static int resolveColor() {
        Integer color = overrideColor;
        if (color != null) {
            return color;
        }

        // The default is a resource id, not an ARGB value, to match setImageResource in show.
        // setColor must likewise receive a resource id.
        return android.R.color.white;
    }

    private static long resolveDuration() {
        Long duration = overrideDuration;
        if (duration != null) {
            return duration;
        } else {
            // Base duration in milliseconds, used when no override is set.
            return 618;
        }
    }

    @SuppressLint({"NewApi"})
    public static class RevealBuilder {
        private RevealCallback callback;
        private float startRadius = 0.0F;
        private Activity activity;
        private View targetView;
        private int color;

        // Stays null until show computes it and is then kept, so a second show on the same builder
        // reuses the first duration.
        private Long duration;

        private int enterAnim;
        private int exitAnim;

        public RevealBuilder(Activity activity, View targetView) {
            this.color = CircularRevealHelper.getColor();
            this.enterAnim = android.R.anim.fade_in;
            this.exitAnim = android.R.anim.fade_out;

            this.activity = activity;
            this.targetView = targetView;
        }

        public RevealBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        private void runCallback() {
            // show must have set a callback first; runCallback is reached only from show and from
            // the end listener.
            this.callback.onRevealEnd();
        }

        public void show(RevealCallback callback) {
            this.callback = callback;

            int[] location = new int[2];
            this.targetView.getLocationInWindow(location);
            // The target's centre in window coordinates, matching the decor view that hosts the
            // overlay.
            int centerX = location[0] + this.targetView.getWidth() / 2;
            int centerY = location[1] + this.targetView.getHeight() / 2;
            ImageView revealView = new ImageView(this.activity);
            revealView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            revealView.setImageResource(this.color);
            ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            decorView.addView(revealView, width, height);
            int maxX = Math.max(centerX, width - centerX);
            int maxY = Math.max(centerY, height - centerY);
            // The distance to the farthest corner plus one. On a 1080x1920 window with centre
            // (540, 1700), maxX 540 and maxY 1700 give 1784.
            int maxRadius = (int) Math.sqrt((maxX * maxX + maxY * maxY)) + 1;

            try {
                Animator animator = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, this.startRadius, (float) maxRadius);
                int diagonal = (int) Math.sqrt((width * width + height * height)) + 1;
                // scale the base duration by the share of the screen diagonal the reveal has to cover
                if (this.duration == null) {
                    // With that example the diagonal is 2203, the ratio 0.81 and its square root
                    // 0.90, so 618 ms becomes 556 ms.
                    this.duration = (long) (CircularRevealHelper.getDuration() * Math.sqrt((maxRadius * 1.0 / diagonal)));
                }
                long revealDuration = this.duration;
                // The grow runs for 90% of the duration, 500 ms in the example, while the shrink
                // later uses all 556 ms.
                animator.setDuration((long) (revealDuration * 0.9));
                animator.addListener(new RevealAnimListener(this, revealView, centerX, centerY, maxRadius, revealDuration, decorView));
                animator.start();
            } catch (Exception e) {
                e.printStackTrace();
                // If the animator cannot be created, the callback runs at once so the caller still
                // proceeds.
                this.runCallback();
            }

        }

        class RevealAnimListener extends AnimatorListenerAdapter {
            final int centerX;
            final int centerY;
            final long duration;
            final ViewGroup decorView;
            final RevealBuilder builder;
            final int maxRadius;
            final ImageView view;

            RevealAnimListener(RevealBuilder builder, ImageView view, int centerX, int centerY, int maxRadius, long duration, ViewGroup decorView) {
                this.builder = builder;
                this.view = view;
                this.centerX = centerX;
                this.centerY = centerY;
                this.maxRadius = maxRadius;
                this.duration = duration;
                this.decorView = decorView;
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                builder.runCallback();
                // Called right after the callback, so it applies to an activity start or finish
                // made there.
                builder.activity.overridePendingTransition(builder.enterAnim, builder.exitAnim);
                // The shrink is delayed by one second and posted on the target view.
                builder.targetView.postDelayed(new RevealRunnable(this), 1000);
            }

            class RevealRunnable implements Runnable {
                final RevealAnimListener listener;

                RevealRunnable(RevealAnimListener listener) {
                    this.listener = listener;
                }

                public void run() {

                    // Nothing is shrunk once the activity is finishing.
                    if (listener.builder.activity.isFinishing()) {
                        return;
                    }

                    try {
                        // Uses the same centre with the radii swapped, so the circle closes from
                        // maxRadius back to startRadius.
                        Animator animator = ViewAnimationUtils.createCircularReveal(this.listener.view, this.listener.centerX, this.listener.centerY, this.listener.maxRadius, this.listener.builder.startRadius);
                        animator.setDuration(this.listener.duration);
                        animator.addListener(new RemoveViewListener(this));
                        animator.start();
                    } catch (Exception e) {
                        e.printStackTrace();

                        try {
                            // If the shrink cannot start, the overlay is removed at once.
                            this.listener.decorView.removeView(this.listener.view);
                        } catch (Exception removeError) {
                            removeError.printStackTrace();
                        }
                    }

                }

                class RemoveViewListener extends AnimatorListenerAdapter {
                    final RevealRunnable runnable;

                    RemoveViewListener(RevealRunnable runnable) {
                        this.runnable = runnable;
                    }

                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        try {
                            RevealAnimListener listener = this.runnable.listener;
                            // Removing the overlay after the shrink uncovers the window
                            // underneath.
                            listener.decorView.removeView(listener.view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Called once the grow ends, or at once if it could not start.
     */
    public interface RevealCallback {
        void onRevealEnd();
    }
}
