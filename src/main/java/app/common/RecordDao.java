package app.common;

import reminder.model.PillRecord;

import app.record.DailyRecord;

import app.record.ItemRecord;

import app.backup2.BackupManager;

import app.base2.BaseActivity;

import app.text.StringDecoder;

import reminder.AlarmScheduler;

import reminder.CacheManager;

import reminder.ReminderStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RecordDao {

    private synchronized PillRecord readEntry(Cursor cursor){
        PillRecord record = new PillRecord();
        record.setId(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setName(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setType(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setAlarm(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setAlarmMode(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setRepeatMode(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setComment(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setReminderText(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));
        record.setEndInfo(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("",""))));

        return record;
    }



    public boolean clearAll(BaseActivity context, int pillId) {
        int count = 0;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            dbHelper = new DbHelper2(context);
            db = dbHelper.getWritableDatabase();
            count = db.delete(StringDecoder.decode("",""), null, null);
        }catch (Exception e){
            e.printStackTrace();
            context.showError(e);
        }finally {
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        if(count == 0)
            return false;
        else{
            ReminderStore.getInstance().removeReminder(
                    context,pillId);
            CacheManager.getInstance().invalidate(context,pillId);
            AlarmScheduler.getInstance().saveToday(context, true);
            AppSettings.notifyChanged(context, true);
            return true;
        }
    }

    /**
     * Loads the summary records, from the database file at the legacy backup path when there is one.
     * On failure the app database is read instead.
     * @param context current context
     * @return loaded list, empty when nothing is stored
     */

    public synchronized ArrayList<DailyRecord> loadSummaries(Context context, boolean fromLoad){
        ArrayList<DailyRecord> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            if (!fromLoad){
                String path = BackupManager.findLegacyBackupPath(context);
                if (!path.equals("")){
                    db = SQLiteDatabase.openOrCreateDatabase(
                            path, null);
                }else{
                    dbHelper = new DbHelper2(context);
                    db = dbHelper.getReadableDatabase();
                }
            }else {
                dbHelper = new DbHelper2(context);
                db = dbHelper.getReadableDatabase();
            }
            cursor = db.rawQuery(StringDecoder.decode("",
                    ""),null);
            if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0){
                cursor.close();
                cursor = db.query(StringDecoder.decode("",""), null, null, null, null, null, null);
                if (cursor != null){
                    while (cursor.moveToNext()) {
                        DailyRecord record = new DailyRecord();
                        record.setId(cursor.getLong(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setName(cursor.getString(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setInfo(cursor.getString(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setDetails(cursor.getString(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setType(cursor.getInt(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setFlags(cursor.getInt(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));

                        record.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setType(cursor.getInt(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setEndInfo(cursor.getString(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        record.setExtra(cursor.getString(cursor.getColumnIndexOrThrow(
                                StringDecoder.decode("",""))));
                        list.add(record);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!fromLoad){
                list = loadSummaries(context, true);
            }
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        return list;
    }

    public synchronized ArrayList<PillRecord> loadAll(Context context, boolean fromLoad){
        ArrayList<PillRecord> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            if (!fromLoad){
                String path = BackupManager.findLegacyBackupPath(context);
                if (!path.equals("")){
                    db = SQLiteDatabase.openOrCreateDatabase(
                            path, null);
                }else{
                    dbHelper = new DbHelper2(context);
                    db = dbHelper.getReadableDatabase();
                }
            }else {
                dbHelper = new DbHelper2(context);
                db = dbHelper.getReadableDatabase();
            }

            cursor = db.query(StringDecoder.decode("",""), null, null, null, null, null, null);
            if (cursor != null){
                while (cursor.moveToNext()) {
                    list.add(readEntry(cursor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!fromLoad){
                list = loadAll(context, true);
            }
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        return list;
    }

    public synchronized ArrayList<ItemRecord> loadItems(Context context, boolean fromLoad){
        ArrayList<ItemRecord> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            if (!fromLoad){
                String path = BackupManager.findLegacyBackupPath(context);
                if (!path.equals("")){
                    db = SQLiteDatabase.openOrCreateDatabase(
                            path, null);
                }else{
                    dbHelper = new DbHelper2(context);
                    db = dbHelper.getReadableDatabase();
                }
            }else {
                dbHelper = new DbHelper2(context);
                db = dbHelper.getReadableDatabase();
            }
            cursor = db.rawQuery(StringDecoder.decode("",
                    ""),null);
            if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0){
                cursor.close();
                cursor = db.rawQuery(StringDecoder.decode("",
                        ""), null);
                if (cursor != null){
                    while (cursor.moveToNext()) {
                        ItemRecord record = new ItemRecord();
                        record.setParentId(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("",""))));
                        record.setUserId(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("",""))));
                        record.setTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("",""))));
                        record.setState(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("",""))));
                        record.setExtra(cursor.getString(cursor.getColumnIndex(StringDecoder.decode("",""))));
                        list.add(record);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!fromLoad){
                list = loadItems(context, true);
            }
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        return list;
    }

    public synchronized ArrayList<PillRecord> loadDue(Context context, int itemId){

        ArrayList<PillRecord> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            dbHelper = new DbHelper2(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode("",""), null,
                    StringDecoder.decode("","")+itemId+StringDecoder.decode("","")+"1"+StringDecoder.decode("","")+AppSettings.DateMath.toDateString(System.currentTimeMillis()),
                    null, null, null, null);
            if (cursor != null){
                while (cursor.moveToNext()) {
                    list.add(readEntry(cursor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity)
                ((BaseActivity) context).showError(e);
        }finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        return list;
    }

    public synchronized PillRecord loadById(Context context, int recordId){
        PillRecord record = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            dbHelper = new DbHelper2(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode("",""), null,
                    StringDecoder.decode("","")+recordId, null, null, null, null);
            if (cursor != null){
                while (cursor.moveToNext()) {
                    record = readEntry(cursor);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity)
                ((BaseActivity) context).showError(e);
        }finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        return record;
    }

    public synchronized ArrayList<PillRecord> loadCurrent(Context context){

        ArrayList<PillRecord> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            dbHelper = new DbHelper2(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode("",""), null, StringDecoder.decode("","")+AppSettings.currentUserId(context),
                    null, null, null, StringDecoder.decode("",""));
            if (cursor != null){
                while (cursor.moveToNext()) {
                    list.add(readEntry(cursor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity)
                ((BaseActivity) context).showError(e);
        }finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        return list;
    }

    public synchronized boolean insert(BaseActivity context, PillRecord record){
        boolean result = false;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            dbHelper = new DbHelper2(context);
            db = dbHelper.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(StringDecoder.decode("",""), record.getId());
            cv.put(StringDecoder.decode("",""), record.getUserId());
            cv.put(StringDecoder.decode("",""), record.getName());
            cv.put(StringDecoder.decode("",""), record.getType());
            cv.put(StringDecoder.decode("",""), record.getTime());
            cv.put(StringDecoder.decode("",""), record.getAlarm());
            cv.put(StringDecoder.decode("",""), record.getAlarmMode());
            cv.put(StringDecoder.decode("",""), record.getRepeatMode());
            cv.put(StringDecoder.decode("",""), record.getComment());
            cv.put(StringDecoder.decode("",""), record.getReminderText());
            cv.put(StringDecoder.decode("",""), record.getEndInfo());
            // success only when the new row id equals the record's id
            result = db.insert(StringDecoder.decode("",""),null, cv) == record.getId();
        }catch (Exception e){
            e.printStackTrace();
            context.showError(e);
        }finally {
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        if (result && record.getAlarm() == 1) {
            AlarmScheduler.getInstance().saveToday(context, true);
            AppSettings.notifyChanged(context, true);
        }
        return result;
    }

    public synchronized void update(Context context, PillRecord record){
        AlarmScheduler.getInstance().cancelAlarm(context, record.getId());
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = null;
        try{
            dbHelper = new DbHelper2(context);
            db = dbHelper.getWritableDatabase();

            ContentValues cv=new ContentValues();
            cv.put(StringDecoder.decode("",""), record.getTime());
            cv.put(StringDecoder.decode("",""), record.getAlarm());
            cv.put(StringDecoder.decode("",""), record.getAlarmMode());
            cv.put(StringDecoder.decode("",""), record.getRepeatMode());
            cv.put(StringDecoder.decode("",""), record.getComment());
            cv.put(StringDecoder.decode("",""), record.getReminderText());
            cv.put(StringDecoder.decode("",""), record.getEndInfo());
            db.update(StringDecoder.decode("",""), cv, StringDecoder.decode("","")+record.getId(), null);

        }catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity)
                ((BaseActivity) context).showError(e);
        }finally {
            if (db != null)
                db.close();
            if (dbHelper != null)
                dbHelper.close();
        }
        AlarmScheduler.getInstance().saveToday(context, true);
    }
}
