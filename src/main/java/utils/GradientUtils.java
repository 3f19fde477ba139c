package utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Gradients from the explore data's "bgcolor" triples: the first value is the angle in degrees
 * (as a gradient's android:angle, 0 left to right, 90 bottom to top, a multiple of 45), the other
 * two the start and end colours.
 */
public class GradientUtils {

    private static final GradientDrawable.Orientation[] BY_ANGLE = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};

    /** Null unless colors holds exactly the angle and two colours. */
    public static GradientDrawable createGradient(int[] colors) {
        if (colors == null || colors.length != 3) {
            return null;
        }
        int step = Math.floorMod(colors[0], 360) / 45;
        return new GradientDrawable(BY_ANGLE[step], new int[]{colors[1], colors[2]});
    }
}
