package app.backup2;

import android.graphics.Typeface;

import app.coroutines.TypefaceCache;

/**
 * The typefaces the charts, calendars and note screens draw with, under the names they use:
 * regular text, bold titles, medium for what is highlighted or selected, light for small labels.
 * The typefaces themselves come from TypefaceCache.
 */
public class SingletonHolder {
    private static final SingletonHolder INSTANCE = new SingletonHolder();

    public static SingletonHolder getInstance() {
        return INSTANCE;
    }

    public Typeface getRegularTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getNormalTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface normalTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getDefaultTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getTextTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getValueTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getDayTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getBoldTypeface() {
        return TypefaceCache.getInstance().getBoldTypeface();
    }

    public Typeface getTitleTypeface() {
        return TypefaceCache.getInstance().getBoldTypeface();
    }

    public Typeface getHighlightTypeface() {
        return TypefaceCache.getInstance().getMediumTypeface();
    }

    public Typeface getSelectedTypeface() {
        return TypefaceCache.getInstance().getMediumTypeface();
    }

    public Typeface selectedTypeface() {
        return TypefaceCache.getInstance().getMediumTypeface();
    }

    public Typeface getPrimaryTypeface() {
        return TypefaceCache.getInstance().getMediumTypeface();
    }

    public Typeface getLargeTextTypeface() {
        return TypefaceCache.getInstance().getMediumTypeface();
    }

    public Typeface getSmallTypeface() {
        return TypefaceCache.getInstance().getLightTypeface();
    }

    public Typeface getSmallTextTypeface() {
        return TypefaceCache.getInstance().getLightTypeface();
    }

    public Typeface getSecondaryTypeface() {
        return TypefaceCache.getInstance().getLightTypeface();
    }

    public Typeface getLabelTypeface() {
        return TypefaceCache.getInstance().getLightTypeface();
    }

    public Typeface getMonoTypeface() {
        return Typeface.MONOSPACE;
    }

    public Typeface getNumberTypeface() {
        return TypefaceCache.getInstance().getMediumTypeface();
    }

    public Typeface getChartTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }

    public Typeface getPickerTypeface() {
        return TypefaceCache.getInstance().getRegularTypeface();
    }
}
