package app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pill database, PC_PILL.db, that RecordDao reads and writes: the pills with their reminder
 * settings, the daily intake records and the state of each intake. A fresh install starts empty.
 */
public class DbHelper2 extends SQLiteOpenHelper {

    public static final String NAME = "PC_PILL.db";
    public static final int VERSION = 1;

    public DbHelper2(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pill ("
                + "id INTEGER PRIMARY KEY, uid INTEGER, name TEXT, type INTEGER, time INTEGER,"
                + " alarm INTEGER, alarmMode INTEGER, repeatMode INTEGER, comment TEXT,"
                + " reminderText TEXT, endInfo TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pill_record ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, name TEXT, count INTEGER,"
                + " date INTEGER, info TEXT, details TEXT, type INTEGER, flags INTEGER, time INTEGER,"
                + " endTime INTEGER, endInfo TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pill_state ("
                + "parentId INTEGER, uid INTEGER, time INTEGER, state INTEGER, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
