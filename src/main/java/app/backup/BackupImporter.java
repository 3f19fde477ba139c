package app.backup;

import app.text.StringDecoder;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.model.User;

import app.backup2.BackupHelper;
import app.backup2.CrashLogger;
import app.backup2.FileUtils;
import app.common.AppSettings;
import app.period.PeriodEntry;
import reminder.model.PillRecord;
import model.DailyRecord;
import model.ExtraState;
import model.SyncState;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupImporter {

    public static final String userSuffix = StringDecoder.decode("", "");
    public static final String periodSuffix = StringDecoder.decode("", "");
    public static final String dataSuffix = StringDecoder.decode("", "");
    public static final String noteSuffix = StringDecoder.decode("", "");
    public static final String reminderSuffix = StringDecoder.decode("", "");
    public static final String symptomSuffix = StringDecoder.decode("", "");
    public static final String moodSuffix = StringDecoder.decode("", "");
    public static final String fileSuffix = StringDecoder.decode("", "");
    public static final String backupSuffix = StringDecoder.decode("", "");


    String tempDir = StringDecoder.decode("", "");
    int version = 0;
    long timeOffset = -1;
    int activeUid = 0;

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File[] readBackupFiles(Context context, Uri uri, final String suffix)
            throws IOException {
        FileOutputStream fs = null;
        InputStream is = null;
        ObjectInputStream ois = null;
        File tempFile = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            is = resolver.openInputStream(uri);
        } catch (FileNotFoundException e) {
            CrashLogger.getInstance().logException(context, e);
            e.printStackTrace();
            return null;
        }
        String targetDir;
        try {
        ois = new ObjectInputStream(is);
        // skip package version
        ois.readInt();

        // read file version
        int dataversion = ois.readInt();
        if (dataversion > 2) {
            ois.close();
            is.close();
            throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        version = BackupHelper.toFormatVersion(dataversion);
        activeUid = ois.readInt();


        FileUtils.clearNamedDir(context, tempDir);
        targetDir = FileUtils.getNamedDir(context, tempDir);
        String filePath = targetDir + StringDecoder.decode("", "");
        tempFile = new File(filePath);
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }

        fs = new FileOutputStream(tempFile);
        byte[] buf = new byte[8192];
        int len = -1;
        while ((len = ois.read(buf)) != -1) {
            fs.write(buf, 0, len);
        }
        fs.flush();
        fs.close();
        ois.close();
        is.close();
        } finally {
            closeQuietly(fs);
            closeQuietly(ois);
            closeQuietly(is);
        }
        if (!FileUtils.moveCacheFile(context, tempDir)) {
            return null;
        }

        File tempRoot = new File(targetDir);
        File[] files;
        files = tempRoot.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(suffix)) {
                    return true;
                }
                return false;
            }
        });

        File[] metaFiles = tempRoot.listFiles(new FilenameFilter() {


            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(StringDecoder.decode("", ""))) {
                    return true;
                }
                return false;
            }
        });

        if (version == 0) {
            timeOffset = -1;
            //read time offset
            if (metaFiles != null && metaFiles.length > 0) {
                int n = 0;
                int size = metaFiles.length;
                for (n = 0; n < size; n++) {
                    String text = FileUtils.readFileText(metaFiles[n]);
                    if (text != null) {
                        Log.e(StringDecoder.decode("", ""), text);
                        try {
                            JSONObject json = new JSONObject(text);
                            if (json.has(StringDecoder.decode("", ""))) {
                                timeOffset = json.optLong(StringDecoder.decode("", ""));
                            }
                        } catch (JSONException e) {
                            CrashLogger.getInstance().logException(context, e);
                            timeOffset = -1;
                        }
                    }
                }
            }
            long currZoneOffset = TimeZone.getDefault().getRawOffset();
            timeOffset = timeOffset == -1 ? 0 : timeOffset - currZoneOffset;
        }

        return files;
    }


    private ArrayList<PeriodEntry> parsePeriods(Context context, JSONArray array, long timeOffset) {
        ArrayList<PeriodEntry> result = new ArrayList<PeriodEntry>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);
                Period period = new PeriodEntry();
                if (json.has(StringDecoder.decode("", ""))) {
                    period.setDBMenses_start(json.optLong(StringDecoder.decode("", "")));
                } else {
                    period.setMenses_start(json.optLong(StringDecoder.decode("", "")) + timeOffset);
                }
                period.setMenses_length(json.optInt(StringDecoder.decode("", "")));
                period.setPeriod_length(json.optInt(StringDecoder.decode("", "")));
                period.setUid(json.optInt(StringDecoder.decode("", "")));

                period.setPregnancy(json.optBoolean(StringDecoder.decode("", "")));
                period.setPregnancyDate(json.optInt(StringDecoder.decode("", "")));
                period.setDueDateSelect(json.optInt(StringDecoder.decode("", "")));
                period.setEditTime(json.optLong(StringDecoder.decode("", "")));

                result.add((PeriodEntry) period);

            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }
    private ArrayList<PeriodEntry> parsePeriodRecords(Context context, JSONArray array) {
        ArrayList<PeriodEntry> result = new ArrayList<PeriodEntry>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);
                SyncState period = new SyncState();
                String str_date = json.optString(StringDecoder.decode("", ""), "");
                if (!str_date.equals("")) {
                    period.setStartDate(AppSettings.DateMath.parseDate(str_date));
                } else {
                    period.setStartDate(AppSettings.DateMath.fromTime(json.optLong(StringDecoder.decode("", "")),12));
                }

                period.setMensesLength(json.optInt(StringDecoder.decode("", "")));
                period.setPeriodLength(json.optInt(StringDecoder.decode("", "")));
                period.setPregnancy(json.optBoolean(StringDecoder.decode("", "")));
                if (json.optInt(StringDecoder.decode("", "")) == 1) {
                    period.setPregnancy(true);
                }
                period.setUid(json.optInt(StringDecoder.decode("","")));
                period.setPregnancyDate(json.optInt(StringDecoder.decode("", "")));
                period.setDueDateSelect(json.optInt(json.has(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));

                period.setEditTime(json.optLong(StringDecoder.decode("", "")));

                result.add(new PeriodEntry(period));

            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }

    public ArrayList<Note> readNotesFile(Context context, File file) {
        ArrayList<Note> result = new ArrayList<Note>();
        try {
            String strContent = FileUtils.readFileText(file);
            StringBuffer buffer = new StringBuffer();
            JSONArray array;
            // long content is decrypted in blocks of 12000 characters
            if (strContent.length() > 12000) {
                buffer.append(FileUtils.decryptText(context, strContent.substring(0, 12000)));
                for (int n = 0; n < strContent.length() / 12000; n++) {
                    if (n == strContent.length() / 12000 - 1) {
                        buffer.append(FileUtils.decryptText(context, strContent.substring((n + 1) * 12000)));
                    } else {
                        buffer.append(FileUtils.decryptText(context, strContent.substring((n + 1) * 12000, (n + 2) * 12000)));
                    }
                }
                array = new JSONArray(buffer.toString());
            } else {
                array = new JSONArray(FileUtils.decryptText(context, strContent));
            }

            if (version == 0) {
                result.addAll(parseNotes(context, array, timeOffset));
            } else if (version == 1) {
                result.addAll(parseNoteRecords(context, array));
            }

        } catch (Exception e) {
            CrashLogger.getInstance().logException(context, e);
            e.printStackTrace();
        }
        return result;
    }

    public File[] listDataFiles(Context context, Uri uri) throws IOException {
        return readBackupFiles(context, uri, dataSuffix);
    }

    public ArrayList<app.record.DailyRecord> readReminders(Context context, Uri uri) throws IOException {
        ArrayList<app.record.DailyRecord> result = new ArrayList<app.record.DailyRecord>();
        File[] notes = readBackupFiles(context, uri, noteSuffix);
        if (notes != null) {
            String strContent = null;
            for (File note : notes) {
                try {
                    strContent = FileUtils.readFileText(note);
                    strContent = FileUtils.decryptText(context, strContent);
                    JSONArray array = new JSONArray(strContent);
                    BackupHelper helper = new BackupHelper();

                    result.addAll(helper.parseReminders(array));
                } catch (Exception e) {
                    CrashLogger.getInstance().logException(context, e);
                    e.printStackTrace();
                }
            }

        }
        FileUtils.clearNamedDir(context, tempDir);
        return result;
    }

    public ArrayList<PeriodEntry> readPeriods(Context context, Uri uri) throws IOException {
        ArrayList<PeriodEntry> result = new ArrayList<PeriodEntry>();
        File[] files = readBackupFiles(context, uri, periodSuffix);
        if (files != null) {
            String strContent = null;
            for (File file : files) {
                try {
                    strContent = FileUtils.readFileText(file);
                    strContent = FileUtils.decryptText(context, strContent);
                    JSONArray array = new JSONArray(strContent);
                    if (version == 0) {
                        result.addAll(parsePeriods(context, array, timeOffset));
                    } else if (version == 1) {
                        result.addAll(parsePeriodRecords(context, array));
                    }

                } catch (Exception e) {
                    CrashLogger.getInstance().logException(context, e);
                    e.printStackTrace();
                }
            }

        }
        FileUtils.clearNamedDir(context, tempDir);
        return result;
    }


    public ArrayList<PillRecord> readDailyRecords(Context context, Uri uri) throws IOException {
        ArrayList<PillRecord> result = new ArrayList<PillRecord>();
        File[] notes = readBackupFiles(context, uri, noteSuffix);
        if (notes != null) {
            String strContent = null;
            for (File note : notes) {
                try {
                    strContent = FileUtils.readFileText(note);
                    strContent = FileUtils.decryptText(context, strContent);
                    JSONArray array = new JSONArray(strContent);

                    if (version == 0) {
                        result.addAll(parseDailyRecords(context, array));
                    }
                } catch (Exception e) {
                    CrashLogger.getInstance().logException(context, e);
                    e.printStackTrace();
                }
            }

        }
        FileUtils.clearNamedDir(context, tempDir);
        return result;
    }


    public ArrayList<User> readUsers(Context context, Uri uri) throws IOException {
        ArrayList<User> result = new ArrayList<User>();
        File[] files = readBackupFiles(context, uri, userSuffix);
        if (files != null) {
            String strContent = null;
            for (File file : files) {
                try {
                    strContent = FileUtils.readFileText(file);
                    strContent = FileUtils.decryptText(context, strContent);
                    JSONArray array = new JSONArray(strContent);

                    if (version == 0) {
                        User user = null;
                        ArrayList<User> tmpUsers = parseUsers(context, array);
                        for (User u : tmpUsers) {
                            if (u.getUid() == activeUid && user == null) {
                                user = u;
                            } else {
                                result.add(u);
                            }
                        }
                        if (user != null) {
                            result.add(0, user);
                        }

                    } else if (version == 1) {
                        User user = null;
                        ArrayList<User> tmpUsers = parseUserRecords(context, array);
                        for (User u : tmpUsers) {
                            if (u.getUid() == activeUid && user == null) {
                                user = u;
                            } else {
                                result.add(u);
                            }
                        }
                        if (user != null) {
                            result.add(0, user);
                        }
                    }
                } catch (Exception e) {
                    CrashLogger.getInstance().logException(context, e);
                    e.printStackTrace();
                }
            }

        }
        FileUtils.clearNamedDir(context, tempDir);
        return result;
    }

    public int readVersion(Context context, Uri uri) {
        int version = 0;
        InputStream is = null;
        ObjectInputStream ois = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            try {
                is = resolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
            ois = new ObjectInputStream(is);
            // read package version
            version = ois.readInt();
            // read file version
            int dataversion = ois.readInt();

            if (dataversion > 2) {
                ois.close();
                is.close();
                throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            this.version = BackupHelper.toFormatVersion(dataversion);
            version = ois.readInt();
        } catch (Exception e) {
            CrashLogger.getInstance().logException(context, e);
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    public ArrayList<Note> parseNotes(Context context, JSONArray array, long timeZoneOffset) {
        ArrayList<Note> result = new ArrayList<Note>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);
                Note note = new Note(json, timeZoneOffset);
                result.add(note);
            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }


    public ArrayList<PillRecord> parseDailyRecords(Context context, JSONArray array) {
        ArrayList<PillRecord> result = new ArrayList<PillRecord>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);
                PillRecord record = new PillRecord();

                record.setId(json.optInt(StringDecoder.decode("", ""), 0));
                record.setUid(json.optLong(StringDecoder.decode("", ""), 0));
                record.setEndInfo(json.optString(StringDecoder.decode("", ""), ""));
                record.setType(json.optInt(StringDecoder.decode("", ""), 0));
                record.setStartDate(json.optLong(StringDecoder.decode("", ""), 19700101));
                record.setStatus(json.optInt(StringDecoder.decode("", ""), 1));
                record.setAlarmMode(json.optInt(StringDecoder.decode("", ""), 0));
                record.setRepeatMode(json.optInt(StringDecoder.decode("", ""), 0));
                record.setComment(json.optString(StringDecoder.decode("", ""), ""));
                record.setReminderText(json.optString(StringDecoder.decode("", ""), ""));
                record.setName(json.optString(StringDecoder.decode("", ""), ""));
                result.add(record);
            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }

    public ArrayList<User> parseUsers(Context context, JSONArray array) {
        ArrayList<User> result = new ArrayList<User>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);

                User user = new User();

                user.setAnswer(json.optString(StringDecoder.decode("", "")));
                user.setEmail(json.optString(StringDecoder.decode("", "")));
                user.setPassword(json.optString(StringDecoder.decode("", "")));
                user.setQuestion(json.optString(StringDecoder.decode("", "")));
                user.setSetting(json.optString(StringDecoder.decode("", "")));
                user.setUid(json.optInt(StringDecoder.decode("", "")));
                user.setUsername(json.optString(StringDecoder.decode("", "")));
                user.setPwdType(json.optInt(StringDecoder.decode("", "")));
                user.setAvatar(json.optString(StringDecoder.decode("", "")));
                result.add(user);
            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }

    public ArrayList<Note> parseNoteRecords(Context context, JSONArray array) {
        ArrayList<Note> result = new ArrayList<Note>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);
                DailyRecord record = new DailyRecord(json);
                Note note = new Note(record);
                note.setMoods("");
                note.setSymptoms("");
                note.setPill("");
                note.setPill_new("");

                note.setFrequencyTaken("");
                note.setFrequencyTakenId("");

                result.add(note);
            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }


    public ArrayList<User> parseUserRecords(Context context, JSONArray array) {
        ArrayList<User> result = new ArrayList<User>();
        int len = array.length();
        int n = 0;
        for (n = 0; n < len; n++) {
            JSONObject json;
            try {
                json = array.getJSONObject(n);

                ExtraState state = new ExtraState();
                state.setAnswer(json.optString(StringDecoder.decode("", "")) );
                state.setEmail(json.optString(StringDecoder.decode("", "")));
                state.setPassword(json.optString(StringDecoder.decode("", "")));
                state.setQuestion(json.optString(StringDecoder.decode("", "")));
                state.setSetting(json.optString(StringDecoder.decode("", "")));
                state.setUid(json.optInt(StringDecoder.decode("", "")));
                state.setUsername(json.optString(StringDecoder.decode("", "")));
                state.setPwdType(json.optInt(StringDecoder.decode("", "")));

                User user = new User(state);
                result.add(user);
            } catch (JSONException e) {
                CrashLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        }
        return result;
    }


}
