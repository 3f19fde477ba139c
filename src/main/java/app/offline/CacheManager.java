package app.offline;

import app.text.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import app.backup2.ZipUtils;
import app.base2.BaseActivity;
import app.common.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager {
    private static boolean downloading = false;

    static boolean isDownloading() {
        return downloading;
    }

    static void setDownloading(boolean downloading) {
        CacheManager.downloading = downloading;
    }

    static void finishDownload(Context context, File tempFile, ArrayList<CacheItem> items, CacheItem item) {
        unzipAndInstall(context, tempFile, items, item);
    }

    static File getRootDirectory(Context context) {
        return ensureRootDir(context);
    }


    public static void addItem(Context context, CacheItem newItem) {
        ArrayList<CacheItem> items = loadItems(context);
        boolean exist = false;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == newItem.getId()) {
                exist = true;
                break;
            }
        }

        if (!exist) {
            if (newItem.getUrlList().size() > 0) {
                Thread t = new Thread(new DownloadTask(newItem, context, items));
                t.start();
            } else {
                items.add(newItem);
                saveItems(context, items);
            }
        }

    }

    private static void unzipAndInstall(Context context, File tempFile, ArrayList<CacheItem> items, CacheItem newItem) {
        try {
            ZipUtils zu = new ZipUtils();
            //unzip here

            if (zu.unzip(context, tempFile.getAbsolutePath(), tempFile.getParentFile().getCanonicalPath())) {
                //extracted
                tempFile.delete();
                File oldDir = getItemDir(context, newItem);
                if (oldDir.exists()) {
                    File[] contents = oldDir.listFiles();
                    if (contents != null) for (File f : contents) f.delete();
                    oldDir.delete();
                }
                File tempDir = ensureRootDir(context);
                if (tempDir.renameTo(getItemDir(context, newItem))) {
                    items.add(newItem);
                    saveItems(context, items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<CacheItem> loadItems(Context context) {
        ArrayList<CacheItem> items = new ArrayList<>();
        String itemString = readItemsJson(context);

        if (!itemString.equals("")) {

            try {
                JSONArray itemArray = new JSONArray(itemString);
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject item = (JSONObject) itemArray.get(i);
                    items.add(new CacheItem(item));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Collections.sort(items, new Comparator<CacheItem>() {
                public int compare(CacheItem item1, CacheItem item2) {
                    return item2.getId() - item1.getId();
                }
            });
        }

        return items;
    }

    public static ArrayList<CacheItem> loadAvailableItems(BaseActivity context) {
        ArrayList<CacheItem> results = new ArrayList<>();
        ArrayList<CacheItem> items = loadItems(context);
        for (int i = 0; i < items.size(); i++) {
            CacheItem item = items.get(i);
            if (item.isAvailable()) {
                results.add(item);
            }
        }
        return results;
    }

    private static File ensureRootDir(Context context) {
        File dir = new File(context.getFilesDir() + StringDecoder.decode("", ""));

        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    public static File getItemDir(Context context, CacheItem item) {
        File dir = new File(context.getFilesDir() + StringDecoder.decode("", "") + item.getId() + StringDecoder.decode("", ""));

        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    private static String readItemsJson(Context context) {
        SharedPreferences pref = SettingsStore.getPrefs(context);
        return pref.getString(StringDecoder.decode("", ""), "");
    }

    private static void saveItems(Context context, ArrayList<CacheItem> items) {
        JSONArray itemsJArray = new JSONArray();

        for (int i = 0; i < items.size(); i++) {
            itemsJArray.put(items.get(i).toJson());
        }

        writeJson(context, itemsJArray.toString());
    }

    private static void writeJson(Context context, String itemsJson) {
        SharedPreferences pref = SettingsStore.getPrefs(context);
        pref.edit().putString(StringDecoder.decode("", ""), itemsJson).apply();

    }

    public static void updateItem(BaseActivity context, CacheItem newItem) {
        ArrayList<CacheItem> items = loadItems(context);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == newItem.getId()) {
                items.get(i).setState(newItem.getState());
            }
        }
        saveItems(context, items);
    }

}
