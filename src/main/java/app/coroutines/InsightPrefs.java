/*
 * Stores app settings in the private "insight" SharedPreferences file, behind a single shared
 * instance with in-memory caches. Getters load a value from the file on first use and keep it in a
 * field. Setters update the field and then persist it with apply(), which writes asynchronously,
 * so later getter calls see the new value at once. "Not loaded" is marked by -1 for numbers and
 * tri-state booleans, and by an empty string for text, so a stored empty string is read from the
 * file again on each call. Saved insights are kept as "id_name#" tokens, and liked insights as a
 * JSON array of LikeRecord objects.
 */
package app.coroutines;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.LikeRecord;

public class InsightPrefs {
    private static InsightPrefs prefs = null;
    private int appIconResId;
    private int autoSecond;
    private float baseScale;
    /**
     * Tri-state cache: -1 means not loaded, 0 false, 1 true; this class only reads it from
     * preferences.
     */
    private int darkModeCache;
    private int debugModeCache;
    private String emailFeedback;
    private String feedbackColor;
    private String fileProvider = "";
    private String country = "";
    private String versionCode = "";
    private float lineSpacingMult;
    private String likedInsightJson;
    private String language;
    /**
     * Kept only in memory and never persisted; it stays null until setPdfNames or getPdfFileName
     * creates it.
     */
    private HashMap<Integer, String> pdfNames = null;
    /**
     * Raw "id_name#id_name#" text, parsed by shuffleSavedInsight and containsInsight.
     */
    private String savedInsight;
    private int shareType;
    private int showIntroCache;
    private int showNaviBar;
    private int showTopicIntroCache;
    private String urlAutoFeedback;

    /**
     * Sets every cache to its "not loaded" sentinel; a separately constructed instance keeps
     * caches apart from the one getInstance returns.
     */
    public InsightPrefs() {
        this.versionCode = "";
        this.showNaviBar = -1;
        this.shareType = -1;
        this.darkModeCache = -1;
        this.debugModeCache = -1;
        this.showIntroCache = -1;
        this.showTopicIntroCache = -1;
        this.urlAutoFeedback = "";
        this.emailFeedback = "";
        this.likedInsightJson = "";
        this.language = "";
        this.country = "";
        this.feedbackColor = "";
        this.lineSpacingMult = -1.0F;
        this.baseScale = -1.0F;
        this.autoSecond = -1;
        this.appIconResId = -1;
        this.savedInsight = "";
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized InsightPrefs getInstance() {
        if (prefs == null) {
            prefs = new InsightPrefs();
        }
        return prefs;
    }

    private SharedPreferences getPrefs(Context context) {
        try {
            return context.getSharedPreferences("insight", Context.MODE_PRIVATE);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
            return context.getSharedPreferences("insight", Context.MODE_PRIVATE);
        }
    }

    /**
     * Same pattern as the other setters: the field changes first, and apply() then writes to disk
     * in the background.
     */
    public void setEmailFeedback(Context context, String value) {
        this.emailFeedback = value;
        getPrefs(context).edit().putString("email_feedback", value).apply();
    }

    public void setFileProvider(Context context, String value) {
        this.fileProvider = value;
        getPrefs(context).edit().putString("file_provider", value).apply();
    }

    /**
     * Copies the map so that later changes to the caller's map do not leak in; a null argument
     * throws.
     */
    public void setPdfNames(HashMap<Integer, String> names) {
        this.pdfNames = new HashMap<>(names);
    }

    public synchronized void setLikedInsight(Context context, String value) {
        this.likedInsightJson = value;
        getPrefs(context).edit().putString("liked_insight", value).apply();
    }

    public void setLineSpacingMult(Context context, float value) {
        this.lineSpacingMult = value;
        getPrefs(context).edit().putFloat("line_spacing_mult", this.lineSpacingMult).apply();
    }

    /**
     * Language is lowercased and country uppercased before storing; a null locale leaves both
     * values unchanged.
     */
    public void setLocale(Context context, Locale locale) {
        if (locale != null) {
            this.language = locale.getLanguage().toLowerCase();
            getPrefs(context).edit().putString("language", this.language).apply();
            this.country = locale.getCountry().toUpperCase();
            getPrefs(context).edit().putString("country", this.country).apply();
        }
    }

    public void setSavedInsight(Context context, String value) {
        this.savedInsight = value;
        getPrefs(context).edit().putString("saved_insight", value).apply();
    }

    public void setShareType(Context context, int value) {
        this.shareType = value;
        getPrefs(context).edit().putInt("share_type", this.shareType).apply();
    }

    /**
     * Persisted as a real boolean but cached as 1 or 0 for the tri-state field.
     */
    public void setShowNaviBar(Context context, boolean value) {
        this.showNaviBar = value ? 1 : 0;
        getPrefs(context).edit().putBoolean("show_navi_bar", value).apply();
    }

    public void setShowIntro(Context context, boolean value) {
        this.showIntroCache = value ? 1 : 0;
        getPrefs(context).edit().putBoolean("show_intro", value).apply();
    }

    public void setShowTopicIntro(Context context, boolean value) {
        this.showTopicIntroCache = value ? 1 : 0;
        getPrefs(context).edit().putBoolean("show_topic_intro", value).apply();
    }

    public void setUrlAutoFeedback(Context context, String value) {
        this.urlAutoFeedback = value;
        getPrefs(context).edit().putString("url_auto_feedback", value).apply();
    }

    public void setVersionCode(Context context, String value) {
        this.versionCode = value;
        getPrefs(context).edit().putString("version_code", value).apply();
    }

    /**
     * Defaults to true when the key is absent; after the first read the cached 1 or 0 is used.
     */
    public boolean isShowNaviBar(Context context) {
        if (this.showNaviBar == -1) {
            this.showNaviBar = getPrefs(context).getBoolean("show_navi_bar", true) ? 1 : 0;
            return (this.showNaviBar != 0);
        }
        return (this.showNaviBar == 1);
    }

    public boolean isShowIntro(Context context) {
        if (this.showIntroCache == -1) {
            this.showIntroCache = getPrefs(context).getBoolean("show_intro", true) ? 1 : 0;
            return (this.showIntroCache != 0);
        }
        return (this.showIntroCache == 1);
    }

    public boolean isShowTopicIntro(Context context) {
        if (this.showTopicIntroCache == -1) {
            this.showTopicIntroCache = getPrefs(context).getBoolean("show_topic_intro", true) ? 1 : 0;
            return (this.showTopicIntroCache != 0);
        }
        return (this.showTopicIntroCache == 1);
    }

    /**
     * Parses the saved list, shuffles the ids and writes it back. For example, "3_a#7_b#" gives
     * the map {3:a, 7:b}, and the ids [3,7] may become [7,3], stored as "7_b#3_a#". Tokens without
     * "_" are dropped. A name containing "_" keeps only its first part. If an id appears twice,
     * both entries are written with the last name seen. A non-numeric id throws
     * NumberFormatException.
     */
    public void shuffleSavedInsight(Context context) {
        String str = getSavedInsight(context);
        if (!TextUtils.isEmpty(str)) {
            Map<Integer, String> map = new HashMap<>();

            List<Integer> list = new ArrayList<>();
            // Entries are stored as "id_name#id_name#..."
            for (StringTokenizer tokenizer = new StringTokenizer(str, "#"); tokenizer.hasMoreElements(); ) {
                String[] parts = String.valueOf(tokenizer.nextElement()).split("_");
                if (parts.length > 1) {
                    map.put(Integer.parseInt(parts[0]), parts[1]);
                    list.add(Integer.valueOf(Integer.parseInt(parts[0])));
                }
            }

            // Uses the default random source, so each call can produce a different order.
            Collections.shuffle(list);
            int size = list.size();

            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < size; j++) {
                Integer integer = list.get(j);
                stringBuffer.append("" + integer.intValue());
                stringBuffer.append("_");
                stringBuffer.append(map.get(integer));
                stringBuffer.append("#");
            }
            setSavedInsight(context, stringBuffer.toString());
        }
    }

    /**
     * Toggles one insight's liked state and rewrites the whole JSON array. A matching record with
     * status 0 becomes 1, and any other status becomes 0. An id that is not found is appended with
     * status 1. Either way the edit time is set to now. If the stored JSON failed to parse, the
     * list starts empty, so the rewrite keeps only this record.
     */
    public void toggleLiked(Context context, int insightId) {
        ArrayList<LikeRecord> arrayList = getLikedInsights(context);

        int index = 0;
        while (true) {
            if (index >= arrayList.size()) {
                LikeRecord likeRecord = new LikeRecord();
                likeRecord.setId(insightId);
                likeRecord.setStatus(1);
                likeRecord.setEditTime(System.currentTimeMillis());
                arrayList.add(likeRecord);
                break;
            }
            LikeRecord likeRecord1 = arrayList.get(index);
            if (likeRecord1.getId() != insightId) {
                index++;
                continue;
            }
            if (likeRecord1.getStatus() == 0) {
                likeRecord1.setStatus(1);
            } else {
                likeRecord1.setStatus(0);
            }
            likeRecord1.setEditTime(System.currentTimeMillis());
            break;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            jsonArray.put(arrayList.get(i).toJson());
        }
        setLikedInsight(context, jsonArray.toString());
    }

    /**
     * Defaults to 0; a stored value of -1 matches the sentinel and is re-read on every call.
     */
    public int getAppIconResId(Context context) {
        if (this.appIconResId == -1) {
            this.appIconResId = getPrefs(context).getInt("app_icon_res_id", 0);
        }
        return this.appIconResId;
    }

    /**
     * Not cached; returns "not_set" until a value is stored under app_version_name.
     */
    public String getAppVersionName(Context context) {
        return getPrefs(context).getString("app_version_name", "not_set");
    }

    /**
     * The raw stored value is multiplied by 100 on each read, so the default 8 returns 800 and
     * setAutoSecond(5) makes this return 500.
     */
    public int getAutoSecond(Context context) {
        if (this.autoSecond == -1) {
            this.autoSecond = getPrefs(context).getInt("auto_second", 8);
        }
        return this.autoSecond * 100;
    }

    /**
     * Defaults to 360 when unset.
     */
    public float getBaseScale(Context context) {
        if (this.baseScale == -1.0F) {
            this.baseScale = getPrefs(context).getFloat("base_scale", 360.0F);
        }
        return this.baseScale;
    }

    public String getEmailFeedback(Context context) {
        if (TextUtils.isEmpty(this.emailFeedback)) {
            this.emailFeedback = getPrefs(context).getString("email_feedback", "");
        }
        return this.emailFeedback;
    }

    /**
     * No method here assigns feedbackColor after construction, so each call reads the preference
     * again.
     */
    public String getFeedbackColor(Context context) {
        if (TextUtils.isEmpty(this.feedbackColor))
            return getPrefs(context).getString("feedback_color", "");
        return this.feedbackColor;
    }

    public String getFileProvider(Context context) {
        if (TextUtils.isEmpty(this.fileProvider)) {
            this.fileProvider = getPrefs(context).getString("file_provider", "");
        }
        return this.fileProvider;
    }

    /**
     * Returns a fresh list on each call, so callers may change it freely. Records whose id is -1
     * are skipped. Any parse error discards the records read so far and returns an empty list.
     */
    public ArrayList<LikeRecord> getLikedInsights(Context context) {
        ArrayList<LikeRecord> arrayList = new ArrayList<>();
        try {
            String str = getLikedInsight(context);
            if (!TextUtils.isEmpty(str)) {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LikeRecord likeRecord = new LikeRecord(jsonObject);
                    if (likeRecord.getId() != -1)
                        arrayList.add(likeRecord);
                }
            }
        } catch (Exception exception) {
            arrayList.clear();
        }
        return arrayList;
    }

    public String getLikedInsight(Context context) {
        if (TextUtils.isEmpty(this.likedInsightJson)) {
            this.likedInsightJson = getPrefs(context).getString("liked_insight", "");
        }
        return this.likedInsightJson;
    }

    public float getLineSpacingMult(Context context) {
        if (this.lineSpacingMult == -1.0F) {
            this.lineSpacingMult = getPrefs(context).getFloat("line_spacing_mult", 1.2F);
        }
        return this.lineSpacingMult;
    }

    /**
     * With no stored language this returns Locale("en", ""); a stored language with no country
     * gives a locale with an empty country.
     */
    public Locale getLocale(Context context) {
        if (TextUtils.isEmpty(this.language)) {
            this.language = getPrefs(context).getString("language", "");
        }
        if (TextUtils.isEmpty(this.country)) {
            this.country = getPrefs(context).getString("country", "");
        }
        if (this.language.isEmpty())
            return new Locale("en", "");
        return new Locale(this.language, this.country);
    }

    /**
     * With names {12:"guide"}, id 12 yields "guide.pdf"; an id without a name, such as 5, yields
     * "5.pdf".
     */
    public String getPdfFileName(int id) {
        if (this.pdfNames == null)
            this.pdfNames = new HashMap<>();
        if (this.pdfNames.containsKey(Integer.valueOf(id)))
            return this.pdfNames.get(Integer.valueOf(id)) + ".pdf";
        return id + ".pdf";
    }

    public String getSavedInsight(Context context) {
        if (TextUtils.isEmpty(this.savedInsight)) {
            this.savedInsight = getPrefs(context).getString("saved_insight", "");
        }
        return this.savedInsight;
    }

    /**
     * Defaults to 0 when unset.
     */
    public int getShareType(Context context) {
        if (this.shareType == -1) {
            this.shareType = getPrefs(context).getInt("share_type", 0);
        }
        return this.shareType;
    }

    /**
     * FeedbackMailer passes this value straight to new URL, so the default empty string fails
     * there.
     */
    public String getUrlAutoFeedback(Context context) {
        if (TextUtils.isEmpty(this.urlAutoFeedback)) {
            this.urlAutoFeedback = getPrefs(context).getString("url_auto_feedback", "");
        }
        return this.urlAutoFeedback;
    }

    public String getVersionCode(Context context) {
        if (TextUtils.isEmpty(this.versionCode)) {
            this.versionCode = getPrefs(context).getString("version_code", "");
        }
        return this.versionCode;
    }

    public boolean isDarkMode(Context context) {
        if (this.darkModeCache == -1) {
            this.darkModeCache = getPrefs(context).getBoolean("dark_mode", false) ? 1 : 0;
            return (this.darkModeCache != 0);
        }
        return (this.darkModeCache == 1);
    }

    public boolean isDebugMode(Context context) {
        if (this.debugModeCache == -1) {
            this.debugModeCache = getPrefs(context).getBoolean("debug_mode", false) ? 1 : 0;
            return (this.debugModeCache != 0);
        }
        return (this.debugModeCache == 1);
    }

    /**
     * The first record with the id decides: status 1 means liked, and any other status or a
     * missing record means not liked.
     */
    public boolean isLiked(Context context, int insightId) {
        boolean bool = false;
        ArrayList<LikeRecord> arrayList = getLikedInsights(context);

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getId() != insightId)
                continue;
            if (arrayList.get(i).getStatus() == 1)
                bool = true;
            break;
        }
        return bool;
    }

    /**
     * Parses the same "id_name#" format as shuffleSavedInsight, but only to test for the key; an
     * empty saved string yields no tokens and returns false.
     */
    public boolean containsInsight(Context context, int insightId) {
        Map<Integer, String> map = new HashMap<>();
        String str = getSavedInsight(context);

        for (StringTokenizer stringTokenizer = new StringTokenizer(str, "#"); stringTokenizer.hasMoreElements(); ) {
            String[] parts = String.valueOf(stringTokenizer.nextElement()).split("_");
            if (parts.length > 1)
                map.put(Integer.parseInt(parts[0]), parts[1]);
        }
        return map.containsKey(Integer.valueOf(insightId));
    }

    public void setAppIconResId(Context context, int value) {
        this.appIconResId = value;
        getPrefs(context).edit().putInt("app_icon_res_id", this.appIconResId).apply();
    }

    /**
     * Stores the raw value; getAutoSecond applies the ×100 factor on read.
     */
    public void setAutoSecond(Context context, int value) {
        this.autoSecond = value;
        getPrefs(context).edit().putInt("auto_second", this.autoSecond).apply();
    }

    public void setDebugMode(Context context, boolean value) {
        this.debugModeCache = value ? 1 : 0;
        getPrefs(context).edit().putBoolean("debug_mode", value).apply();
    }
}
