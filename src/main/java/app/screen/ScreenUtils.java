package app.screen;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowInsetsControllerCompat;

import app.backup2.DisplayUtil;

/**
 * Screen sizes, unit conversions and the status bar's colour. Sizes and conversions are
 * DisplayUtil's; the status bar takes dark icons when its colour is light.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), color);
        }
    }

    public static void setStatusBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        window.setStatusBarColor(color);
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(ColorUtils.calculateLuminance(color) > 0.5);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }

    /** Width over height. */
    public static float getScreenRatio(Context context) {
        int height = getScreenHeight(context);
        return height == 0 ? 0f : (float) getScreenWidth(context) / height;
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        return DisplayUtil.sp2px(context, sp);
    }
}
