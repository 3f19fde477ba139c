package app.backup2;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.common.AppSettings;
import app.common.CycleCalculator;
import app.common.PeriodDao;
import app.log.CrashReporter;
import app.period.PeriodEntry;
import reminder.model.PillRecord;
import app.record.DailyRecord;
import app.record.ItemRecord;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import ltd.simpledesign.encryptlib.EncryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {
    public static final String failureResult;
    public static final String quotaErrorMarker;
    public static final String storageFullMarker;
    public static final String ioErrorMarker;
    static {
        failureResult = StringDecoder.decode("", "");
        quotaErrorMarker = StringDecoder.decode("", "");
        storageFullMarker = StringDecoder.decode("", "");
        ioErrorMarker = StringDecoder.decode("", "");
    }

    /** Try app private storage first, fall back to external storage. */
    public static String findBackupPath(Context ctx) {
        String path = FileUtils.getPrivateDir(ctx) + StringDecoder.decode("", "");
        File db = ctx.getDatabasePath(StringDecoder.decode("", ""));
        boolean ok = FileUtils.copyDatabaseFile(db, path);
        if (!ok && Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))) {
            path = FileUtils.getExternalBackupDir(ctx) + StringDecoder.decode("", "");
            ok = FileUtils.copyDatabaseFile(db, path);
        }
        return ok ? path : "";
    }

    /** Like findBackupPath but validates via FileUtils.databaseHasRows(). */
    public static String findLegacyBackupPath(Context ctx) {
        String path = FileUtils.getPrivateDir(ctx) + StringDecoder.decode("", "");
        boolean ok = FileUtils.copyFile(ctx.getDatabasePath(StringDecoder.decode("", "")).getAbsolutePath(), path);
        if (ok && FileUtils.databaseHasRows(path)) ok = true; else ok = false;
        if (!ok && Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))) {
            path = FileUtils.getExternalBackupDir(ctx) + StringDecoder.decode("", "");
            ok = FileUtils.copyFile(ctx.getDatabasePath(StringDecoder.decode("", "")).getAbsolutePath(), path);
            if (ok && FileUtils.databaseHasRows(path)) ok = true; else ok = false;
        }
        return ok ? path : "";
    }

    /**
     * Extract and verify a written backup, returning success or failure.
     *
     * Copies the zip payload that follows the header of the backup file into the working
     * folder, unpacks it and checks that the record count in each category matches the
     * expected count. On a mismatch a summary is reported.
     */
    private boolean importBackup(Context ctx, String backupPath, int expectedUsers, int expectedLogs, int expectedNotes, int expectedSymptoms, boolean toPrivate) {
        boolean passed = true;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        ObjectInputStream ois = null;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(backupPath);
        try {
            FileUtils.clearNamedDir(ctx, toPrivate ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            fis = new FileInputStream(backupPath);
            ois = new ObjectInputStream(fis);
            ois.readInt(); ois.readInt(); ois.readInt();
            String dir = FileUtils.getNamedDir(ctx, toPrivate ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            String zipPath = dir + StringDecoder.decode("", "");
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) zipFile.createNewFile();
            fos = new FileOutputStream(zipFile);
            byte[] buf = new byte[8192];
            while (true) {
                int n = ois.read(buf);
                if (n == -1) break;
                fos.write(buf, 0, n);
            }
            fos.flush(); fos.close();
            ois.close(); fis.close();
            fos = null; fis = null; ois = null;
            boolean moved = FileUtils.moveCacheFile(ctx, toPrivate ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            if (!moved) { return false; }
            File dirFile = new File(dir);

            int totalUsers = 0; int totalLogs = 0; int totalNotes = 0; int totalSymptoms = 0;

            File[] userFiles = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File d, String name) {
                    return name.endsWith(StringDecoder.decode("", ""));
                }
            });
            if (userFiles != null) {
                for (File f : userFiles) {
                    paths.add(f.getAbsolutePath());
                    JSONArray arr = new JSONArray(FileUtils.decryptText(ctx, FileUtils.readFileText(f)));
                    totalUsers += arr.length();
                }
                if (totalUsers != expectedUsers) passed = false;
            } else passed = false;

            File[] logFiles = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File d, String name) {
                    return name.endsWith(StringDecoder.decode("", ""));
                }
            });
            if (logFiles != null) {
                for (File f : logFiles) {
                    paths.add(f.getAbsolutePath());
                    JSONArray arr = new JSONArray(FileUtils.decryptText(ctx, FileUtils.readFileText(f)));
                    totalLogs += arr.length();
                }
                if (totalLogs != expectedLogs) passed = false;
            } else passed = false;

            File[] noteFiles = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File d, String name) {
                    return name.endsWith(StringDecoder.decode("", ""));
                }
            });
            if (noteFiles != null) {
                for (File f : noteFiles) {
                    paths.add(f.getAbsolutePath());
                    JSONArray arr = new JSONArray(FileUtils.decryptText(ctx, FileUtils.readFileText(f)));
                    totalNotes += arr.length();
                }
                if (totalNotes != expectedNotes) passed = false;
            } else passed = false;

            File[] symptomFiles = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File d, String name) {
                    return name.endsWith(StringDecoder.decode("", ""));
                }
            });
            if (symptomFiles != null) {
                for (File f : symptomFiles) {
                    paths.add(f.getAbsolutePath());
                    JSONArray arr = new JSONArray(FileUtils.decryptText(ctx, FileUtils.readFileText(f)));
                    totalSymptoms += arr.length();
                }
                if (totalSymptoms != expectedSymptoms) passed = false;
            } else passed = false;

            if (!passed) {
                CrashReporter.getInstance().uploadLog(ctx, buildSummary(paths, expectedUsers, expectedLogs, expectedNotes, expectedSymptoms, totalUsers, totalLogs, totalNotes, totalSymptoms), false);
            }
            return passed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        } finally {
            try {
                if (fos != null) { fos.flush(); fos.close(); }
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        return false;
    }

    /** Zip the working folder; returns the zip path, or an empty string on failure. */
    private String prepareBackupFile(Context ctx, boolean toPrivate) {
        ZipUtils zipUtils = new ZipUtils();
        String dir = FileUtils.getNamedDir(ctx, toPrivate ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        String zipPath = dir + StringDecoder.decode("", "");
        return zipUtils.zipDirectory(dir, zipPath) ? zipPath : "";
    }

    /** Build a summary listing the checked files and the actual vs expected
     * record counts of each category. */
    private String buildSummary(ArrayList<String> files, int expectedUsers, int expectedLogs, int expectedNotes, int expectedSymptoms, int actualUsers, int actualLogs, int actualNotes, int actualSymptoms) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < files.size(); i++) {
            sb.append(files.get(i)); sb.append("\n");
        }
        sb.append(StringDecoder.decode("", ""));
        sb.append(actualUsers); sb.append(StringDecoder.decode("", ""));
        sb.append(actualLogs); sb.append(StringDecoder.decode("", ""));
        sb.append(actualNotes); sb.append(StringDecoder.decode("", ""));
        sb.append(actualSymptoms); sb.append(StringDecoder.decode("", ""));
        sb.append(expectedUsers); sb.append(StringDecoder.decode("", ""));
        sb.append(expectedLogs); sb.append(StringDecoder.decode("", ""));
        sb.append(expectedNotes); sb.append(StringDecoder.decode("", ""));
        sb.append(expectedSymptoms);
        return sb.toString();
    }

    private String getTimeZoneJson() {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            TimeZone tz = TimeZone.getDefault();
            obj.put(StringDecoder.decode("", ""), tz.getDisplayName(false, 0));
            obj.put(StringDecoder.decode("", ""), tz.getRawOffset());
            obj.put(StringDecoder.decode("", ""), tz.getOffset(System.currentTimeMillis()));
            result = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Write a backup file to {@code target}.
     * File layout:
     *   int  header  (-1)
     *   int  version (2)
     *   int  current user id
     * followed by the zipped working folder holding the preferences, metadata and records.
     *
     * The written file is read back and checked before its path is returned.
     */
    private String writeBackupFile(Context ctx, File target, PeriodDao dao, int version, boolean toPrivate, boolean isAutoBackup) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        FileInputStream fis = null;
        // each outcome names the working folder to clear; an unexpected error uses the fallback in finally
        String workDirName = null;
        try {
            String dbCopy = FileUtils.getPrivateDir(ctx) + StringDecoder.decode("", "");
            File srcDb = ctx.getDatabasePath(StringDecoder.decode("", ""));
            boolean ok = FileUtils.copyDatabaseFile(srcDb, dbCopy);
            if (!ok) {
                if (Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))) {
                    dbCopy = FileUtils.getExternalBackupDir(ctx) + StringDecoder.decode("", "");
                    ok = FileUtils.copyDatabaseFile(srcDb, dbCopy);
                }
            }
            if (!ok && !toPrivate) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                return failureResult;
            }
            if (!ok) dbCopy = "";

            FileUtils.clearNamedDir(ctx, isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));

            // preferences, time zone, version and app info go into the working folder
            exportPreferences(ctx, dao, dbCopy, toPrivate);
            writeBackupEntry(ctx, getTimeZoneJson().getBytes(), 1, StringDecoder.decode("", ""), isAutoBackup);
            writeBackupEntry(ctx, String.valueOf(version).getBytes(), 1, StringDecoder.decode("", ""), isAutoBackup);
            writeBackupEntry(ctx, (AppSettings.getSavedTitle(ctx) + StringDecoder.decode("", "") + AppSettings.getSavedLocale(ctx)).getBytes(), 1, StringDecoder.decode("", ""), isAutoBackup);

            // write each record category; the counts are checked after packing
            int usersCount = writeUsers(ctx, dao, dbCopy, toPrivate, isAutoBackup);
            int logsCount = writeDailyLogs(ctx, dao, dbCopy, toPrivate, isAutoBackup);
            int notesCount = writeNotes(ctx, dao, dbCopy, toPrivate, isAutoBackup);
            int symptomsCount = writePills(ctx, toPrivate, isAutoBackup);
            writeMoods(ctx, toPrivate, isAutoBackup);
            writeSymptoms(ctx, toPrivate, isAutoBackup);

            File tmpDb = new File(dbCopy);
            if (tmpDb.exists()) FileUtils.deleteFilesIn(tmpDb.getParentFile());

            String zipPath = prepareBackupFile(ctx, isAutoBackup);
            if (zipPath.equals("")) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                return failureResult;
            }

            if (!target.exists()) target.createNewFile();
            fos = new FileOutputStream(target);
            oos = new ObjectOutputStream(fos);
            oos.writeInt(-1); oos.writeInt(2);
            oos.writeInt(AppSettings.currentUserId(ctx));
            fis = new FileInputStream(new File(zipPath));
            byte[] buf = new byte[8192];
            while (true) {
                int n = fis.read(buf);
                if (n == -1) break;
                oos.write(buf, 0, n);
            }
            oos.flush(); fos.flush();

            boolean result = importBackup(ctx, target.getAbsolutePath(), usersCount, logsCount, notesCount, symptomsCount, isAutoBackup);
            if (result) {
                String path = target.getAbsolutePath();
                workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                return path;
            }

            if (target.exists()) target.delete();
            workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
            return failureResult;
        } catch (IOException e) {
            String msg = "" + e.getMessage();
            if (target.exists()) {
                target.delete();
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            e.printStackTrace();
            // map the IOException message to one of the result markers
            if (msg.contains(storageFullMarker) || msg.contains(StringDecoder.decode("", "")) || msg.contains(StringDecoder.decode("", "")) || msg.contains(StringDecoder.decode("", ""))) {
                workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                return storageFullMarker;
            } else if (msg.contains(quotaErrorMarker) || msg.contains(StringDecoder.decode("", ""))) {
                workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                return quotaErrorMarker;
            } else if (msg.contains(ioErrorMarker) || msg.contains(StringDecoder.decode("", ""))) {
                workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                return ioErrorMarker;
            }
            workDirName = isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
            return failureResult;
        } finally {
            try {
                if (fis != null) fis.close();
                if (oos != null) oos.close();
                if (fos != null) fos.close();
                FileUtils.clearNamedDir(ctx, workDirName != null ? workDirName
                        : (isAutoBackup ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeBackupEntry(Context ctx, byte[] data, int seq, String suffix, boolean toPrivate) throws IOException {
        String dir = FileUtils.getNamedDir(ctx, toPrivate ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        String fullPath = dir + StringDecoder.decode("", "") + seq + suffix;
        File f = new File(fullPath);
        FileOutputStream fos = null;
        try {
            if (!f.exists()) f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(data); fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException(StringDecoder.decode("", "") + suffix + StringDecoder.decode("", "") + e.getMessage() + "\n" + fullPath + StringDecoder.decode("", "") + f.canWrite() + StringDecoder.decode("", "") + f.canRead());
        } finally {
            if (fos != null) try { fos.close(); } catch (IOException e2) { e2.printStackTrace(); }
        }
    }

    private int writeNotes(Context ctx, PeriodDao dao, String dbCopy, boolean toPrivate, boolean isAutoBackup) throws IOException {
        long total = dao.countAllNotes(ctx);
        int totalNotes = 0;
        long pages = (total / 100) + 1;
        int seq = 0;
        for (int page = 0; page < pages; page++) {
            JSONArray arr = new JSONArray();
            ArrayList<Note> notes = dao.queryNotes(ctx, null, StringDecoder.decode("", "") + "100" + StringDecoder.decode("", "") + (page * 100), dbCopy, toPrivate);
            totalNotes += notes.size();
            if (notes.size() > 0) {
                for (Note n : notes) arr.put(n.toJSONObject());
                String encrypted = encrypt(ctx, arr.toString());
                byte[] data = encrypted.getBytes();
                seq++;
                writeBackupEntry(ctx, data, seq, StringDecoder.decode("", ""), isAutoBackup);
            }
        }
        return totalNotes;
    }

    private int writeMoods(Context ctx, boolean toPrivate, boolean isAutoBackup) throws IOException {
        ArrayList<DailyRecord> list = AppSettings.reminderRepository.loadSummaries(ctx, toPrivate);
        JSONArray arr = new JSONArray();
        for (DailyRecord dr : list) arr.put(dr.toJson());
        String encrypted = encrypt(ctx, arr.toString());
        byte[] data = encrypted.getBytes();
        writeBackupEntry(ctx, data, 1, StringDecoder.decode("", ""), isAutoBackup);
        return list.size();
    }

    private int writeDailyLogs(Context ctx, PeriodDao dao, String dbCopy, boolean toPrivate, boolean isAutoBackup) throws IOException {
        ArrayList<PeriodEntry> logs = dao.getPeriods(ctx, dbCopy, toPrivate);
        JSONArray arr = new JSONArray();
        for (PeriodEntry p : logs) arr.put(p.toJson());
        String encrypted = encrypt(ctx, arr.toString());
        byte[] data = encrypted.getBytes();
        writeBackupEntry(ctx, data, 1, StringDecoder.decode("", ""), isAutoBackup);
        return logs.size();
    }

    private int writeSymptoms(Context ctx, boolean toPrivate, boolean isAutoBackup) throws IOException {
        ArrayList<ItemRecord> list = AppSettings.reminderRepository.loadItems(ctx, toPrivate);
        JSONArray arr = new JSONArray();
        for (ItemRecord i : list) arr.put(i.toJson());
        String encrypted = encrypt(ctx, arr.toString());
        byte[] data = encrypted.getBytes();
        writeBackupEntry(ctx, data, 1, StringDecoder.decode("", ""), isAutoBackup);
        return list.size();
    }

    private int writePills(Context ctx, boolean toPrivate, boolean isAutoBackup) throws IOException {
        ArrayList<PillRecord> list = AppSettings.reminderRepository.loadAll(ctx, toPrivate);
        JSONArray arr = new JSONArray();
        for (PillRecord pr : list) arr.put(pr.toJson());
        String encrypted = encrypt(ctx, arr.toString());
        byte[] data = encrypted.getBytes();
        writeBackupEntry(ctx, data, 1, StringDecoder.decode("", ""), isAutoBackup);
        return list.size();
    }

    /** Write user account records into the backup folder. */
    private int writeUsers(Context ctx, PeriodDao dao, String dbCopy, boolean toPrivate, boolean isAutoBackup) throws IOException {
        ArrayList<User> users = dao.queryUsers(ctx, dbCopy, toPrivate);
        JSONArray arr = new JSONArray();
        for (User u : users) arr.put(u.toJSONObject());
        String encrypted = encrypt(ctx, arr.toString());
        byte[] data = encrypted.getBytes();
        writeBackupEntry(ctx, data, 1, StringDecoder.decode("", ""), isAutoBackup);
        return users.size();
    }

    private void saveBackupInfo(Context ctx, CycleCalculator calc, int version) {
        AppSettings.saveAddressText(ctx, StringDecoder.decode("", "") + AppSettings.getSavedTitle(ctx) + StringDecoder.decode("", "") + calc.formatDateTime(System.currentTimeMillis()));
        AppSettings.saveAccountIndex(ctx, version);
    }

    /**
     * Replace the existing automatic backup with a fresh one.
     *
     * The newest existing backup on disk (by highest version, then newest time)
     * is looked up; if its version is ahead of the saved one the database is
     * restored first. A fresh backup is then written and, on success, its info is
     * saved and the other backup files are removed.
     */
    public String createBackup(Context ctx, CycleCalculator calc, PeriodDao dao, boolean toPrivate) {
        synchronized (SettingsHolder.getInstance()) {
            try {
                int latestVersion = 0;
                long latestTime = 0;
                String oldestPath = null;
                int existingVersion = AppSettings.getSavedStep(ctx);
                File dir = new File(FileUtils.getDataDir(ctx));
                if (dir.exists()) {
                    // scan for existing backup files to find the freshest one
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.getName().contains(StringDecoder.decode("", ""))) {
                                int backupVersion = FileUtils.restoreBackup(ctx, f.getAbsolutePath()).getLevel();
                                if (backupVersion > latestVersion) {
                                    oldestPath = f.getAbsolutePath();
                                    latestVersion = backupVersion;
                                    latestTime = f.lastModified();
                                } else if (backupVersion == latestVersion && f.lastModified() > latestTime) {
                                    oldestPath = f.getAbsolutePath();
                                    latestTime = f.lastModified();
                                }
                            }
                        }
                    }
                }
                // restore from the freshest backup if it is ahead of the saved version
                if (oldestPath != null) {
                    if (existingVersion < latestVersion) FileUtils.restoreLatestDatabase(ctx);
                }
                int nextVersion = existingVersion + 1;
                String filename = ctx.getString(R.string.app_name) + StringDecoder.decode("", "") + calc.formatFileDate(System.currentTimeMillis()) + StringDecoder.decode("", "") + nextVersion;
                File target = new File(FileUtils.getDataDir(ctx) + StringDecoder.decode("", "") + filename + StringDecoder.decode("", ""));
                String result = writeBackupFile(ctx, target, dao, nextVersion, toPrivate, true);
                if (isValidPath(result)) {
                    saveBackupInfo(ctx, calc, nextVersion);
                    if (dir.exists()) {
                        // remove the older backup files
                        File[] files = dir.listFiles();
                        if (files != null) {
                            for (File f : files) {
                                if (f.getName().contains(StringDecoder.decode("", "")) && !f.getAbsolutePath().equals(target.getAbsolutePath())) {
                                    f.delete();
                                }
                            }
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return null;
            }
        }
    }

    /** Serialise the preferences map to JSON, grouped by value type, and store it through the dao. */
    public void exportPreferences(Context ctx, PeriodDao dao, String dbPath, boolean toPrivate) {
        JSONObject allPrefs = new JSONObject();
        JSONArray intArr = new JSONArray();
        JSONArray strArr = new JSONArray();
        JSONArray boolArr = new JSONArray();
        JSONArray longArr = new JSONArray();
        JSONArray floatArr = new JSONArray();
        JSONArray setArr = new JSONArray();
        try {
            allPrefs.put(StringDecoder.decode("", ""), intArr);
            allPrefs.put(StringDecoder.decode("", ""), strArr);
            allPrefs.put(StringDecoder.decode("", ""), boolArr);
            allPrefs.put(StringDecoder.decode("", ""), longArr);
            allPrefs.put(StringDecoder.decode("", ""), floatArr);
            allPrefs.put(StringDecoder.decode("", ""), setArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, ?> all = AppSettings.getPrefs(ctx).getAll();
        Iterator<String> keys = all.keySet().iterator();
        while (keys.hasNext()) {
            try {
                String k = keys.next();
                Serializable v = (Serializable) all.get(k);
                JSONObject entry = new JSONObject();
                entry.put(StringDecoder.decode("", ""), k);
                entry.put(StringDecoder.decode("", ""), v instanceof Set ? new JSONArray((Set<?>) v) : v);
                if (v instanceof Integer) allPrefs.getJSONArray(StringDecoder.decode("", "")).put(entry);
                else if (all.get(k) instanceof String) allPrefs.getJSONArray(StringDecoder.decode("", "")).put(entry);
                else if (all.get(k) instanceof Boolean) allPrefs.getJSONArray(StringDecoder.decode("", "")).put(entry);
                else if (all.get(k) instanceof Long) allPrefs.getJSONArray(StringDecoder.decode("", "")).put(entry);
                else if (all.get(k) instanceof Float) allPrefs.getJSONArray(StringDecoder.decode("", "")).put(entry);
                else if (all.get(k) instanceof Set) setArr.put(entry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dao.updateUserSetting(ctx, "" + allPrefs.toString(), dbPath, toPrivate);
    }

    /**
     * Write a backup file into {@code destDir}.
     *
     * An existing file of the same name gets a numbered variant instead of being
     * overwritten. When {@code toPrivate} is set the backup version is advanced and,
     * on success, the backup info is saved and a copy is placed in the data folder.
     */
    public String createLocalBackup(Context ctx, CycleCalculator calc, PeriodDao dao, String destDir, boolean toPrivate) {
        synchronized (SettingsHolder.getInstance()) {
            // no user id stored yet: add the default user and select it
            if (AppSettings.getPrefs(ctx).getInt(StringDecoder.decode("", ""), -1) == -1) {
                if (!AppSettings.calculator.createDefaultUser(ctx, AppSettings.dao)) AppSettings.calculator.createDefaultUser(ctx, AppSettings.dao);
                AppSettings.saveCurrentUserId(ctx, 0);
            }

            int version = AppSettings.getSavedStep(ctx);
            if (toPrivate) version++;
            String baseName;
            try {
                baseName = ctx.getString(R.string.app_name) + StringDecoder.decode("", "") + calc.formatFileDate(System.currentTimeMillis()) + StringDecoder.decode("", "") + version;
            } catch (Exception e) {
                baseName = calc.formatFileDate(System.currentTimeMillis()) + StringDecoder.decode("", "") + version;
            }
            File out = new File(destDir + StringDecoder.decode("", "") + baseName + StringDecoder.decode("", ""));
            int idx = 1;
            while (out.exists()) {
                out = new File(destDir + StringDecoder.decode("", "") + baseName + StringDecoder.decode("", "") + idx + StringDecoder.decode("", ""));
                idx++;
            }
            String result = writeBackupFile(ctx, out, dao, version, true, false);
            if (toPrivate) {
                try {
                    if (isValidPath(result)) {
                        saveBackupInfo(ctx, calc, version);
                        String cache = FileUtils.getDataDir(ctx);
                        int idx2 = 1;
                        out = new File(cache + StringDecoder.decode("", "") + baseName + StringDecoder.decode("", ""));
                        while (out.exists()) {
                            out = new File(cache + StringDecoder.decode("", "") + baseName + StringDecoder.decode("", "") + idx2 + StringDecoder.decode("", ""));
                            idx2++;
                        }
                        FileUtils.copyFile(result, out.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public String encrypt(Context ctx, String plain) {
        EncryptUtils encryptor = new EncryptUtils();
        return encryptor.encrypt(ctx, plain);
    }

    public boolean isValidPath(String result) {
        return (!result.equals(quotaErrorMarker) && !result.equals(storageFullMarker) && !result.equals(failureResult) && !result.equals(ioErrorMarker));
    }
}
