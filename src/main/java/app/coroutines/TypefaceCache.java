/*
 * Hands out shared Typeface objects for text items. For the Roboto family, each weight name maps
 * to a lazily created system sans-serif variant, which is cached in its own field and replaced by
 * Typeface.DEFAULT if creation throws. Other families are looked up in a map that getTypefaceMap
 * exposes for callers to fill, keyed by "family_weight". Any miss is logged and falls back to the
 * default typeface. Only getInstance is synchronized.
 */
package app.coroutines;

import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

import app.model2.ContentItem;

public class TypefaceCache {
    private static TypefaceCache instance;
    private Typeface blackTypeface;
    private Typeface boldTypeface;
    private Typeface condensedTypeface;
    private Typeface lightTypeface;
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    /**
     * Created empty on first access; keys have the form "family_weight", for example "Serif_Bold".
     */
    private HashMap<String, Typeface> typefaceMap;

    public static synchronized TypefaceCache getInstance() {
        if (instance == null) {
            instance = new TypefaceCache();
        }
        return instance;
    }

    public HashMap<String, Typeface> getTypefaceMap() {
        if (this.typefaceMap == null) {
            this.typefaceMap = new HashMap<>();
        }
        return this.typefaceMap;
    }

    /**
     * Black has no separate system family here, so it is approximated by medium sans-serif in
     * bold.
     */
    public Typeface getBlackTypeface() {
        if (this.blackTypeface == null) {
            try {
                this.blackTypeface = Typeface.create("sans-serif-medium", Typeface.BOLD);
            } catch (Exception exception) {
                this.blackTypeface = Typeface.DEFAULT;
            }
        }
        return this.blackTypeface;
    }

    public Typeface getBoldTypeface() {
        if (this.boldTypeface == null) {
            try {
                this.boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
            } catch (Exception exception) {
                this.boldTypeface = Typeface.DEFAULT;
            }
        }
        return this.boldTypeface;
    }

    /**
     * Condensed is created bold, unlike the light, medium and regular variants.
     */
    public Typeface getCondensedTypeface() {
        if (this.condensedTypeface == null) {
            try {
                this.condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
            } catch (Exception exception) {
                this.condensedTypeface = Typeface.DEFAULT;
            }
        }
        return this.condensedTypeface;
    }

    public Typeface getLightTypeface() {
        if (this.lightTypeface == null) {
            try {
                this.lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            } catch (Exception exception) {
                this.lightTypeface = Typeface.DEFAULT;
            }
        }
        return this.lightTypeface;
    }

    public Typeface getMediumTypeface() {
        if (this.mediumTypeface == null) {
            try {
                this.mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } catch (Exception exception) {
                this.mediumTypeface = Typeface.DEFAULT;
            }
        }
        return this.mediumTypeface;
    }

    public Typeface getRegularTypeface() {
        if (this.regularTypeface == null) {
            try {
                this.regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
            } catch (Exception exception) {
                this.regularTypeface = Typeface.DEFAULT;
            }
        }
        return this.regularTypeface;
    }

    /**
     * Matching "Roboto" and its weight names ignores case, while the map lookup for other families
     * is case-sensitive. A Roboto weight outside the six known names, such as "Thin", falls
     * through to the logged miss and returns Typeface.DEFAULT.
     */
    public Typeface getTypeface(ContentItem contentItem) {
        String family = contentItem.getFontFamily();
        String style = contentItem.getFontWeight();
        String key = family + "_" + style;
        if (family.equalsIgnoreCase("Roboto")) {
            if (style.equalsIgnoreCase("Condensed")) {
                return getCondensedTypeface();
            }
            if (style.equalsIgnoreCase("Light")) {
                return getLightTypeface();
            }
            if (style.equalsIgnoreCase("Regular")) {
                return getRegularTypeface();
            }
            if (style.equalsIgnoreCase("Medium")) {
                return getMediumTypeface();
            }
            if (style.equalsIgnoreCase("Bold")) {
                return getBoldTypeface();
            }
            if (style.equalsIgnoreCase("Black")) {
                return getBlackTypeface();
            }
        } else {
            Typeface typeface1 = null;
            // A key that is present but mapped to null is treated as a miss.
            if (getTypefaceMap().containsKey(key)) {
                typeface1 = getTypefaceMap().get(key);
            }
            if (typeface1 != null) {
                return typeface1;
            }
        }
        // Both unknown Roboto weights and unmapped families reach this point and return the
        // platform default.
        Log.e("FontUtil", "Miss Typeface: " + key);
        return Typeface.DEFAULT;
    }
}
