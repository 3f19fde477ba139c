package app.backup;

import app.period.PeriodEntry;
import app.text.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.User;

import reminder.model.PillRecord;
import app.record.DailyRecord;

import app.assetcache.ThemeUtils;
import app.backup2.BackupHelper;
import app.backup2.BackupManager;
import app.backup2.CrashLogger;
import app.backup2.FileUtils;
import app.backup2.LocaleStrings;
import app.backup2.PeriodDataManager;
import app.backup2.SettingsHolder;
import app.common.AppSettings;
import app.common.DbHelper;
import app.common.DbHelper2;
import app.common.SettingsStore;
import app.log.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodBackupImporter {

    ArrayList<User> currentUsers = null;
    ArrayList<User> backupUsers = null;
    HashMap<Integer, IntPair> uidMap;
    Comparator<PeriodEntry> periodComparator = new Comparator<PeriodEntry>() {

        @Override
        public int compare(PeriodEntry o1, PeriodEntry o2) {
            if (o1.getMenses_start() < o2.getMenses_start()) {
                return 1;
            }
            if (o1.getMenses_start() > o2.getMenses_start()) {
                return -1;
            }
            return 0;
        }

    };
    ArrayList<HashMap<String, Object>> list;

    private boolean hasSettingFlag(ArrayList<User> users, int uid) {
        boolean selected = false;
        for (User user : users) {
            if (user.getUid() == uid) {
                String setting = user.getSetting();
                if (!TextUtils.isEmpty(setting)) {
                    try {
                        JSONObject object = new JSONObject(setting);
                        if (object.has(StringDecoder.decode("", ""))) {
                            JSONArray array = object.getJSONArray(StringDecoder.decode("", ""));
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject item = array.getJSONObject(i);
                                String widget = item.getString(StringDecoder.decode("", ""));
                                if (widget.equals(
                                        StringDecoder.decode("", ""))) {
                                    selected = item.getBoolean(StringDecoder.decode("", ""));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        return selected;
    }

    private ContentValues toPeriodValues(int uid, PeriodEntry period) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode("", ""), uid);
        cv.put(StringDecoder.decode("", ""), period.getDBMenses_start());
        cv.put(StringDecoder.decode("", ""), period.getMensesLength(true));
        cv.put(StringDecoder.decode("", ""), period.getPeriod_length());
        cv.put(StringDecoder.decode("", ""), period.isPregnancy() ? 1 : 0);
        cv.put(StringDecoder.decode("", ""), period.getPregnancyDate());
        cv.put(StringDecoder.decode("", ""), period.getEditTime());
        cv.put(StringDecoder.decode("", ""), period.getTemp1());
        return cv;
    }

    private boolean importPeriods(Context c, ArrayList<PeriodEntry> originalList, ArrayList<PeriodEntry> newList) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper1 = null;
        try {
            helper1 = new DbHelper(c);
            db = helper1.getWritableDatabase();
            db.beginTransaction();
            {
                Set<Integer> set = uidMap.keySet();
                Iterator<Integer> it = set.iterator();
                while (it.hasNext()) {
                    int key = it.next();
                    IntPair pair = uidMap.get(key);

                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + key);
                    if (pair.second == 0) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        for (PeriodEntry period : newList) {
                            if (period.getUid() == key) {
                                ContentValues cv = toPeriodValues(pair.first, period);
                                db.insert(StringDecoder.decode("", ""), null, cv);
                                cv.clear();
                            }
                        }
                    } else if (pair.second == 1) {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        PeriodEntry min = null;
                        PeriodEntry max = null;
                        for (PeriodEntry period : originalList) {
                            if (period.getUid() == pair.first) {
                                if (max == null) {
                                    max = period;
                                } else if (max.getMenses_start() < period.getMenses_start()) {
                                    max = period;
                                }

                                if (min == null) {
                                    min = period;
                                } else if (min.getMenses_start() > period.getMenses_start()) {
                                    min = period;
                                }
                            }
                        }

                        if (max != null && min != null) {
                            boolean original_notify = hasSettingFlag(currentUsers, pair.first);
                            if (!original_notify) {
                                if (pair.first == AppSettings.currentUserId(c)) {
                                    original_notify = AppSettings.isNotifyEnabled(c);
                                }
                            }

                            ContentValues cv;
                            int begin;
                            ArrayList<PeriodEntry> latest = new ArrayList<PeriodEntry>();
                            ArrayList<PeriodEntry> earliest = new ArrayList<PeriodEntry>();
                            for (PeriodEntry period : newList) {
                                if (period.getUid() == key) {
                                    if (period.getMenses_start() > max.getPeriodEnd()) {
                                        latest.add(period);
                                    }

                                    if (period.getPeriodEnd() < min.getMenses_start()) {
                                        earliest.add(period);
                                    }
                                }
                            }

                            if (latest.size() > 0) {

                                // Delete useless overlapping periods or not complete periods
                                if (latest.size() > 0) {
                                    begin = AppSettings.calculator.daysBetween(max.getMenses_start(),
                                            latest.get(latest.size() - 1).getMenses_start());
                                    if ((max.isPregnancy() && begin < 10 + 1) ||
                                            (!max.isPregnancy() && begin < 14 + 1)) {
                                        latest.remove(latest.size() - 1);
                                    }
                                }

                                if (latest.size() > 0) {
                                    boolean backup_notify = false;
                                    backup_notify = hasSettingFlag(backupUsers, key);
                                    if (backup_notify) {
                                        if (!original_notify) {
                                            if (AppSettings.currentUserId(c) == pair.first) {
                                                AppSettings.setNotifyEnabled(c, true);
                                            }
                                            for (User user : currentUsers) {
                                                if (user.getUid() == pair.first) {
                                                    updateUserFlag(db, user, true);
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (original_notify) {
                                        if (AppSettings.currentUserId(c) == pair.first) {
                                            AppSettings.setNotifyEnabled(c, false);
                                        }
                                        for (User user : currentUsers) {
                                            if (user.getUid() == pair.first) {
                                                updateUserFlag(db, user, false);
                                                break;
                                            }
                                        }
                                    }

                                    begin = AppSettings.calculator.daysBetween(max.getMenses_start(),
                                            latest.get(latest.size() - 1).getMenses_start());
                                    if (max.isPregnancy()) {
                                        if (max.getPeriod_length() > begin) {
                                            if(max.getPregnancyDate() >= begin) {
                                                max.setPregnancyDate(begin - 1);
                                            }
                                            max.setPeriod_length(begin);
                                        }
                                    } else {
                                        max.setPeriod_length(begin);
                                    }

                                    cv = toPeriodValues(max.getUid(), max);
                                    db.update(StringDecoder.decode("", ""), cv, StringDecoder.decode("", "") + max.getUid() + StringDecoder.decode("", "") + max.getDBMenses_start(), null);

                                    for (PeriodEntry period : latest) {
                                        cv = toPeriodValues(pair.first, period);
                                        db.insert(StringDecoder.decode("", ""), null, cv);
                                        cv.clear();
                                    }
                                }
                            }

                            if (earliest.size() > 0) {
                                // Delete useless overlapping periods or not complete periods
                                begin = AppSettings.calculator.daysBetween(earliest.get(0).getMenses_start(),
                                        min.getMenses_start());
                                if ((earliest.get(0).isPregnancy() && begin < 10 + 1) ||
                                        (!earliest.get(0).isPregnancy() && begin < 14 + 1)) {
                                    earliest.remove(0);
                                }

                                if (earliest.size() > 0) {
                                    if (earliest.get(0).isPregnancy()) {
                                        if (earliest.get(0).getPeriod_length() > begin) {
                                            if(earliest.get(0).getPregnancyDate() >= begin) {
                                                earliest.get(0).setPregnancyDate(begin - 1);
                                            }
                                            earliest.get(0).setPeriod_length(begin);
                                        }
                                    } else {
                                        earliest.get(0).setPeriod_length(begin);
                                    }
                                }

                                for (PeriodEntry period : earliest) {
                                    cv = toPeriodValues(pair.first, period);
                                    db.insert(StringDecoder.decode("", ""), null, cv);
                                    cv.clear();
                                }

                                CrashReporter.getInstance().saveLog(c, StringDecoder.decode("", "") + earliest.size());
                            }
                        } else {
                            boolean backup_notify = false;

                            PeriodEntry first = null;
                            for (PeriodEntry period : newList) {
                                if (period.getUid() == key) {
                                    first = period;
                                    break;
                                }
                            }
                            if (first != null && first.isPregnancy()) {
                                backup_notify = hasSettingFlag(backupUsers, key);
                                if (backup_notify) {
                                    if (AppSettings.currentUserId(c) == pair.first) {
                                        AppSettings.setNotifyEnabled(c, true);
                                    }
                                    for (User user : currentUsers) {
                                        if (user.getUid() == pair.first) {
                                            updateUserFlag(db, user, true);
                                            break;
                                        }
                                    }
                                }
                            }
                            for (PeriodEntry period : newList) {
                                if (period.getUid() == key) {
                                    ContentValues cv = toPeriodValues(pair.first, period);
                                    db.insert(StringDecoder.decode("", ""), null, cv);
                                    cv.clear();
                                }
                            }
                        }

                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            CrashLogger
                    .getInstance().logException(c, e);
            e.printStackTrace();
            throw new BackupException(StringDecoder.decode("", ""), e.toString());
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }

            if (helper1 != null) {
                helper1.close();
            }
        }

        return false;
    }

    private boolean importRecords(Context c, ArrayList<PillRecord> original, ArrayList<PillRecord> backup) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper1 = null;
        try {
            helper1 = new DbHelper2(c);
            db = helper1.getWritableDatabase();
            ContentValues cv;
            db.beginTransaction();
            {
                Set<Integer> set = uidMap.keySet();
                Iterator<Integer> it = set.iterator();
                while (it.hasNext()) {
                    int key = it.next();
                    IntPair pair = uidMap.get(key);
                    for (PillRecord record : backup) {
                        if (record.getUid() == key) {
                            if (pair.second == 0) {
                                cv = new ContentValues();
                                cv.put(StringDecoder.decode("", ""), record.getId());
                                cv.put(StringDecoder.decode("", ""), pair.first);
                                cv.put(StringDecoder.decode("", ""), record.getName());
                                cv.put(StringDecoder.decode("", ""), record.getPillType());
                                cv.put(StringDecoder.decode("", ""), record.getStartDate());
                                cv.put(StringDecoder.decode("", ""), record.getStatus());
                                cv.put(StringDecoder.decode("", ""), record.getAlarmMode());
                                cv.put(StringDecoder.decode("", ""), record.getRepeatMode());
                                cv.put(StringDecoder.decode("", ""), record.getExtraInfo());
                                cv.put(StringDecoder.decode("", ""), record.getDetail());
                                cv.put(StringDecoder.decode("", ""), record.getSchedule());
                                db.insert(StringDecoder.decode("", ""), null, cv);
                            } else if (pair.second == 1) {
                                boolean ignore = false;
                                for (PillRecord temp : original) {
                                    if (temp.getUid() == pair.first) {
                                        ignore = true;
                                        break;
                                    }
                                }

                                if (!ignore) {
                                    cv = new ContentValues();
                                    cv.put(StringDecoder.decode("", ""), record.getId());
                                    cv.put(StringDecoder.decode("", ""), pair.first);
                                    cv.put(StringDecoder.decode("", ""), record.getName());
                                    cv.put(StringDecoder.decode("", ""), record.getPillType());
                                    cv.put(StringDecoder.decode("", ""), record.getStartDate());
                                    cv.put(StringDecoder.decode("", ""), record.getStatus());
                                    cv.put(StringDecoder.decode("", ""), record.getAlarmMode());
                                    cv.put(StringDecoder.decode("", ""), record.getRepeatMode());
                                    cv.put(StringDecoder.decode("", ""), record.getExtraInfo());
                                    cv.put(StringDecoder.decode("", ""), record.getDetail());
                                    cv.put(StringDecoder.decode("", ""), record.getSchedule());
                                    db.insert(StringDecoder.decode("", ""), null, cv);
                                }
                            }
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            CrashLogger
                    .getInstance().logException(c, e);
            e.printStackTrace();
            return false;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (helper1 != null) {
                helper1.close();
            }
        }

        return false;
    }

    private boolean importNotes(Context c, ArrayList<Note> original, ArrayList<Note> backup) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper1 = null;
        try {
            helper1 = new DbHelper(c);
            db = helper1.getWritableDatabase();
            ContentValues cv;
            db.beginTransaction();
            {
                Set<Integer> set = uidMap.keySet();
                Iterator<Integer> it = set.iterator();
                while (it.hasNext()) {
                    int key = it.next();
                    IntPair pair = uidMap.get(key);
                    if (pair.second == 0) {
                        for (Note note : backup) {
                            if (note.getUid() == key) {
                                cv = new ContentValues();
                                cv.put(StringDecoder.decode("", ""), pair.first);
                                cv.put(StringDecoder.decode("", ""), note.getDBDate());
                                cv.put(StringDecoder.decode("", ""), note.isIntimate() ? 1 : 0);
                                cv.put(StringDecoder.decode("", ""), note.getNote());
                                cv.put(StringDecoder.decode("", ""), note.getPill());
                                cv.put(StringDecoder.decode("", ""), note.getTemperature());
                                cv.put(StringDecoder.decode("", ""), note.getWeight());
                                cv.put(StringDecoder.decode("", ""), note.getSymptoms() + note.getPCSymptoms());
                                cv.put(StringDecoder.decode("", ""), note.getMoods() + note.getPCMoods());
                                cv.put(StringDecoder.decode("", ""), note.getSextimes());
                                cv.put(StringDecoder.decode("", ""), note.getOrgansm());
                                cv.put(StringDecoder.decode("", ""), note.getCondom());
                                cv.put(StringDecoder.decode("", ""), note.getHeight());
                                cv.put(StringDecoder.decode("", ""), note.getOvulation_test());
                                cv.put(StringDecoder.decode("", ""), note.getFertility_test());
                                cv.put(StringDecoder.decode("", ""), note.getPregnancy_test());

                                cv.put(StringDecoder.decode("", ""), note.getCervicalFluid());
                                cv.put(StringDecoder.decode("", ""), note.getLastTestInput());
                                cv.put(StringDecoder.decode("", ""), note.getLastCMInput());
                                cv.put(StringDecoder.decode("", ""), note.getLastCMSympInput());
                                cv.put(StringDecoder.decode("", ""), note.getCervicalPosition());
                                cv.put(StringDecoder.decode("", ""), note.getCervicalTexture());
                                cv.put(StringDecoder.decode("", ""), note.getCervix());
                                cv.put(StringDecoder.decode("", ""), note.getFrequencyTaken());
                                cv.put(StringDecoder.decode("", ""), note.getTemp1());

                                cv.put(StringDecoder.decode("", ""), note.getEditTime());
                                db.insert(StringDecoder.decode("", ""), null, cv);
                                cv.clear();
                            }
                        }
                    } else if (pair.second == 1) {

                        for (Note note : backup) {
                            if (note.getUid() == key) {
                                boolean ignore = false;
                                for (Note mine : original) {
                                    if (mine.getUid() == pair.first && mine.getDate() == note.getDate()) {
                                        ignore = true;
                                        break;
                                    }
                                }

                                if (!ignore) {
                                    cv = new ContentValues();
                                    cv.put(StringDecoder.decode("", ""), pair.first);
                                    cv.put(StringDecoder.decode("", ""), note.getDBDate());
                                    cv.put(StringDecoder.decode("", ""), note.isIntimate() ? 1 : 0);
                                    cv.put(StringDecoder.decode("", ""), note.getNote());
                                    cv.put(StringDecoder.decode("", ""), note.getPill());
                                    cv.put(StringDecoder.decode("", ""), note.getTemperature());
                                    cv.put(StringDecoder.decode("", ""), note.getWeight());
                                    cv.put(StringDecoder.decode("", ""), note.getSymptoms() + note.getPCSymptoms());
                                    cv.put(StringDecoder.decode("", ""), note.getMoods() + note.getPCMoods());
                                    cv.put(StringDecoder.decode("", ""), note.getSextimes());
                                    cv.put(StringDecoder.decode("", ""), note.getOrgansm());
                                    cv.put(StringDecoder.decode("", ""), note.getCondom());
                                    cv.put(StringDecoder.decode("", ""), note.getHeight());
                                    cv.put(StringDecoder.decode("", ""), note.getOvulation_test());
                                    cv.put(StringDecoder.decode("", ""), note.getFertility_test());
                                    cv.put(StringDecoder.decode("", ""), note.getPregnancy_test());

                                    cv.put(StringDecoder.decode("", ""), note.getCervicalFluid());
                                    cv.put(StringDecoder.decode("", ""), note.getLastTestInput());
                                    cv.put(StringDecoder.decode("", ""), note.getLastCMInput());
                                    cv.put(StringDecoder.decode("", ""), note.getLastCMSympInput());
                                    cv.put(StringDecoder.decode("", ""), note.getCervicalPosition());
                                    cv.put(StringDecoder.decode("", ""), note.getCervicalTexture());
                                    cv.put(StringDecoder.decode("", ""), note.getCervix());
                                    cv.put(StringDecoder.decode("", ""), note.getFrequencyTaken());
                                    cv.put(StringDecoder.decode("", ""), note.getTemp1());
                                    cv.put(StringDecoder.decode("", ""), note.getEditTime());
                                    db.insert(StringDecoder.decode("", ""), null, cv);
                                    cv.clear();
                                }
                            }
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            CrashLogger
                    .getInstance().logException(c, e);
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper1 != null) {
                helper1.close();
            }
        }

        return false;
    }

    private HashMap<Integer, IntPair> mapUsers(Context c, ArrayList<User> original, ArrayList<User> backup) {
        uidMap = new HashMap<Integer, IntPair>();
        int lastIndex = 0;

        if (backup.size() == 0 || original.size() == 0) {
            CrashLogger
                    .getInstance().log2(c, StringDecoder.decode("", "") + this.currentUsers.size() + StringDecoder.decode("", "") + this.backupUsers.size());
            throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        uidMap.put(backup.get(0).getUid(), new IntPair(original.get(0).getUid(), 1));

        for (User user : original) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + user.getUid() + StringDecoder.decode("", "") + user.getUsername(c));
            if (user.getUid() > lastIndex) {
                lastIndex = user.getUid();
            }
        }

        for (int i = 1; i < backup.size(); ++i) {
            User user = backup.get(i);
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + user.getUid() + StringDecoder.decode("", "") + user.getUsername(c));
            boolean ignore = false;
            for (int j = 1; j < original.size(); ++j) {
                final User mine = original.get(j);
                if (user.getUsername(c).equals(mine.getUsername(c)) ||
                        (isDefaultUsername(c, user) && isDefaultUsername(c, mine))) {// If have two same username
                    ignore = true;
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    // Map to my uid
                    uidMap.put(user.getUid(), new IntPair(mine.getUid(), 1));
                    break;
                }
            }
            if (!ignore) {
                int uid = user.getUid();
                user.setUid(++lastIndex);
                AppSettings.dao.insertUser(c, user);
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + lastIndex);
                uidMap.put(uid, new IntPair(lastIndex, 0));
            }
        }

        return uidMap;
    }

    private HashMap<Integer, IntPair> mapUsersToTarget(Context c, ArrayList<User> original, ArrayList<User> backup, int target) {
        uidMap = new HashMap<Integer, IntPair>();// Overwrite the original user

        if (original.size() != 1 || backup.size() != 1) {
            User mine = null;
            for (User user : original) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + user.getUid() + StringDecoder.decode("", "") + user.getUsername(c));
                if (user.getUid() == AppSettings.currentUserId(c)) {
                    mine = user;
                    break;
                }
            }

            User overwrite = null;
            for (User user : backup) {
                if (user.getUid() == target) {
                    overwrite = user;
                    break;
                }
            }

            if (overwrite == null) {
                for (User user : backup) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + user.getUid() + StringDecoder.decode("", "") + user.getUsername(c));
                    if (user.getUsername(c).equals(mine.getUsername(c)) ||
                            (isDefaultUsername(c, user) && isDefaultUsername(c, mine))) {
                        overwrite = user;
                        break;
                    }
                }
            }

            if (overwrite != null) {
                uidMap.put(overwrite.getUid(), new IntPair(mine.getUid(), 1));
            }

        } else {

            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            uidMap.put(backup.get(0).getUid(), new IntPair(original.get(0).getUid(), 1));
        }


        return uidMap;
    }

    private void applyPreferences(Context c) {

        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        for (int i = 0; i < list.size(); ++i) {
            HashMap<String, Object> record = list.get(i);
            int type = (Integer) record.get(StringDecoder.decode("", ""));
            final String key = (String) record.get(StringDecoder.decode("", ""));
            switch (type) {
                case 1:
                    AppSettings.getPreferences(c).edit().putInt(key, (Integer) record.get(StringDecoder.decode("", ""))).apply();
                    break;
                case 2:
                    AppSettings.getPreferences(c).edit().putString(key, (String) record.get(StringDecoder.decode("", ""))).apply();
                    break;
                case 3:
                    AppSettings.getPreferences(c).edit().putBoolean(key, (Boolean) record.get(StringDecoder.decode("", ""))).apply();
                    break;
                case 4:
                    AppSettings.getPreferences(c).edit().putLong(key, (Long) record.get(StringDecoder.decode("", ""))).apply();
                    break;
                case 5:
                    AppSettings.getPreferences(c).edit().putFloat(key, (Float) record.get(StringDecoder.decode("", ""))).apply();
                    break;
            }
        }
    }

    private void buildPreferenceList(Context c) {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> record;

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting1(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting2(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting3(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting4(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting5(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting6(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting7(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getIntSetting8(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 1);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.isFlagSettingOn(c) ? 0 : 2);
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 3);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getBooleanSetting1(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 3);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getBooleanSetting2(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 3);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getBooleanSetting3(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 3);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getBooleanSetting4(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 3);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), AppSettings.getBooleanSetting5(c));
        list.add(record);

        record = new HashMap<String, Object>();
        record.put(StringDecoder.decode("", ""), 2);
        record.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        record.put(StringDecoder.decode("", ""), ThemeUtils.getThemeName(c));
        list.add(record);
    }

    public boolean isDefaultUsername(Context c, User user) {
        Configuration config = new Configuration();

        int count = LocaleStrings.getLanguageNames().length;
        for (int i = 0; i < count; ++i) {
            config.locale = LocaleStrings.getLocaleAt(i);

            Resources res = new Resources(c.getResources().getAssets(), c.getResources().getDisplayMetrics(), config);
            String username = res.getString(R.string.username);

            if (user.getUsername(c).equals(username)) {
                return true;
            }
        }
        return false;
    }

    public void importFromUri(Context c, Uri fileUri) {

        synchronized (SettingsHolder.getInstance()) {

            boolean oldAnalyticsPref = SettingsStore.isAnalyticsOn(c);
            if (AppSettings.getPreferences(c).getInt(StringDecoder.decode("", ""), -1) == -1) {
                if (AppSettings.calculator.createDefaultUser(c, AppSettings.dao)) {
                    AppSettings.setCurrentUserId(c, 0);
                } else {

                    if (AppSettings.calculator.createDefaultUser(c, AppSettings.dao)) {
                        AppSettings.setCurrentUserId(c, 0);
                    }
                }
            }

            if (!oldAnalyticsPref) {
                buildPreferenceList(c);
            }

            int version = BackupHelper.getVersion(c, fileUri);
            BackupImporter b = new BackupImporter();

            if (version == -1) {
                throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }


            if (version == 0) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                try {
                    ArrayList<User> users = b.readUsers(c, fileUri);
                    if (users != null) {
                        if (users.size() == 0) {
                            CrashReporter
                                    .getInstance().saveLog(c, StringDecoder.decode("", ""));
                            return;
                        }
                    }
                } catch (Exception e) {
                    CrashLogger.getInstance().logException(c, e);
                    e.printStackTrace();
                }


                ArrayList<PeriodEntry> original = AppSettings.dao.queryPeriods(c, null, "", true);
                ArrayList<PeriodEntry> newList;
                try {
                    newList = b.readPeriods(c, fileUri);
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }
                CrashReporter
                        .getInstance().saveLog(c, StringDecoder.decode("", "") + original.size() + StringDecoder.decode("", "") + newList.size());

                String backupPath = null;
                // A copy of the current data is made only when the backup holds more or newer periods
                boolean createBackup = true;

                if (original.size() >= newList.size()) {
                    if (original.size() == 0 || original.size() != newList.size()) {
                        CrashReporter
                                .getInstance().saveLog(c, StringDecoder.decode("", ""));
                        createBackup = false;
                    } else {
                        Collections.sort(original, periodComparator);
                        Collections.sort(newList, periodComparator);
                        if (original.get(0).getMenses_start() >= newList.get(0).getMenses_start()) {
                            CrashReporter
                                    .getInstance().saveLog(c, StringDecoder.decode("", ""));
                            createBackup = false;
                        } else {
                            CrashReporter
                                    .getInstance().saveLog(c, StringDecoder.decode("", ""));
                        }
                    }
                } else {
                    CrashReporter
                            .getInstance().saveLog(c, StringDecoder.decode("", ""));
                }

                if (createBackup) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    CrashReporter
                            .getInstance().saveLog(c, StringDecoder.decode("", ""));

                    BackupManager bm = new BackupManager();
                    String externalDirPath = FileUtils.getExternalDataDir(c);
                    backupPath = bm.createLocalBackup(c, AppSettings.calculator, AppSettings.dao, externalDirPath, false);
                    if (!bm.isValidPath(backupPath)) {
                        throw new BackupException(
                                StringDecoder.decode("", ""), backupPath);
                    }

                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    CrashReporter
                            .getInstance().saveLog(c, StringDecoder.decode("", ""));

                    int error = new BackupHelper().restore(c, AppSettings.dao, fileUri, false);
                    if (error != 0) {
                        String errMsg = StringDecoder.decode("", "");
                        switch (error) {
                            case 1:
                                errMsg = StringDecoder.decode("", "");
                                break;
                            case 2:
                                errMsg = StringDecoder.decode("", "");
                                break;
                            case 3:
                                errMsg = StringDecoder.decode("", "");
                                break;
                            case 4:
                                errMsg = StringDecoder.decode("", "");
                                break;
                            case 5:
                                errMsg = StringDecoder.decode("", "");
                                break;
                        }
                        throw new BackupException(StringDecoder.decode("", ""), errMsg);
                    }
                }

                Uri backupFile = null;
                if (backupPath != null) {
                    backupFile = Uri.fromFile(new File(backupPath));
                } else {
                    backupFile = fileUri;
                }


                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                currentUsers = AppSettings.dao.queryUsers(c, "", true);

                try {
                    backupUsers = b.readUsers(c, backupFile);
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }

                if (backupUsers.isEmpty()) {
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentUsers.size() + StringDecoder.decode("", "") + backupUsers.size());

                uidMap = mapUsers(c, currentUsers, backupUsers);

                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ArrayList<PeriodEntry> originalList = AppSettings.dao.queryPeriods(c, null, "", true);
                ArrayList<PeriodEntry> backupList;
                try {
                    backupList = b.readPeriods(c, backupFile);
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }
                Collections.sort(originalList, periodComparator);
                Collections.sort(backupList, periodComparator);
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + originalList.size() + StringDecoder.decode("", "") + backupList.size());
                CrashReporter
                        .getInstance().saveLog(c, StringDecoder.decode("", "") + original.size() + StringDecoder.decode("", "") + newList.size());

                importPeriods(c, originalList, backupList);
                AppSettings.refreshSettings(c);
                PeriodDataManager.getInstance().refreshPeriods(c);

                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ArrayList<Note> currentNotes = AppSettings.dao.getAllNotes(c);
                try {
                    File[] files = b.listDataFiles(c, backupFile);
                    if (files != null) {
                        for (File file : files) {
                            ArrayList<Note> backupNotes = b.readNotesFile(c, file);
                            CrashReporter
                                    .getInstance().saveLog(c, StringDecoder.decode("", "") + currentNotes.size() + StringDecoder.decode("", "") + backupNotes.size());

                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentNotes.size() + StringDecoder.decode("", "") + backupNotes.size());
                            importNotes(c, currentNotes, backupNotes);
                        }
                    }
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }


                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                ArrayList<PillRecord> currentPills = AppSettings.pillDao.loadAll(c, false);
                ArrayList<PillRecord> newPills;
                try {
                    newPills = b.readDailyRecords(c, backupFile);
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }

                importRecords(c, currentPills, newPills);
            } else if (version == 1) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                currentUsers = AppSettings.dao.queryUsers(c, "", true);
                if (currentUsers.size() == 0) {
                    AppSettings.calculator.createDefaultUser(c, AppSettings.dao);
                    currentUsers = AppSettings.dao.queryUsers(c, "", true);
                }

                try {
                    backupUsers = b.readUsers(c, fileUri);
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }

                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentUsers.size() + StringDecoder.decode("", "") + backupUsers.size());

                int targetId = b.readVersion(c, fileUri);

                uidMap = mapUsersToTarget(c, currentUsers, backupUsers, targetId);
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                ArrayList<PeriodEntry> originalList = AppSettings.dao.queryPeriods(c, null, "", true);
                ArrayList<PeriodEntry> newList;
                try {
                    newList = b.readPeriods(c, fileUri);
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }

                Collections.sort(originalList, periodComparator);
                Collections.sort(newList, periodComparator);
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + originalList.size() + StringDecoder.decode("", "") + newList.size());

                importPeriods(c, originalList, newList);
                AppSettings.refreshSettings(c);
                PeriodDataManager.getInstance().refreshPeriods(c);

                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                ArrayList<Note> currentNotes = AppSettings.dao.getAllNotes(c);
                try {
                    File[] files = b.listDataFiles(c, fileUri);
                    if (files != null) {
                        for (File file : files) {
                            ArrayList<Note> backupNotes = b.readNotesFile(c, file);
                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentNotes.size() + StringDecoder.decode("", "") + backupNotes.size());
                            importNotes(c, currentNotes, backupNotes);
                        }
                    }
                } catch (StreamCorruptedException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (IOException e) {
                    CrashLogger.getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e);
                }


                SQLiteDatabase db = null;
                SQLiteOpenHelper helper1 = null;
                try {
                    helper1 = new DbHelper2(c);
                    db = helper1.getWritableDatabase();
                    db.beginTransaction();
                    {
                        for (DailyRecord r : b.readReminders(c, fileUri)) {
                            new BackupHelper().insertRecord(r, db);
                        }
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();

                } catch (Exception e) {
                    CrashLogger
                            .getInstance().logException(c, e);
                    throw new BackupException(StringDecoder.decode("", ""), e.toString());
                } finally {
                    if (db != null && db.isOpen()) {
                        if (db.inTransaction()) {
                            db.endTransaction();
                        }
                        db.close();
                    }
                    if (helper1 != null) {
                        helper1.close();
                    }
                }

            }

            if (!oldAnalyticsPref) {
                applyPreferences(c);
            }
        }
    }

    public void importFromFile(Context c, String path) {
        importFromUri(c, Uri.fromFile(new File(path)));
    }

    private void updateUserFlag(SQLiteDatabase db, User user, boolean flag) {
        String setting = user.getSetting();

        JSONObject settingObject = new JSONObject();

        try {
            JSONArray widgets = new JSONArray();

            JSONObject widget1 = new JSONObject();
            widget1.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            widget1.put(StringDecoder.decode("", ""), flag);

            widgets.put(widget1);

            JSONObject settingObj;
            if (setting != null && !setting.equals("")) {
                settingObj = new JSONObject(setting);

                settingObject.put(StringDecoder.decode("", ""), settingObj.optJSONArray(StringDecoder.decode("", "")));
                settingObject.put(StringDecoder.decode("", ""), settingObj.optJSONArray(StringDecoder.decode("", "")));
                settingObject.put(StringDecoder.decode("", ""), settingObj.optJSONArray(StringDecoder.decode("", "")));
                settingObject.put(StringDecoder.decode("", ""), settingObj.optJSONArray(StringDecoder.decode("", "")));

            } else {
                settingObj = new JSONObject();
            }


            if (settingObj.has(StringDecoder.decode("", ""))) {
                JSONArray widgetArray = settingObj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < widgetArray.length(); ++i) {
                    JSONObject widget = widgetArray.getJSONObject(i);
                    String widgetName = widget.getString(StringDecoder.decode("", ""));
                    if (!widgetName.equals(
                            StringDecoder.decode("", ""))) {
                        widgets.put(widget);
                    }
                }
            }

            settingObject.put(StringDecoder.decode("", ""), widgets);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode("", ""), settingObject.toString());

        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + user.getUid() + " " + flag);
        db.update(StringDecoder.decode("", ""), cv, StringDecoder.decode("", "") + user.getUid(), null);
    }
}
