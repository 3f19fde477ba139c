package app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, PC.db: the users, their periods and their daily notes, with the columns
 * PeriodDao and the backup importers read and write. Dates are kept as CycleCalculator.toDbDate
 * gives them; a fresh install starts with the three tables empty.
 */
public class DbHelper extends SQLiteOpenHelper {

    public static final String NAME = "PC.db";
    public static final int VERSION = 1;

    public DbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, username TEXT, password TEXT,"
                + " email TEXT, question TEXT, answer TEXT, setting TEXT, pwdType INTEGER,"
                + " avatar TEXT, editTime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS period ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, menses_start INTEGER, menses_length INTEGER,"
                + " period_length INTEGER, uid INTEGER, pregnancy INTEGER, pregnancyDate INTEGER,"
                + " editTime INTEGER, temp1 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS note ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, date INTEGER, intimate INTEGER,"
                + " note TEXT, pill TEXT, temperature REAL, weight REAL, symptoms TEXT, moods TEXT,"
                + " sextimes INTEGER, organsm INTEGER, condom INTEGER, height REAL,"
                + " ovulation_test INTEGER, fertilityTest INTEGER, pregnancyTest INTEGER,"
                + " cervicalFluid TEXT, lastTestInput TEXT, lastCMInput TEXT, lastCMSympInput TEXT,"
                + " cervicalPosition INTEGER, cervicalTexture INTEGER, cervix INTEGER,"
                + " frequencyTaken TEXT, temp1 TEXT, editTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
