package app.coroutines;

import android.content.Context;

import app.backup2.DisplayUtil;

/** Screen sizes for the article pages: those of DisplayUtil, and the screen height in dp. */
public final class DisplayUtils {

    private DisplayUtils() {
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

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    /** The given height in pixels as dp. */
    public static float getScaleFactor(Context context, int height) {
        return height / context.getResources().getDisplayMetrics().density;
    }
}
