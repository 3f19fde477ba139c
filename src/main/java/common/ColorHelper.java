package common;

/**
 * Colour values as text, as the explore templates read them.
 */
public class ColorHelper {

    /** A colour int as "#AARRGGBB", e.g. 0xFF3366CC gives "#FF3366CC". */
    public static String toColorString(int color) {
        return String.format("#%08X", color);
    }
}
