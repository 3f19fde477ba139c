package app.assetcache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * The current skin (the pack chosen on the theme screen, stored in the settings by name) and the
 * colours, icons and backgrounds the screens take from it.
 */
public class ThemeUtils {

    /** The settings file and key the current skin is kept under. */
    private static final String PREFS_NAME = "settings";
    private static final String KEY_SKIN = "skinName";
    private static final String KEY_BACKGROUND = "backgroundKey";

    /** The skin used until one is chosen, and the fallback callers switch to. */
    private static final String DEFAULT_SKIN = "skin.white.purple";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- the current skin ----

    public static String getCurrentTheme(Context context) {
        return getPrefs(context).getString(KEY_SKIN, DEFAULT_SKIN);
    }

    public static void setCurrentTheme(Context context, String name) {
        getPrefs(context).edit().putString(KEY_SKIN, name).apply();
    }

    public static String getCurrentPackName(Context context) {
        return getCurrentTheme(context);
    }

    public static String getCurrentThemeName(Context context) {
        return getCurrentTheme(context);
    }

    public static String getThemeName(Context context) {
        return getCurrentTheme(context);
    }

    public static String getThemeKey(Context context) {
        return getCurrentTheme(context);
    }

    public static String getSelectedSkin(Context context) {
        return getCurrentTheme(context);
    }

    public static String getThemeResId(Context context) {
        return getCurrentTheme(context);
    }

    public static String getColorScheme(Context context) {
        return getCurrentTheme(context);
    }

    public static String getColorTheme(Context context) {
        return getCurrentTheme(context);
    }

    public static void setThemeName(Context context, String name) {
        setCurrentTheme(context, name);
    }

    public static void saveThemeName(Context context, String name) {
        setCurrentTheme(context, name);
    }

    public static void setThemeKey(Context context, String name) {
        setCurrentTheme(context, name);
    }

    public static void setSkin(Context context, String name) {
        setCurrentTheme(context, name);
    }

    /** The background picture chosen for the entry screen; the skin's own until one is saved. */
    public static String getBackgroundKey(Context context) {
        return getPrefs(context).getString(KEY_BACKGROUND, getCurrentTheme(context));
    }

    public static void saveBackgroundKey(Context context, String key) {
        getPrefs(context).edit().putString(KEY_BACKGROUND, key).apply();
    }

    // ---- dark or light ----

    /** A skin is dark when its name says so ("skin.black.*", "*.dark", "*.night"). */
    public static boolean isDarkTheme(Context context) {
        String name = getCurrentTheme(context).toLowerCase();
        return name.contains("black") || name.contains("dark") || name.contains("night");
    }

    public static boolean isDarkMode(Context context) {
        return isDarkTheme(context);
    }

    public static boolean isNightMode(Context context) {
        return isDarkTheme(context);
    }

    public static boolean isNightTheme(Context context) {
        return isDarkTheme(context);
    }

    // ---- colours ----

    private static int color(Context context, int light, int dark) {
        return context.getResources().getColor(isDarkTheme(context) ? dark : light);
    }

    /** The skin's accent: the last part of its name picks it. */
    public static int getAccentColor(Context context) {
        String name = getCurrentTheme(context);
        int id;
        if (name.endsWith("pink")) {
            id = R.color.K_pink;
        } else if (name.endsWith("yellow")) {
            id = R.color.lt_yellow;
        } else if (name.endsWith("blue")) {
            id = R.color.block_stroke_blue;
        } else if (name.endsWith("green")) {
            id = R.color.colorGreen;
        } else {
            id = R.color.colorPurple;
        }
        return context.getResources().getColor(id);
    }

    public static int getThemeColor(Context context) {
        return getAccentColor(context);
    }

    public static int getPrimaryColor(Context context) {
        return getAccentColor(context);
    }

    public static int getMainColor(Context context) {
        return getAccentColor(context);
    }

    public static int getSelectedColor(Context context) {
        return getAccentColor(context);
    }

    public static int getHighlightColor(Context context) {
        return getAccentColor(context);
    }

    public static int getAccentTextColor(Context context) {
        return getAccentColor(context);
    }

    public static int getWheelColor(Context context) {
        return getAccentColor(context);
    }

    public static int getHeaderColor(Context context) {
        return getAccentColor(context);
    }

    public static int getSecondaryColor(Context context) {
        return context.getResources().getColor(R.color.tg_secondary);
    }

    public static int getPrimaryTextColor(Context context) {
        return color(context, R.color.text_primary_light, R.color.text_primary_dark);
    }

    public static int primaryTextColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getTextColorPrimary(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getTextColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getContentTextColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getNormalTextColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getTitleColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getTitleTextColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getDayTextColor(Context context) {
        return getPrimaryTextColor(context);
    }

    public static int getSelectedDayTextColor(Context context) {
        return context.getResources().getColor(R.color.white);
    }

    public static int getSecondaryTextColor(Context context) {
        return color(context, R.color.text_secondary_light, R.color.text_secondary_dark);
    }

    public static int secondaryTextColor(Context context) {
        return getSecondaryTextColor(context);
    }

    public static int getTextColorSecondary(Context context) {
        return getSecondaryTextColor(context);
    }

    public static int getSubTextColor(Context context) {
        return getSecondaryTextColor(context);
    }

    public static int getSubtextColor(Context context) {
        return getSecondaryTextColor(context);
    }

    public static int getLabelColor(Context context) {
        return getSecondaryTextColor(context);
    }

    public static int getTertiaryTextColor(Context context) {
        return color(context, R.color.text_hint_light, R.color.text_hint_dark);
    }

    public static int getMutedColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int getUnselectedColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int getNoDataColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int getDisabledPrimaryTextColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int getDisabledSecondaryTextColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int disabledSecondaryTextColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int disabledTextColor(Context context) {
        return getTertiaryTextColor(context);
    }

    public static int getBackgroundColor(Context context) {
        return color(context, R.color.white, R.color.insight_black);
    }

    public static int getDividerColor(Context context) {
        return context.getResources().getColor(R.color.divide);
    }

    public static int getIconColor(Context context) {
        return color(context, R.color.icon_text_color, R.color.white);
    }

    public static int getMenuIconColor(Context context) {
        return getIconColor(context);
    }

    // ---- drawables and styles ----

    public static int getCheckedIcon(Context context) {
        return R.drawable.ic_checkbox_checked;
    }

    public static int checkedIcon(Context context) {
        return getCheckedIcon(context);
    }

    public static int getUncheckedIcon(Context context) {
        return R.drawable.ic_checkbox_unchecked;
    }

    public static int uncheckedIcon(Context context) {
        return getUncheckedIcon(context);
    }

    public static int getSwitchOnIcon(Context context) {
        return R.drawable.ui_switch_on;
    }

    public static int getOnIcon(Context context) {
        return getSwitchOnIcon(context);
    }

    public static int getSwitchOffIcon(Context context) {
        return R.drawable.toolbar_switch_button_off;
    }

    public static int getOffIcon(Context context) {
        return getSwitchOffIcon(context);
    }

    public static int getSelectedIcon(Context context) {
        return R.drawable.check_on;
    }

    public static int getUnselectedIcon(Context context) {
        return R.drawable.check_off;
    }

    /** The underline of an input field that has the focus. */
    public static int getFocusDrawable(Context context) {
        return R.drawable.bowel_check_line;
    }

    public static int getIconRes(Context context) {
        return getFocusDrawable(context);
    }

    public static int getNavIcon(Context context) {
        return R.drawable.dot;
    }

    public static int getDayMarkerIcon(Context context) {
        return R.drawable.day_icon;
    }

    public static int getItemBackground(Context context) {
        return R.drawable.ui_setting_item;
    }

    public static int getDefaultBackground(Context context) {
        return isDarkTheme(context) ? R.drawable.dark_background : R.drawable.light_background;
    }

    public static int getDefaultBackgroundRes(Context context) {
        return getDefaultBackground(context);
    }

    public static int getFallbackBackgroundResource(Context context) {
        return getDefaultBackground(context);
    }

    public static int getDialogTheme() {
        return R.style.base_dialog_style;
    }

    public static int getDialogTheme(Context context) {
        return getDialogTheme();
    }

    public static int getTheme(Context context) {
        return getDialogTheme();
    }

    // ---- the device ----

    /** True when the screen keeps a strip of its height for the system's navigation buttons. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
