package app.backup2;

import android.content.Context;

/**
 * Which ad groups the ad lists take, as the developer options toggle them (all by default). The
 * lists name the groups left out, joined by commas, and are empty when none is: the banners'
 * (primary) list counts the groups, the full-screen (secondary) list the groups and the variants.
 */
public class FilterConfig {
    public static boolean includeFirstGroup = true;
    public static boolean includeSecondGroup = true;
    public static boolean includeThirdGroup = true;
    public static boolean includeFourthGroup = true;
    public static boolean includeFifthGroup = true;
    public static boolean includeSixthGroup = true;
    public static boolean includeSeventhGroup = true;
    public static boolean includeEighthGroup = true;
    public static boolean includeNinthGroup = true;
    public static boolean includeFirstVariant = true;
    public static boolean includeSecondVariant = true;

    public static String buildPrimaryList(Context context) {
        StringBuilder list = new StringBuilder();
        boolean[] groups = {includeFirstGroup, includeSecondGroup, includeThirdGroup, includeFourthGroup,
                includeFifthGroup, includeSixthGroup, includeSeventhGroup, includeEighthGroup, includeNinthGroup};
        for (int i = 0; i < groups.length; i++) {
            if (!groups[i]) {
                add(list, "g" + (i + 1));
            }
        }
        return list.toString();
    }

    public static String buildSecondaryList(Context context) {
        StringBuilder list = new StringBuilder(buildPrimaryList(context));
        if (!includeFirstVariant) {
            add(list, "v1");
        }
        if (!includeSecondVariant) {
            add(list, "v2");
        }
        return list.toString();
    }

    private static void add(StringBuilder list, String name) {
        if (list.length() > 0) {
            list.append(',');
        }
        list.append(name);
    }
}
