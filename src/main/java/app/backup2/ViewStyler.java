package app.backup2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Styles views to the screen they show on. apply/applyStyle/style lay a view tree out in the
 * direction of the app's current locale. The show/hide pairs move one step of a step-by-step
 * screen: going forward the next step slides in from the end side while the current one slides
 * out to the start side; the Reverse forms slide the other way (going back).
 */
public final class ViewStyler {

    private static final long DURATION = 300L;

    private ViewStyler() {
    }

    public static void apply(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());
    }

    public static void applyStyle(Activity activity, View view) {
        apply(activity, view);
    }

    public static void style(Activity activity, View view) {
        apply(activity, view);
    }

    public static void showView(Activity activity, View view) {
        slideIn(activity, view, 1);
    }

    public static void hideView(Activity activity, View view) {
        slideOut(activity, view, -1);
    }

    public static void showViewReverse(Activity activity, View view) {
        slideIn(activity, view, -1);
    }

    public static void hideViewReverse(Activity activity, View view) {
        slideOut(activity, view, 1);
    }

    /** Slides a panel up into view from below its place. */
    public static void showViewFromBottom(Activity activity, View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : DisplayUtil.getScreenHeight(activity));
        view.animate().translationY(0f).setDuration(DURATION).setListener(null).start();
    }

    private static float distance(Activity activity, View view, int side) {
        int width = view.getWidth() > 0 ? view.getWidth() : DisplayUtil.getScreenWidth(activity);
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            side = -side;
        }
        return side * width;
    }

    private static void slideIn(Activity activity, View view, int side) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationX(distance(activity, view, side));
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0f).setDuration(DURATION).setListener(null).start();
    }

    private static void slideOut(Activity activity, final View view, int side) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().translationX(distance(activity, view, side)).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        view.setTranslationX(0f);
                    }
                }).start();
    }
}
