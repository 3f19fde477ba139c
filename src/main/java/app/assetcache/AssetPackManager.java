package app.assetcache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * The skin packs and themes the theme screen offers, with their pictures. A picture is a drawable
 * id, or the path of a downloaded file of the same name under files/assetpack, which wins when present.
 * The lists and maps are built once and kept until clearCaches().
 */
public class AssetPackManager {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_UNLOCKED_PACKS = "unlockedPacks";
    private static final String KEY_UNLOCKED_THEMES = "unlockedThemes";
    private static final String PACK_DIR = "assetpack";

    /** The skins by name, the first free, with their thumbnail and their background. */
    private static final String[] PACK_NAMES = {"skin.white.purple", "skin.white.pink", "skin.white.yellow"};
    private static final int[] PACK_IMAGES = {R.drawable.ic_sc_dialog_bg_purple, R.drawable.insight_img_card_image_white, R.drawable.ic_sc_dialog_bg_yellow};
    private static final int[] PACK_BACKGROUNDS = {R.drawable.bg_purple_star, R.drawable.light_background, R.drawable.sc_dialog_bg_yellow};

    /** The themes by id (0, 1, ...), the first free. */
    private static final int[] THEME_IMAGES = {R.drawable.ic_icon_res, R.drawable.ic_icon_res_2, R.drawable.ic_icon_res_3,
            R.drawable.ic_icon_res_4, R.drawable.ic_icon_res_5, R.drawable.ic_icon_res_6, R.drawable.ic_icon_res_7,
            R.drawable.ic_icon_res_8, R.drawable.ic_icon_res_9, R.drawable.ic_icon_res_10, R.drawable.ic_icon_res_11};

    private static List<PackItem> packItems;
    private static List<ThemeItem> themeItems;
    private static Map<String, Object> nameResourceMap;
    private static Map<String, Object> secondaryNameResourceMap;
    private static Map<Integer, Object> drawableIdMap;

    private static List<String> getList(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(key, "");
        return saved.isEmpty() ? new ArrayList<String>() : Arrays.asList(saved.split(","));
    }

    /** The downloaded file's path if there is one, else the bundled drawable. */
    private static Object find(Context context, String name, int fallback) {
        File file = new File(new File(context.getFilesDir(), PACK_DIR), name + ".png");
        return file.exists() ? file.getAbsolutePath() : fallback;
    }

    public static synchronized List<PackItem> getItems(Context context) {
        if (packItems == null) {
            List<String> unlocked = getList(context, KEY_UNLOCKED_PACKS);
            packItems = new ArrayList<>();
            for (int i = 0; i < PACK_NAMES.length; i++) {
                boolean premium = i > 0;
                packItems.add(new PackItem(PACK_NAMES[i], find(context, PACK_NAMES[i], PACK_IMAGES[i]),
                        premium, premium, premium && !unlocked.contains(PACK_NAMES[i])));
            }
        }
        return packItems;
    }

    public static synchronized List<ThemeItem> getIdItems(Context context) {
        if (themeItems == null) {
            List<String> unlocked = getList(context, KEY_UNLOCKED_THEMES);
            themeItems = new ArrayList<>();
            for (int i = 0; i < THEME_IMAGES.length; i++) {
                boolean premium = i > 0;
                themeItems.add(new ThemeItem(i, getDrawableIdMap(context).get(i),
                        premium, premium, premium && !unlocked.contains(String.valueOf(i))));
            }
        }
        return themeItems;
    }

    /** The pack thumbnails by pack name. */
    public static synchronized Map<String, Object> getNameResourceMap(Context context) {
        if (nameResourceMap == null) {
            nameResourceMap = new LinkedHashMap<>();
            for (int i = 0; i < PACK_NAMES.length; i++) {
                nameResourceMap.put(PACK_NAMES[i], find(context, PACK_NAMES[i], PACK_IMAGES[i]));
            }
        }
        return nameResourceMap;
    }

    /** The screen backgrounds by pack name. */
    public static synchronized Map<String, Object> getSecondaryNameResourceMap(Context context) {
        if (secondaryNameResourceMap == null) {
            secondaryNameResourceMap = new LinkedHashMap<>();
            for (int i = 0; i < PACK_NAMES.length; i++) {
                secondaryNameResourceMap.put(PACK_NAMES[i], find(context, PACK_NAMES[i] + ".bg", PACK_BACKGROUNDS[i]));
            }
        }
        return secondaryNameResourceMap;
    }

    /** The theme pictures by theme id. */
    public static synchronized Map<Integer, Object> getDrawableIdMap(Context context) {
        if (drawableIdMap == null) {
            drawableIdMap = new HashMap<>();
            for (int i = 0; i < THEME_IMAGES.length; i++) {
                drawableIdMap.put(i, find(context, "theme" + i, THEME_IMAGES[i]));
            }
        }
        return drawableIdMap;
    }

    /** The picture shown on a locked theme. */
    public static Object findBannerFile(Context context) {
        return find(context, "banner", R.drawable.icon_locked);
    }

    /** The picture shown on a locked pack. */
    public static Object findPackFile(Context context) {
        return find(context, "pack", R.drawable.lock);
    }

    /** The picture of the "no premium" dialog. */
    public static Object findIconFile(Context context) {
        return find(context, "icon", R.drawable.ic_premium);
    }

    /** Drops the built lists and maps, so locks and pictures are read again. */
    public static synchronized void clearCaches() {
        packItems = null;
        themeItems = null;
        nameResourceMap = null;
        secondaryNameResourceMap = null;
        drawableIdMap = null;
    }

    // needsUpdate for TodayFragment (a skin other than the free first one is applied)
    public static boolean needsUpdate(Context context) {
        return !PACK_NAMES[0].equals(ThemeUtils.getCurrentTheme(context));
    }
}
