/*
 * Keeps a local store of content packages and turns them into Article objects. updateDownloads
 * compares a server JSON of ids and versions against the saved string in InsightPrefs, which holds
 * entries like "12_3#40_1#". It then fetches each new or newer package from a server URL, Firebase
 * Storage or both, and a failed source may fall back once to the other. A finished zip in
 * files/insight/<id>_<version> is unzipped before its version is saved, so getItemDir points at
 * the new folder only after extraction succeeded. loadItem parses the per-language JSON, and when
 * it yields no article the id's entry is removed.
 */
package app.coroutines;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.model2.Article;
import app.model2.ArticlePage;
import app.model2.CategoryInfo;
import app.model2.ContentItem;
import app.model2.SourceInfo;
import app.model2.TagInfo;

import app.asset.AssetReader;
import app.backup2.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileStorage2 {

    /**
     * Counts finished transfers from either source; updateDownloads resets it to 0 before starting
     * a round, and onDownloadComplete logs its value.
     */
    private static final AtomicInteger downloadCounter = new AtomicInteger(0);

    /**
     * Joins id and version into the key used for folder names, remote file names and saved
     * entries, e.g. id 12, version 3 gives "12_3".
     */
    private static String pairKey(int id, int version) {
        return id + "_" + version;
    }

    static AtomicInteger getDownloadCounter() {
        return downloadCounter;
    }

    /**
     * Entry point for SuccessCallback once a Firebase download has finished; it extracts the zip
     * and saves the version.
     */
    static void notifyDownloaded(Context context, File file, int id, int version) {
        onDownloadComplete(context, file, id, version);
    }

    /**
     * Entry point for FailureCallback and the Firebase failure path: a server retry, where isFire
     * false stops any further Firebase attempt.
     */
    static void downloadPackage(Context context, String tag, String aws, int id, int version, boolean isFire) {
        downloadFromServer(context, tag, aws, id, version, isFire);
    }

    //兼容旧版本，发现有下划线,无需要
    private static void migrateOldVersionRecords(Context context) {
        // Old records held only ids, e.g. "12#40#", which becomes "12_1#40_1#". If any entry
        // already contains an underscore, nothing is written, not even the entries read before it.
        try {
            String saved = InsightPrefs.getInstance().getSavedInsight(context);
            if (TextUtils.isEmpty(saved)) {
                Log.d("InsightUtil", "no need to compat old version");
                return;
            }

            StringBuilder builder = new StringBuilder();
            StringTokenizer st = new StringTokenizer(saved, "#");
            boolean needCompat = true;

            while (st.hasMoreElements()) {
                String entry = (String) st.nextElement();
                if (entry.contains("_")) {
                    needCompat = false;
                    break;
                }
                builder.append(entry).append("_1").append("#");
            }

            if (needCompat && builder.length() > 0) {
                String migrated = builder.toString();
                InsightPrefs.getInstance().setSavedInsight(context, migrated);
                Log.d("InsightUtil", "compat success=" + migrated);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This finish step is shared by both sources. A missing or empty zip is ignored silently. A
     * failed unzip reports a zip_error key and leaves the saved version unchanged, so the next
     * updateDownloads still sees the server version as newer and downloads it again. Exceptions
     * stop here, so callers carry on as if it returned normally.
     */
    private static void onDownloadComplete(Context context, File file, int id, int version) {
        try {
            Log.d("InsightUtil", "doAfterDownload count=" + downloadCounter.get());
            if (file.exists() && file.length() > 0) {
                if (new ZipExtractor().unzip(file)) {
                    saveVersion(context, id, version);
                } else {
                    FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + id + "_" + version + "_download_success_zip_error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a Firebase Storage getFile of tag + "<id>_<version>.zip", e.g. tag + "12_3.zip", into
     * <root>/12_3/12.zip and returns. The outcome arrives in DownloadListener, which receives
     * isFire as its fallback flag.
     */
    private static void downloadFromFirebase(Context context, String tag, String aws, int id, int version, boolean isFire) {
        try {
            FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + id + "_" + version + "_download_start");

            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            firebaseStorage.p(60000L);
            firebaseStorage.q(60000L);
            firebaseStorage.r(60000L);

            StorageReference fileRef = firebaseStorage.getReference().child(tag + pairKey(id, version) + ".zip");
            File file = new File(getPackageDir(context, id, version) + File.separator + id + ".zip");
            // The target file is created up front inside the package folder that getPackageDir has
            // already made.
            if (!file.exists()) file.createNewFile();

            fileRef.getFile(file).addOnCompleteListener(new DownloadListener(context, id, version, file, isFire, tag, aws));

        } catch (Exception e) {
            // Only failures raised while setting up the request land here; a failed transfer is
            // reported by DownloadListener instead. With isFire true the server is tried once,
            // with fallback off.
            e.printStackTrace();
            FeedbackMailer.reportStatus(context, "InsightUtil", "download_failed");
            FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + id + "_" + version + "_download_failed");
            if (isFire)
                CoroutinesHelper.Companion.launch(() -> downloadPackage(context, tag, aws, id, version, false));
        }
    }

    /**
     * Runs a synchronous HTTP GET of aws + "<id>_<version>.zip", e.g. aws + "12_3.zip", and writes
     * it to <root>/12_3/12.zip in 8 KB chunks, with 30-second connect and read timeouts. okYes
     * becomes true once a 200 response has been fully copied and handed to onDownloadComplete,
     * even if the unzip then fails. A non-200 code or any thrown Exception or Error leaves it
     * false, and then, with isFire true, Firebase is tried once with fallback off.
     */
    private static void downloadFromServer(Context context, String tag, String aws, int id, int version, boolean isFire) {
        FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + id + "_" + version + "_download_server_start");

        File file = new File(getPackageDir(context, id, version) + File.separator + id + ".zip");

        FileOutputStream fos = null;
        InputStream is = null;
        boolean okYes = false;
        HttpURLConnection connection = null;

        try {

            connection = (HttpURLConnection) new URL(aws + id + "_" + version + ".zip").openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");

            // Any other status, such as 404, skips the body and leaves okYes false.
            if (connection.getResponseCode() == 200) {

                //请求成功
                if (!file.exists() || file.length() == 0) {
                    file.createNewFile();
                }

                is = connection.getInputStream();

                // Opening without append truncates the file, so leftover bytes from an earlier
                // attempt are overwritten.
                fos = new FileOutputStream(file);

                byte[] buffer = new byte[8192]; // 8KB
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();

                FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + id + "_" + version + "_download_server_success");
                // The counter rises before extraction, so it counts transferred files whether or
                // not the unzip then succeeds.
                downloadCounter.incrementAndGet();

                //下载成功,出现zip错误再通知至后台
                onDownloadComplete(context, file, id, version);

                //成功，这里翻转，执行失败时不会走到这里
                okYes = true;
            }


        } catch (Error | Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }

            // The zip is removed after a thrown failure, so a later run does not find a
            // half-written archive.
            if (file.exists()) file.delete();

            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        //加一层保险，从firebase下载
        if (!okYes) {
            FeedbackMailer.reportStatus(context, "InsightUtil", "download_server_failed");
            FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + id + "_" + version + "_download_server_failed");
            // False is passed on, so a Firebase failure in this call cannot lead back into the
            // server path.
            if (isFire)
                downloadFromFirebase(context, tag, aws, id, version, false);
        }
    }

    /**
     * Builds articles in saved-string order, taking only the id from each entry and loading it
     * from its current folder. loadItem may remove failing entries while this loop runs, but the
     * tokenizer keeps reading the string fetched at the start.
     */
    public static ArrayList<Article> getCachedList(Context context) {

        ArrayList<Article> articles = new ArrayList<>();

        String saved = InsightPrefs.getInstance().getSavedInsight(context);
        StringTokenizer st = new StringTokenizer(saved, "#");
        while (st.hasMoreElements()) {
            String s = String.valueOf(st.nextElement());
            String[] r = s.split("_");
            if (r.length > 0) {
                int id = Integer.parseInt(r[0]);

                Article article = getCachedItem(context, id);

                if (article != null) {
                    articles.add(article);
                }
            }
        }
        // In debug mode the list is sorted ascending by getWidth(), which loadItem sets from the
        // article id.
        if (InsightPrefs.getInstance().isDebugMode(context)) {
            Collections.sort(articles, (a, b) -> a.getWidth() - b.getWidth());
        }
        return articles;
    }

    public static Article getCachedItem(Context context, int id) {
        return loadItem(context, id, false);
    }


    /**
     * Looks for the article's JSON in getItemDir(id), trying <dir>/language/<lang>, then
     * <dir>/<lang>, then <dir>/language/en, and reads only the first object of the top-level
     * array. Optional blocks that fail to parse are skipped one by one, but the page list must be
     * present and parse completely. A missing file, bad JSON or an incomplete list leaves article
     * null, and the id's saved entry is then removed.
     */
    public static Article loadItem(Context context, int id, boolean fromCache) {

        Locale locale = InsightPrefs.getInstance().getLocale(context);
        String language = locale.getLanguage().toLowerCase();
        // Locale languages map to folder names: "in" or "id" to "in_ID", "zh" to "zh_TW" for
        // country TW and "zh_CN" otherwise, "pt" to "pt_br" and "he" to "iw". Others stay as the
        // lower-case language code.
        if (language.equalsIgnoreCase("in") || language.equalsIgnoreCase("id")) {
            language = "in_ID";
        } else if (language.equals("zh")) {
            String country = locale.getCountry();
            if (country.equalsIgnoreCase("tw")) {
                language = "zh_TW";
            } else {
                language = "zh_CN";
            }
        } else if (language.equalsIgnoreCase("pt")) {
            language = "pt_br";

        } else if (language.equalsIgnoreCase("he")) {
            language = "iw";

        }

        Article article = null;

        boolean useRTL = false;
        // Right-to-left flag for Arabic, Persian, Hebrew and Urdu, passed to every ContentItem
        // that parseItem builds.
        if (language.equals("ar") || language.equals("fa") || language.equals("iw") || language.equals("ur")) {
            useRTL = true;
        }

        File file = new File(getItemDir(context, id).getAbsolutePath() + "/language/" + language);
        if (!file.exists())
            file = new File(getItemDir(context, id).getAbsolutePath() + "/" + language);

        if (!file.exists()) {
            file = new File(getItemDir(context, id).getAbsolutePath() + "/language/en");
        }

        if (file.exists()) {

            try {
                String content = AssetReader.read(file.getAbsolutePath());
                JSONArray array = new JSONArray(content);
                // An empty array yields no article, and so the saved entry is removed below.
                if (array.length() > 0) {

                    JSONObject o = array.getJSONObject(0);

                    article = new Article();
                    // setWidth carries the article id, and parseItem gives each page the same id.
                    article.setWidth(id);

                    // A cover that fails to parse leaves the header null but keeps the article.
                    // coverwithlist is read only after the cover parsed: 2 sets visible false and
                    // any other value true.
                    if (o.has("cover")) {
                        try {
                            ArticlePage page = parseItem(id, -1, o.getJSONObject("cover"), useRTL);
                            article.setHeader(page);
                            if (o.has("coverwithlist")) {
                                article.setVisible(o.getInt("coverwithlist") != 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            article.setHeader(null);
                        }
                    }

                    // specialforwoman sets the flag only for the exact string "2". An error here
                    // skips the rest of this block only.
                    if (o.has("customfieldsdata")) {
                        try {
                            JSONObject custom = o.getJSONObject("customfieldsdata");
                            if (custom.has("ctime")) {
                                String ctime = custom.getString("ctime");
                                article.setTitle(ctime);
                            }
                            if (custom.has("specialforwoman")) {
                                String forWoman = custom.getString("specialforwoman");
                                if (forWoman.equals("2")) {
                                    article.setFlagged(true);
                                }
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }

                    if (o.has("needpay")) {
                        int needPay = o.getInt("needpay");
                        article.setHeight(needPay);
                    }

                    if (o.has("rstatus")) {
                        int read = o.getInt("rstatus");
                        article.setDepth(read);
                    }

                    // A category entry that fails to parse is skipped and the rest are kept. name
                    // becomes the text and categoryid goes to setFontSize, and an entry lacking
                    // both keys is still added empty.
                    if (o.has("categorydata")) {
                        try {
                            JSONArray categorydata = o.getJSONArray("categorydata");
                            ArrayList<CategoryInfo> categoryList = new ArrayList<>();
                            for (int i = 0; i < categorydata.length(); i++) {
                                try {
                                    JSONObject each = categorydata.getJSONObject(i);
                                    CategoryInfo categoryInfo = new CategoryInfo();
                                    if (each.has("name")) {
                                        String name = each.getString("name");
                                        categoryInfo.setText(name);

                                    }
                                    if (each.has("categoryid")) {
                                        int categoryId = each.getInt("categoryid");
                                        categoryInfo.setFontSize(categoryId);
                                    }
                                    categoryList.add(categoryInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            article.setBadges(categoryList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // tagdata follows the same pattern: value becomes the label, id goes to
                    // setPosition, and a bad entry is skipped.
                    if (o.has("tagdata")) {
                        try {
                            JSONArray categorydata = o.getJSONArray("tagdata");
                            ArrayList<TagInfo> tagInfoList = new ArrayList<>();
                            for (int i = 0; i < categorydata.length(); i++) {
                                try {
                                    JSONObject each = categorydata.getJSONObject(i);
                                    TagInfo tagInfo = new TagInfo();
                                    if (each.has("value")) {
                                        String value = each.getString("value");
                                        tagInfo.setLabel(value);
                                    }
                                    if (each.has("id")) {
                                        int tagId = each.getInt("id");
                                        tagInfo.setPosition(tagId);
                                    }
                                    tagInfoList.add(tagInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            article.setTags(tagInfoList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ArrayList<ArticlePage> lists = new ArrayList<>();
                    // The flag stays false until listdata is found, so an article lacking that key
                    // counts as incomplete. One page that throws stops the loop and clears the
                    // flag again.
                    boolean listComplete = false;

                    if (o.has("listdata")) {
                        JSONArray list = o.getJSONArray("listdata");
                        listComplete = true;
                        for (int i = 0; i < list.length(); i++) {
                            try {
                                // Pages are indexed from 0 upward, while the cover uses -1.
                                ArticlePage p = parseItem(id, i, list.getJSONObject(i), useRTL);
                                lists.add(p);
                            } catch (Exception ie) {
                                ie.printStackTrace();
                                listComplete = false;
                                break;
                            }
                        }
                    }

                    // without a complete page list the article is dropped
                    if (!listComplete) {
                        article = null;
                    }

                    if (article != null) {
                        article.setItems(lists);

                        //是否来自缓存
                        article.setLocked(fromCache);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rebuilds the saved string without this id, e.g. "12_3#40_1#" minus id 12 gives "40_1#".
        // Entries lacking an underscore are dropped, and the rest come out in HashMap order.
        if (article == null) synchronized (FileStorage2.class) {
            Map<String, String> newMap = new HashMap<>();
            //remove from saved
            String saved = InsightPrefs.getInstance().getSavedInsight(context);

            StringTokenizer st = new StringTokenizer(saved, "#");
            while (st.hasMoreElements()) {
                String s = String.valueOf(st.nextElement());
                String[] r = s.split("_");
                if (r.length > 1) {
                    newMap.put(r[0], r[1]);
                }
            }

            if (newMap.containsKey("" + id)) {
                newMap.remove("" + id);
            }

            StringBuffer sb = new StringBuffer();
            for (String key : newMap.keySet()) {
                sb.append(key).append("_").append(newMap.get(key)).append("#");
            }
            InsightPrefs.getInstance().setSavedInsight(context, sb.toString());
        }

        return article;
    }

    /**
     * Returns <files>/insight/<id>_<version> and makes the folder if it is absent. A second mkdirs
     * is tried when the first leaves no folder, and the File is returned either way.
     */
    private static File getPackageDir(Context context, int id, int version) {
        String filename = getRootDir(context) + pairKey(id, version);

        File file = new File(filename);
        if (!file.exists()) {
            file.mkdirs();

            if (!file.exists()) {
                file.mkdirs();
            }

        }
        return file;
    }

    /**
     * Chooses the folder loadItem reads from, using the saved version with a default of 1. For
     * version 1, a legacy folder named by the id alone is used when it exists with a non-zero
     * length. Otherwise <id>_<version> is used and created if missing, e.g. id 40 saved as "40_2"
     * gives insight/40_2.
     */
    public static File getItemDir(Context context, int id) {

        int version = getSavedVersion(context, id);

        // version 1 may still live in the old folder named by id only
        File common = new File(getRootDir(context) + id);
        if (version == 1 && common.exists() && common.length() > 0) {
            return common;
        }

        File file = new File(getRootDir(context) + pairKey(id, version));
        if (!file.exists()) {
            file.mkdirs();

            if (!file.exists()) {
                file.mkdirs();
            }

        }
        return file;
    }


    /**
     * Root of all package folders; the trailing slash lets names be appended directly.
     */
    private static String getRootDir(Context context) {
        return context.getFilesDir() + "/insight/";
    }

    /**
     * Returns the version of the first entry whose id matches, e.g. id 40 in "12_3#40_2#" gives 2.
     * An absent id, or a malformed number met before the match, gives 1.
     */
    private static int getSavedVersion(Context context, int id) {

        try {
            String saved = InsightPrefs.getInstance().getSavedInsight(context);
            StringTokenizer st = new StringTokenizer(saved, "#");
            while (st.hasMoreElements()) {
                String s = String.valueOf(st.nextElement());
                String[] r = s.split("_");
                if (r.length > 1 && Integer.parseInt(r[0]) == id) {
                    return Integer.parseInt(r[1]);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Builds one page from a cover or listdata object. Failures in title, setting and source are
     * caught inside, but content is not. A malformed content row throws to the caller, which then
     * drops the header for a cover or the whole article for a list page. content is an array of
     * rows, and each row is an array of ContentItem objects.
     */
    private static ArticlePage parseItem(int articleId, int index, JSONObject o, boolean useRTL) throws JSONException {
        ArticlePage item = new ArticlePage();
        item.setWidth(articleId);
        item.setIndex(index);

        if (o.has("id")) {
            String innerId = o.optString("id");
            item.setName(innerId);
        }

        if (o.has("title")) {
            try {
                JSONObject t = o.getJSONObject("title");
                ContentItem contentItem = new ContentItem(t, useRTL);
                item.setStyle(contentItem);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        if (o.has("imagename")) {
            // Both extensions are stripped wherever they appear, e.g. "leaf.png" becomes "leaf".
            String image = o.optString("imagename").replace(".png", "").replace(".jpg", "");
            item.setLabel(image);
        }

        if (o.has("content")) {
            ArrayList<ArrayList<ContentItem>> content = new ArrayList<>();

            JSONArray array = o.getJSONArray("content");
            for (int i = 0; i < array.length(); i++) {
                ArrayList<ContentItem> contentItems = new ArrayList<>();
                JSONArray items = array.getJSONArray(i);
                for (int j = 0; j < items.length(); j++) {
                    ContentItem subContentItem = new ContentItem(items.getJSONObject(j), useRTL);
                    contentItems.add(subContentItem);
                }
                content.add(contentItems);
            }
            item.setRows(content);
        }

        if (o.has("setting")) {
            try {
                JSONObject s = o.getJSONObject("setting");
                if (s.has("margin-top")) {
                    String mt = s.optString("margin-top");
                    if (!TextUtils.isEmpty(mt)) {
                        // All setting keys share one try, so a margin-top that Float.parseFloat
                        // rejects skips every later setting key.
                        item.setScale(Float.parseFloat(mt));
                    }
                }

                if (s.has("tpltype")) {
                    int tpltype = s.optInt("tpltype");
                    item.setHeight(tpltype);
                }

                if (s.has("circlecolor")) {
                    String circlecolor = s.optString("circlecolor");
                    item.setColor(circlecolor);
                }

                if (s.has("background-image")) {
                    String bg = s.optString("background-image");
                    // Removes the last extension, e.g. "bg.jpg" becomes "bg"; the pattern needs at
                    // least one character after the dot.
                    bg = bg.replaceAll("\\..[^\\.]*$", "");
                    item.setHint(bg);
                }

                if (s.has("background-color")) {
                    String bc = s.optString("background-color");
                    item.setSubtitle(bc);
                }

                if (s.has("fixpostion")) {
                    item.setWeight(s.getInt("fixpostion"));
                }

                if (s.has("centerpoint")) {
                    item.setMargin(s.getInt("centerpoint"));
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        // Author, link and title fill the primary, secondary and tertiary slots; a source object
        // lacking all three still sets an empty SourceInfo.
        if (o.has("source")) {
            try {
                JSONObject meta = o.getJSONObject("source");
                SourceInfo sourceInfo = new SourceInfo();
                if (meta.has("author")) {
                    sourceInfo.setPrimary(meta.optString("author"));
                }
                if (meta.has("link")) {
                    sourceInfo.setSecondary(meta.optString("link"));
                }
                if (meta.has("title")) {
                    sourceInfo.setTertiary(meta.optString("title"));
                }
                item.setDecoration(sourceInfo);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return item;
    }


    /**
     * Keeps only the folders named by the saved string, <id>_<version>, plus the bare <id> folder
     * for version 1 entries. Every other child of the insight root goes to FileUtils.delete, e.g.
     * with "12_3#" the folders 12_2 and 12 are removed. A malformed entry throws before any
     * deletion, and the catch then leaves everything in place.
     */
    private static void deleteOldFiles(Context context) {
        try {
            String saved = InsightPrefs.getInstance().getSavedInsight(context);
            StringTokenizer st = new StringTokenizer(saved, "#");
            List<File> withoutRemoveFiles = new ArrayList<>();
            while (st.hasMoreElements()) {
                String s = String.valueOf(st.nextElement());
                String[] r = s.split("_");
                if (r.length > 1) {
                    int cid = Integer.parseInt(r[0]);
                    int version = Integer.parseInt(r[1]);
                    File current = new File(getRootDir(context) + pairKey(cid, version));
                    withoutRemoveFiles.add(current);
                    if (version == 1) {
                        File old = new File(getRootDir(context) + cid);
                        withoutRemoveFiles.add(old);
                    }
                }
            }
            File root = new File(getRootDir(context));
            int count = 0;
            if (root.exists() && root.length() > 0) {
                File[] subFiles = root.listFiles();
                for (File file : subFiles) {
                    if (!withoutRemoveFiles.contains(file)) {
                        count++;
                        FileUtils.delete(file);
                    }
                }
            }

            Log.d("InsightUtil", "delete old version file size =" + count);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Source order per package: AWS uses the server URL only, AWS_FIREBASE the server then
     * Firebase, FIREBASE Firebase only, and FIREBASE_AWS Firebase then the server.
     */
    public enum DownloadMode {
        AWS,
        AWS_FIREBASE,
        FIREBASE,
        FIREBASE_AWS
    }

    /**
     * Runs one refresh round: it migrates old records, prunes folders, then compares the server's
     * JSON object of id keys and version numbers against the saved string. A download starts for
     * each id that is new or has a higher server version. The saved string is not changed here;
     * each version is saved only once its download unzips. An empty jsonInsight still runs the
     * migration and pruning.
     */
    public static void updateDownloads(Context context, String jsonInsight, String tag, String aws, DownloadMode mode) {
        try {

            migrateOldVersionRecords(context);

            // Old folders go before any download starts, so a folder being written is never taken for an old one.
            deleteOldFiles(context);

            if (!TextUtils.isEmpty(jsonInsight)) {

                //1. 解析保存的下列表
                Map<String, Integer> needUpdateList = new HashMap<>();

                String saved = InsightPrefs.getInstance().getSavedInsight(context);
                StringTokenizer st = new StringTokenizer(saved, "#");
                while (st.hasMoreElements()) {
                    String s = String.valueOf(st.nextElement());
                    String[] r = s.split("_");
                    if (r.length > 1) {
                        needUpdateList.put(r[0], Integer.parseInt(r[1]));
                    }
                }

                //2.比较
                Map<String, Integer> waitingList = new HashMap<>();
                JSONObject json = new JSONObject(jsonInsight);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String pairKey = it.next();
                    // optInt gives 0 for a non-numeric value; such an id is still queued when it
                    // has no saved entry.
                    int version = json.optInt(pairKey);
                    // E.g. saved "12_3#" and server {"12":4,"40":1} queue 12 at version 4 and 40
                    // at version 1, while {"12":3} queues nothing.
                    if (!needUpdateList.containsKey(pairKey)) {
                        waitingList.put(pairKey, version);
                        Log.d("InsightUtil", "new Download " + pairKey + "_" + version);
                    } else {
                        int savedVersion = needUpdateList.get(pairKey);
                        if (savedVersion < version) {//服务器版本大于本地版本，更新
                            waitingList.put(pairKey, version);
                            Log.d("InsightUtil", pairKey + " update from " + savedVersion + " to " + version);
                        }
                    }
                }

                Set<String> diffList = waitingList.keySet();

                // Reset here, before this round's first download is started, so counts from
                // earlier rounds are cleared.
                downloadCounter.set(0);

                if (diffList.isEmpty()) {
                    Log.d("InsightUtil", "no need to download");
                } else {
                    Log.d("InsightUtil", "need to download size=" + diffList.size());
                }
                for (String pairKey : diffList) {
                    // A key that is not an integer throws here, and the outer catch ends the loop,
                    // so keys after it in iteration order are not started.
                    int id = Integer.parseInt(pairKey);
                    int version = waitingList.get(pairKey);

                    switch (mode) {
                        case AWS:
                            // The server modes run downloadFromServer, whose HTTP copy is
                            // synchronous, inside CoroutinesHelper.Companion.launch. The Firebase
                            // modes call downloadFromFirebase directly, which only starts a
                            // getFile task and returns.
                            CoroutinesHelper.Companion.launch(() -> downloadServerOnly(context, tag, aws, id, version));
                            break;
                        case AWS_FIREBASE:
                            CoroutinesHelper.Companion.launch(() -> downloadServerWithFallback(context, tag, aws, id, version));
                            break;
                        case FIREBASE_AWS:
                            downloadFromFirebase(context, tag, aws, id, version, true);
                            break;
                        case FIREBASE:
                            downloadFromFirebase(context, tag, aws, id, version, false);
                            break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFire true here allows one Firebase attempt if the server fails; downloadServerOnly passes
     * false.
     */
    private static void downloadServerWithFallback(Context context, String tag, String aws, int id, int version) {
        downloadFromServer(context, tag, aws, id, version, true);
    }

    private static void downloadServerOnly(Context context, String tag, String aws, int id, int version) {
        downloadFromServer(context, tag, aws, id, version, false);
    }

    /**
     * Adds or replaces one id's version and writes the whole string again. The read-modify-write
     * holds the class lock, as does the removal of a failed article's entry, so two downloads
     * finishing at the same time keep each other's entries.
     */
    private static synchronized void saveVersion(Context context, int id, int serverVersion) {
        //保存
        Map<Integer, Integer> newMap = new HashMap<>();
        // E.g. saved "12_3#40_1#" with id 12 and serverVersion 4 is written back as "12_4#40_1#",
        // possibly in another HashMap order. A malformed number throws out before anything is
        // written, and onDownloadComplete's catch absorbs it.
        String saved = InsightPrefs.getInstance().getSavedInsight(context);
        StringTokenizer st = new StringTokenizer(saved, "#");
        while (st.hasMoreElements()) {
            String s = String.valueOf(st.nextElement());
            String[] r = s.split("_");
            if (r.length > 1) {
                newMap.put(Integer.parseInt(r[0]), Integer.parseInt(r[1]));
            }
        }

        // The new version replaces the saved one even when it is lower.
        newMap.put(id, serverVersion);

        StringBuffer sb = new StringBuffer();
        for (Integer key : newMap.keySet()) {
            sb.append("" + key).append("_").append(newMap.get(key)).append("#");
        }
        InsightPrefs.getInstance().setSavedInsight(context, sb.toString());
    }


}
