/*
 * Keeps the app's downloaded article packages in step with a version list from the server, and
 * parses the stored packages into Article objects. ThemeHelper holds the installed versions as one
 * string of "id_version#" tokens, for example "12_3#15_1#", and most methods here parse or rewrite
 * that string. checkUpdates compares it with the server's id-to-version JSON and starts a download
 * for each newer id, from the HTTP server, from Firebase Storage, or from one with a fallback to
 * the other. A finished download goes through afterDownload, which unzips the file and records the
 * version only after a good unzip. loadArticle reads the unzipped per-language JSON and removes an
 * id from the stored versions when its package can't be parsed.
 */
package com.zaldadex.insight.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaldadex.insight.model.Article;
import com.zaldadex.insight.model.Category;
import com.zaldadex.insight.model.Page;
import com.zaldadex.insight.model.Source;
import com.zaldadex.insight.model.Tag;
import com.zaldadex.insight.model.TextItem;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import n4.FileUtils;
import n4.TrackingHelper;
import n4.ZipHelper;

import nj.TextFiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsightUtil {
    /**
     * Counts finished downloads for the current checkUpdates run; checkUpdates resets it to 0 and
     * each successful server or Firebase download increments it, possibly from different threads,
     * hence the atomic type.
     */
    static final AtomicInteger downloadCount = new AtomicInteger(0);
    /**
     * Chooses the download source for checkUpdates: AWS means the HTTP server only, FIREBASE means
     * Firebase Storage only, and the two-part values try the first source and fall back to the
     * second on failure.
     */
    public enum UpdateType{
        AWS,
        AWS_FIREBASE,
        FIREBASE,
        FIREBASE_AWS
    }

    /**
     * Builds one Article for each id in the stored version string, skipping ids whose package
     * can't be loaded, since loadArticle returns null for those.
     */
    public static ArrayList<Article> getArticles(Context context, Locale locale) {
        ArrayList<Article> ret = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(ThemeHelper.getInstance().getVersions(context), "#");
        while (st.hasMoreElements()) {
            String token = String.valueOf(st.nextElement());
            String[] info = token.split("_");
            if (info.length > 0) {
                // The id is the part before the underscore, so "12_3" gives 12; a token whose id
                // isn't numeric throws NumberFormatException to the caller.
                int id = Integer.parseInt(info[0]);
                // The tokenizer is still walking the version string read above, so a failed load
                // that rewrites the stored versions doesn't change this loop.
                Article article = getArticle(context, id, locale);
                if (null != article) {
                    ret.add(article);
                }
            }
        }
        // Sorting is optional; when it is on, articles are ordered by ascending id, and otherwise
        // they keep the order of the stored version string.
        if (ThemeHelper.getInstance().shouldSortArticles(context)) {
            Collections.sort(ret, new Comparator<Article>() {
                @Override
                public int compare(Article o1, Article o2) {
                    return o1.getId() - o2.getId();
                }
            });
        }
        return ret;
    }

    public static Article getArticle(Context context, int id, Locale locale) {
        return loadArticle(context, id, locale, false);
    }

    /**
     * Parses the article package for the device locale into an Article, or returns null. Only the
     * first element of the JSON array is used. A missing file, an empty array, a missing
     * "listdata" key or any page that fails to parse gives null. The cover, categories, tags and
     * custom fields are optional, and an error in one of them only drops that part.
     */
    public static Article loadArticle(Context context, int id, Locale locale, boolean isRandom) {
        // Package files are named by language code with a few exceptions: "in" becomes "in_ID",
        // "zh" becomes "zh_TW" for Taiwan and "zh_CN" otherwise, and "pt" becomes "pt_br"; all
        // other languages use the bare lowercase code.
        String language = locale.getLanguage().toLowerCase();
        if (language.equals("in")) {
            language = "in_ID";
        } else if (language.equals("zh")) {
            if (locale.getCountry().toLowerCase().equals("tw")) {
                language = "zh_TW";
            } else {
                language = "zh_CN";
            }
        } else if (language.equals("pt")) {
            language = "pt_br";
        }

        // The "language" subfolder is tried first and the article folder itself second, so both
        // package layouts load.
        File language_file = new File(getArticleDir(context, id).getAbsolutePath() + "/language/" + language);
        if (!language_file.exists()) {
            language_file = new File(getArticleDir(context, id).getAbsolutePath() + "/" + language);
        }

        Article article = null;
        if (language_file.exists()) {
            try {
                String json = TextFiles.readText(language_file.getAbsolutePath());
                JSONArray entryArray = new JSONArray(json);
                if (entryArray.length() > 0) {
                    JSONObject entry = entryArray.getJSONObject(0);
                    article = new Article();
                    article.setId(id);
                    if (entry.has("cover")) {
                        try {
                            Page cover = parsePage(id, -1, entry.getJSONObject("cover"));
                            article.setCover(cover);
                            if (entry.has("coverwithlist")) {
                                // A "coverwithlist" value of 2 keeps the cover out of the page
                                // list, and any other value adds it; when the key is absent the
                                // Article default stays.
                                article.setAddCoverToContent(entry.getInt("coverwithlist") != 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            article.setCover(null);
                        }
                    }

                    if (entry.has("customfieldsdata")) {
                        try {
                            JSONObject customObj = entry.getJSONObject("customfieldsdata");
                            if (customObj.has("ctime")) {
                                article.setDurationHtml(customObj.getString("ctime"));
                            }
                            // The flag is set only for the string "2", so any other value leaves
                            // the Article default.
                            if (customObj.has("specialforwoman") && customObj.getString("specialforwoman").equals("2")) {
                                article.setSpecial4Woman(true);
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }


                    if (entry.has("needpay")) {
                        int payStatus = entry.getInt("needpay");
                        article.setPayStatus(payStatus);
                    }

                    if (entry.has("rstatus")) {
                        int status = entry.getInt("rstatus");
                        article.setRecommendStatus(status);
                    }

                    if (entry.has("categorydata")) {
                        try {
                            JSONArray cateListArray = entry.getJSONArray("categorydata");
                            ArrayList<Category> categoryList = new ArrayList<>();
                            for (int i = 0; i < cateListArray.length(); i++) {
                                try {
                                    JSONObject cateObj = cateListArray.getJSONObject(i);
                                    Category category = new Category();
                                    if (cateObj.has("name")) {
                                        category.setName(cateObj.getString("name"));
                                    }
                                    if (cateObj.has("categoryid")) {
                                        category.setType(cateObj.getInt("categoryid"));
                                    }
                                    categoryList.add(category);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            article.setCategories(categoryList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (entry.has("tagdata")) {
                        try {
                            JSONArray tagListArray = entry.getJSONArray("tagdata");
                            ArrayList<Tag> tagList = new ArrayList<>();
                            for (int i = 0; i < tagListArray.length(); i++) {
                                try {
                                    JSONObject tagObj = tagListArray.getJSONObject(i);
                                    Tag tag = new Tag();
                                    if (tagObj.has("value")) {
                                        tag.setValue(tagObj.getString("value"));
                                    }
                                    if (tagObj.has("id")) {
                                        tag.setId(tagObj.getInt("id"));
                                    }
                                    tagList.add(tag);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            article.setTags(tagList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Pages get their list position as index, starting at 0, while the cover uses
                    // -1 so it can be told apart.
                    ArrayList<Page> pageList = new ArrayList<>();
                    if (entry.has("listdata")) {
                        JSONArray pageArray = entry.getJSONArray("listdata");
                        for (int i = 0; i < pageArray.length(); i++) {
                            try {
                                JSONObject pageObj = pageArray.getJSONObject(i);
                                Page page = parsePage(id, i, pageObj);
                                pageList.add(page);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // One bad page rejects the whole article rather than showing it
                                // with a gap, and the null result then drops its version below.
                                article = null;
                                break;
                            }
                        }
                    } else {
                        // no page list: treated as not loaded
                        article = null;
                    }
                    if (article != null) {
                        article.setPages(pageList);
                        article.setRandom(isRandom);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Can't load, drop the stored version of this article
        if (null == article) {
            // Rebuilds the version string without this id so later update checks treat it as not
            // installed and download it again. Tokens without a version part are dropped as well.
            // The HashMap can reorder the remaining entries, which changes the order getArticles
            // returns when sorting is off.
            HashMap<String, String> map = new HashMap<>();
            String versionString = ThemeHelper.getInstance().getVersions(context);
            StringTokenizer st = new StringTokenizer(versionString, "#");
            while (st.hasMoreElements()) {
                String[] versionToken = String.valueOf(st.nextElement()).split("_");
                if (versionToken.length > 1) {
                    map.put(versionToken[0], versionToken[1]);
                }
            }
            if (map.containsKey(id + "")) {
                map.remove(id + "");
            }
            // Each remaining entry is written back as "id_version#", so a map holding {15=1} saves
            // "15_1#", and an empty map saves an empty string.
            StringBuffer stringBuffer = new StringBuffer();
            for (String key : map.keySet()) {
                stringBuffer.append(key);
                stringBuffer.append("_");
                stringBuffer.append(map.get(key));
                stringBuffer.append("#");
            }

            ThemeHelper.getInstance().saveVersions(context, stringBuffer.toString());
        }
        return article;
    }

    /**
     * Builds the "id_version" key, for example 12 and 3 give "12_3", used for folder names, zip
     * names and tracking events.
     */
    static String buildVersionKey(int id, int version) {
        return id + "_" + version;
    }

    /**
     * Returns the folder for one downloaded version, creating it if it doesn't exist yet, with a
     * second mkdirs attempt if the first leaves no folder.
     */
    static File getVersionDir(Context context, int id, int version) {
        File dir = new File(getBaseDir(context) + buildVersionKey(id, version));
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) dir.mkdirs();
        }
        return dir;
    }

    /**
     * Finds where the installed version of an article is unpacked, with the version number taken
     * from ThemeHelper.
     */
    public static File getArticleDir(Context context, int id) {
        int version = ThemeHelper.getInstance().getVersion(context, id);
        File dir;

        // Version 1 may be stored in a folder without the version number
        if (version == 1) {
            // A version-1 article may live in a folder named by the id alone, for example
            // "insight/12", and that folder is used when it is present; otherwise the "12_1" form
            // is used and created.
            dir = new File(getBaseDir(context) + id);
            if (dir.exists() && dir.length() > 0) {
                return dir;
            }
        }

        dir = new File(getBaseDir(context) + buildVersionKey(id, version));
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) dir.mkdirs();
        }
        return dir;
    }

    /**
     * The trailing slash lets callers append a folder name directly, as in base + "12_3".
     */
    public static String getBaseDir(Context context) {
        return context.getFilesDir() + "/insight/";
    }

    /**
     * Turns one page object into a Page. Errors in "content" are not caught here and reach the
     * caller, which rejects the article, or drops only the cover when the page is the cover.
     * Errors in "title", "setting" or "source" are caught, so those parts are just left unset.
     */
    private static Page parsePage(int id, int index, JSONObject pageObj) throws JSONException {
        Page page = new Page();
        page.setId(id);
        page.setIndex(index);
        if (pageObj.has("id")) {
            page.setPageId(pageObj.optString("id"));
        }
        if (pageObj.has("title")) {
            try {
                TextItem title = new TextItem(pageObj.getJSONObject("title"));
                page.setTitle(title);
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
        }
        if (pageObj.has("imagename")) {
            // strip the .png / .jpg extension
            String imgPath = pageObj.optString("imagename").replace(".png", "").replace(".jpg", "");
            page.setImgPath(imgPath);
        }
        if (pageObj.has("content")) {
            // Content is a list of lines, and each line is a list of text items, so the JSON must
            // be an array of arrays of objects.
            ArrayList<ArrayList<TextItem>> lines = new ArrayList<>();
            JSONArray contentArray = pageObj.getJSONArray("content");
            for (int j = 0; j < contentArray.length(); j++) {
                ArrayList<TextItem> line = new ArrayList<>();
                JSONArray lineArray = contentArray.getJSONArray(j);
                for (int k = 0; k < lineArray.length(); k++) {
                    line.add(new TextItem(lineArray.getJSONObject(k)));
                }
                lines.add(line);
            }
            page.setContent(lines);
        }
        if (pageObj.has("setting")) {
            // All setting keys share one try, so a bad value such as a non-numeric "margin-top"
            // stops the setting keys read after it.
            try {
                JSONObject settingObj = pageObj.getJSONObject("setting");
                if (settingObj.has("margin-top")) {
                    String top = settingObj.optString("margin-top");
                    if (!TextUtils.isEmpty(top)) {
                        page.setImg_margin_top(Float.parseFloat(top));
                    }
                }
                if (settingObj.has("tpltype")) {
                    page.setTplType(settingObj.optInt("tpltype"));
                }
                if (settingObj.has("circlecolor")) {
                    page.setCircleColor(settingObj.optString("circlecolor"));
                }
                if (settingObj.has("background-image")) {
                    // The regex removes the last extension, so "bg.jpg" becomes "bg".
                    page.setBackground_image_path(settingObj.optString("background-image").replaceAll("\\..[^\\.]*$", ""));
                }
                if (settingObj.has("background-color")) {
                    page.setBg_color(settingObj.optString("background-color"));
                }
                if (settingObj.has("fixpostion")) {
                    page.setImg_position(settingObj.getInt("fixpostion"));
                }
                if (settingObj.has("centerpoint")) {
                    page.setCenterpoint(settingObj.getInt("centerpoint"));
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
        }
        if (pageObj.has("source")) {
            try {
                JSONObject sourceObj = pageObj.getJSONObject("source");
                Source source = new Source();
                if (sourceObj.has("author")) {
                    source.setAuthor(sourceObj.optString("author"));
                }
                if (sourceObj.has("link")) {
                    source.setLink(sourceObj.optString("link"));
                }
                if (sourceObj.has("title")) {
                    source.setTitle(sourceObj.optString("title"));
                }
                page.setSource(source);
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
        }
        return page;
    }

    /**
     * Compares the server's version info, a JSON object of id to version such as {"12":3,"15":1},
     * with the installed versions and starts a download for each id that is new or has a higher
     * version. Any exception, including bad JSON, a non-numeric stored version or a null
     * updateType, is caught and only logged.
     */
    public static void checkUpdates(final Context context, String info, final String firebasePath, final String serverUrl, final UpdateType updateType) {
        try {
            // Legacy strings are converted before anything else reads the versions, so the cleanup
            // started next sees "12_1" entries and keeps the matching folders.
            compatOldVersion(context);

            // Cleanup runs on its own thread and doesn't wait for the download check.
            deleteOldVersionFiles(context);

            // With no server info, only the two housekeeping steps above run.
            if (TextUtils.isEmpty(info)) {
                return;
            }

            HashMap<String, Integer> map = new HashMap<>();
            String versionString = ThemeHelper.getInstance().getVersions(context);
            StringTokenizer st = new StringTokenizer(versionString, "#");
            while (st.hasMoreElements()) {
                String[] infoToken = String.valueOf(st.nextElement()).split("_");
                if (infoToken.length > 1) {
                    map.put(infoToken[0], Integer.parseInt(infoToken[1]));
                }
            }
            HashMap<String, Integer> downloadMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(info);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                // optInt gives 0 for a value that isn't a number; 0 is never greater than a stored
                // version, so such an entry only downloads when the id is new.
                Integer versionInt = jsonObject.optInt(id);
                if (!map.containsKey(id)) {
                    downloadMap.put(id, versionInt);
                    Log.d("InsightUtil", "new Download " + id + "_" + versionInt);
                } else if (map.get(id) < versionInt) {
                    downloadMap.put(id, versionInt);
                    Log.d("InsightUtil", id + " update from " + map.get(id) + " to " + versionInt);
                }
            }

            Set<String> downloadKeys = downloadMap.keySet();
            // Resets the shared counter for this batch, before any download of the batch starts.
            downloadCount.set(0);
            boolean noDownload = downloadKeys.isEmpty();
            String downloadLog = noDownload  ? "no need to download" :"need to download size=" + downloadKeys.size();
            Log.d("InsightUtil", downloadLog);
            for (String download : downloadKeys) {
                final int id = Integer.parseInt(download);
                final int version = downloadMap.get(download);
                // Server downloads block on network I/O, so they are queued on the background
                // executor. Firebase downloads are called directly because they only start an
                // asynchronous task. The fallback flag is true only for the two-source types.
                switch (updateType) {
                    case AWS:
                        AppExecutors.background.execute(new Runnable() {
                            @Override
                            public void run() {
                                downloadFromServer(context, firebasePath, serverUrl, id, version, false);
                            }
                        });
                        break;
                    case FIREBASE:
                        downloadFromFirebase(context, firebasePath, serverUrl, id, version, false);
                        break;
                    case AWS_FIREBASE:
                        AppExecutors.background.execute(new Runnable() {
                            @Override
                            public void run() {
                                downloadFromServer(context, firebasePath, serverUrl, id, version, true);
                            }
                        });
                        break;
                    case FIREBASE_AWS:
                        downloadFromFirebase(context, firebasePath, serverUrl, id, version, true);
                        break;
                    // Unreachable for a valid constant; it does the same as AWS.
                    default:
                        AppExecutors.background.execute(new Runnable() {
                            @Override
                            public void run() {
                                downloadFromServer(context, firebasePath, serverUrl, id, version, false);
                            }
                        });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Starts an asynchronous Firebase Storage download of "<firebasePath><id>_<version>.zip" into
     * the version folder, and leaves completion handling to DownloadCompleteListener. An exception
     * while setting it up is logged as a failure and, if tryServer is set, leads to a server
     * download on the background executor with no further fallback.
     */
    private static void downloadFromFirebase(final Context context, final String firebasePath, final String serverUrl, final int id, final int version, final boolean tryServer) {
        try {
            TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), id + "_" + version + "-download-start");

            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            firebaseStorage.p(60000L);
            firebaseStorage.q(60000L);
            firebaseStorage.r(60000L);
            StorageReference storageRef = firebaseStorage.getReference()
                    .child(firebasePath + buildVersionKey(id, version) + ".zip");
            // The local zip is named by the id alone inside the version folder, for example
            // "insight/12_3/12.zip", so the cleanup that keeps whole version folders keeps it too.
            File file = new File(getVersionDir(context, id, version) + File.separator + id + ".zip");
            if (!file.exists()) {
                file.createNewFile();
            }
            storageRef.getFile(file).addOnCompleteListener(new DownloadCompleteListener(context, id, version, file, tryServer, firebasePath, serverUrl));
        } catch (Exception e) {
            e.printStackTrace();
            TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), "download-failed");
            TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), id + "_" + version + "-download-failed");
            if (tryServer) {
                AppExecutors.background.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadFromServer(context, firebasePath, serverUrl, id, version, false);
                    }
                });
            }
        }
    }


    /**
     * Downloads "<serverUrl><id>_<version>.zip" over HTTP GET into the version folder and unzips
     * it, blocking the calling thread. Any response other than 200, an exception or an error
     * counts as a failure. A failure is logged and, if tryFirebase is set, leads to a Firebase
     * download with no further fallback.
     */
    static void downloadFromServer(final Context context, final String firebasePath, final String serverUrl, final int id, final int version, final boolean tryFirebase) {
        TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), id + "_" + version + "-download-server-start");
        HttpURLConnection conn = null;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        File file = new File(getVersionDir(context, id, version) + File.separator + id + ".zip");
        try {
            // serverUrl must end with a separator, since the file name is appended directly; for
            // id 12 version 3 the name is "12_3.zip".
            URL url = new URL(serverUrl + id + "_" + version + ".zip");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (!file.exists() || file.length() == 0) {
                    file.createNewFile();
                }
                inputStream = conn.getInputStream();
                // A new FileOutputStream truncates any earlier file, so a stale partial zip is
                // overwritten.
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                // Everything is flushed to the file before afterDownload reads it.
                outputStream.flush();
                TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), id + "_" + version + "-download-server-success");
                downloadCount.incrementAndGet();
                afterDownload(context, file, id, version);
                // Returning here skips the failure events below, and the finally block still
                // closes the streams and the connection.
                return;
            }
        } catch (Error | Exception e) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // A partial zip is deleted so afterDownload, which checks for an empty or missing
            // file, never unpacks half a download.
            if (file.exists()) {
                file.delete();
            }
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Reached both after an exception and after a non-200 response, which writes no file.
        TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), "download-server-failed");
        TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), id + "_" + version + "-download-server-failed");
        if (tryFirebase) {
            downloadFromFirebase(context, firebasePath, serverUrl, id, version, false);
        }
    }

    /**
     * Unpacks a downloaded zip and only then records the version in ThemeHelper. If the file is
     * missing or empty, or the unzip fails, the stored version stays as it was, so the next
     * checkUpdates sees the id as outdated and downloads it again.
     */
    static void afterDownload(Context context, File file, int id, int version) {
        try {
            Log.d(InsightUtil.class.getSimpleName(), "doAfterDownload count=" + downloadCount.get());

            if (!file.exists() || file.length() == 0) {
                return;
            }
            // unzip
            ZipHelper zipHelper = new ZipHelper();
            boolean success = zipHelper.unzip(file);
            if (success) {
                // save the version info only if the unzip succeeded
                ThemeHelper.getInstance().onVersionDownloaded(context, id, version);
            } else {
                TrackingHelper.logEvent(context, InsightUtil.class.getSimpleName(), id + "_" + version + "-download-success-zip error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a new thread, deletes every entry under the base folder that doesn't belong to an
     * installed version. For stored "12_1#15_2#" it keeps "12_1", "12" and "15_2" and deletes
     * anything else, such as "15_1". Errors, including a base folder that can't be listed, are
     * only logged.
     */
    private static void deleteOldVersionFiles(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int delCount = 0;
                    String insightVersions = ThemeHelper.getInstance().getVersions(context);
                    StringTokenizer st = new StringTokenizer(insightVersions, "#");
                    List<File> activeFileList = new ArrayList<>();
                    while (st.hasMoreElements()) {
                        String info = String.valueOf(st.nextElement());
                        String[] splits = info.split("_");
                        if (splits.length > 1) {
                            int id = Integer.parseInt(splits[0]);
                            int version = Integer.parseInt(splits[1]);
                            // version 1 may also be kept in a folder named by the id alone
                            activeFileList.add(new File(getBaseDir(context) + buildVersionKey(id,version)));
                            if(version==1){
                                activeFileList.add(new File(getBaseDir(context) + id));
                            }
                        }
                    }

                    File dir = new File(getBaseDir(context));
                    if (dir.exists() && dir.length() > 0) {
                        File[] files = dir.listFiles();
                        for (File file : files) {
                            // File.equals compares paths, so a kept entry must match the "base +
                            // name" path exactly.
                            if (!activeFileList.contains(file)) {
                                delCount++;
                                FileUtils.delete(file);
                            }
                        }
                    }
                    Log.d("InsightUtil", "delete old version file size =" + delCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Upgrades a legacy version string that lists ids only, such as "12#15#", by giving each id
     * version 1, which makes "12_1#15_1#". If any token already has an underscore, it returns
     * without saving, so a converted string is never rewritten.
     */
    private static void compatOldVersion(Context context) {
        try {
            String insightVersions = ThemeHelper.getInstance().getVersions(context);
            if (TextUtils.isEmpty(insightVersions)) {
                Log.d("InsightUtil", "no need to compat old version");
                return;
            }
            StringBuilder newVersionBuilder = new StringBuilder();
            StringTokenizer st = new StringTokenizer(insightVersions, "#");
            while (st.hasMoreElements()) {
                String info = String.valueOf(st.nextElement());
                if (info.contains("_")) {
                    return;
                }
                newVersionBuilder.append(info);
                newVersionBuilder.append("_1");
                newVersionBuilder.append("#");
            }
            // The check guards the save, though the tokenizer gives at least one token for a
            // non-empty string.
            if(newVersionBuilder.length()>0) {
                String newVersion = newVersionBuilder.toString();
                ThemeHelper.getInstance().saveVersions(context,newVersion);
                Log.d("InsightUtil", "compat success=" + newVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
