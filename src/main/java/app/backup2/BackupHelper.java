package app.backup2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.backup.BackupException;
import app.backup.BackupImporter;
import app.common.AppSettings;
import app.common.PeriodDao;
import app.period.PeriodEntry;
import app.record.DailyRecord;
import app.text.StringDecoder;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local backup file: its format version and the backup the app keeps in its data folder.
 * A backup file starts with three ints (a -1 marker, the data version, the active user id)
 * followed by the zipped entries that BackupManager writes.
 */
public class BackupHelper {

    /** Data versions 0 and 1 are the older layout (format 0); 2 is the current one (format 1). */
    public static int toFormatVersion(int dataVersion) {
        return dataVersion >= 2 ? 1 : 0;
    }

    public static int parseVersion(int dataVersion) {
        return toFormatVersion(dataVersion);
    }

    /** The format version of the backup at uri, or -1 when it is no backup this app can read. */
    public static int getVersion(Context context, Uri uri) {
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             ObjectInputStream ois = new ObjectInputStream(is)) {
            ois.readInt();
            int dataVersion = ois.readInt();
            if (dataVersion < 0 || dataVersion > 2) {
                return -1;
            }
            return toFormatVersion(dataVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Writes the kept backup; returns null on success, else the failure result. */
    public String createBackup(Context context) {
        BackupManager manager = new BackupManager();
        String result = manager.createBackup(context, AppSettings.calculator, AppSettings.dao, true);
        if (result != null && manager.isValidPath(result)) {
            return null;
        }
        return result == null ? BackupManager.failureResult : result;
    }

    /** The newest backup kept in the data folder, or null when there is none. */
    public String findBackupPath(Context context) {
        File[] files = new File(FileUtils.getDataDir(context)).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().contains(StringDecoder.decode("", ""))
                        && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }

    /**
     * Replaces the periods and notes with those of the backup at uri and adds its users.
     * Returns 0 on success, 1 for a file that is no readable backup, 3 for a backup without
     * users, 4 for a read or write failure.
     */
    public int restore(Context context, PeriodDao dao, Uri uri, boolean fromCloud) {
        if (getVersion(context, uri) == -1) {
            return 1;
        }
        BackupImporter importer = new BackupImporter();
        try {
            ArrayList<User> users = importer.readUsers(context, uri);
            if (users == null || users.isEmpty()) {
                return 3;
            }
            ArrayList<PeriodEntry> periods = importer.readPeriods(context, uri);
            ArrayList<Note> notes = new ArrayList<>();
            File[] noteFiles = importer.listDataFiles(context, uri);
            if (noteFiles != null) {
                for (File f : noteFiles) {
                    notes.addAll(importer.readNotesFile(context, f));
                }
            }
            for (User user : users) {
                dao.insertUser(context, user);
            }
            dao.removeDuplicateUsers(context);
            dao.deleteAllPeriods(context);
            for (PeriodEntry period : periods) {
                dao.insertPeriod(context, period, false);
            }
            dao.deleteAllNotes(context);
            for (Note note : notes) {
                dao.insertNote(context, note);
            }
            return 0;
        } catch (BackupException e) {
            e.printStackTrace();
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 4;
        }
    }

    public int restoreFromUri(Context context, PeriodDao dao, Uri uri, boolean fromCloud) {
        return restore(context, dao, uri, fromCloud);
    }

    public int importFromUri(Context context, PeriodDao dao, Uri uri, boolean fromCloud) {
        return restore(context, dao, uri, fromCloud);
    }

    public int restoreFromPath(Context context, PeriodDao dao, String path) {
        return restore(context, dao, Uri.fromFile(new File(path)), false);
    }

    public int importFromPath(Context context, PeriodDao dao, String path) {
        return restoreFromPath(context, dao, path);
    }

    /** Writes a backup file to path; 0 when it was written, else 1. */
    public int saveBackup(Context context, PeriodDao dao, String path) {
        BackupManager manager = new BackupManager();
        String result = manager.createLocalBackup(context, AppSettings.calculator, dao, path, false);
        return result != null && manager.isValidPath(result) ? 0 : 1;
    }

    // parseReminders, insertRecord for app.backup.BackupImporter and PeriodBackupImporter (a backup's pill records)
    /** The pill records of a backup entry, as DailyRecord.toJson wrote them. */
    public ArrayList<DailyRecord> parseReminders(JSONArray array) throws JSONException {
        ArrayList<DailyRecord> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            DailyRecord record = new DailyRecord();
            record.setId(json.optLong("id"));
            record.setUserId(json.optLong("userId"));
            record.setName(json.optString("name", ""));
            record.setCount(json.optInt("count"));
            record.setDate(json.optLong("date"));
            record.setInfo(json.optString("info", ""));
            record.setDetails(json.optString("details", ""));
            record.setType(json.optInt("type"));
            record.setFlags(json.optInt("flags"));
            record.setTime(json.optLong("time"));
            record.setEndTime(json.optLong("endTime"));
            record.setEndInfo(json.optString("endInfo", ""));
            record.setExtra(json.optString("extra", ""));
            result.add(record);
        }
        return result;
    }

    /** Writes a pill record into the pill database (DbHelper2), replacing the row of the same id. */
    public void insertRecord(DailyRecord record, SQLiteDatabase db) {
        JSONObject json = record.toJson();
        ContentValues values = new ContentValues();
        values.put("id", json.optLong("id"));
        values.put("uid", json.optLong("userId"));
        values.put("name", json.optString("name", ""));
        values.put("count", json.optInt("count"));
        values.put("date", json.optLong("date"));
        values.put("info", json.optString("info", ""));
        values.put("details", json.optString("details", ""));
        values.put("type", json.optInt("type"));
        values.put("flags", json.optInt("flags"));
        values.put("time", json.optLong("time"));
        values.put("endTime", json.optLong("endTime"));
        values.put("endInfo", json.optString("endInfo", ""));
        values.put("extra", json.optString("extra", ""));
        db.insertWithOnConflict("pill_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
