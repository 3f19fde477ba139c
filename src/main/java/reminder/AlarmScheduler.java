package reminder;

import android.app.AlarmManager;
import com.seltavio.dalnolor.R;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.autocheck.AnalyticsTracker;
import app.backup2.PendingFlags;
import app.common.AppSettings;
import app.log.CrashReporter;
import app.text.StringDecoder;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmScheduler {
    private static AlarmScheduler instance;

    private AlarmScheduler() {}

    public static AlarmScheduler getInstance() {
        if (instance == null) instance = new AlarmScheduler();
        return instance;
    }

    private SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(StringDecoder.decode("", ""), 0);
    }

    private String loadStoredDate(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("",""), "");
    }

    private boolean isStaleToday(Context ctx) {
        try {
            String jsonStr = loadStoredDate(ctx);
            if (jsonStr.equals("")) return true;
            JSONObject obj = new JSONObject(jsonStr);
            long savedDay = obj.optLong(StringDecoder.decode("",""));
            if (savedDay == 0) return true;
            String savedDate = AppSettings.cycleCalculator.formatDate(savedDay);
            String todayDate = AppSettings.cycleCalculator.formatDate(System.currentTimeMillis());
            return !savedDate.equals(todayDate);
        } catch (Exception e) { e.printStackTrace(); }
        return true;
    }

    public void cancelAlarm(Context ctx, int reminderId) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(
                StringDecoder.decode("", "") );
        Intent intent = new Intent();
        intent.setAction( ctx.getString(R.string.reminder_alarm_action) );
        intent.setPackage( ctx.getPackageName() );
        intent.putExtra(StringDecoder.decode("",  ""), reminderId);
        int rc = reminderId;
        PendingIntent pi = PendingIntent.getBroadcast(
                ctx, rc, intent, PendingFlags.pendingIntentFlags());
        CrashReporter.getInstance().saveLog(ctx, StringDecoder.decode("","") + reminderId);
        alarmManager.cancel(pi);
        if (JobHelper.getInstance().canSchedule(ctx)) JobHelper.getInstance().cancelJob(ctx, reminderId);
    }

    public void saveToday(Context ctx, boolean recalculated) {
        if (!recalculated && !isStaleToday(ctx)) return;
        AnalyticsTracker.getInstance().track(ctx);
        JSONObject obj = new JSONObject();
        long nowMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowMillis);
        long today = AppSettings.cycleCalculator.toDayNumber(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        try {
            obj.put(StringDecoder.decode("",""), today);
        } catch (JSONException e) { e.printStackTrace(); }
        getPrefs(ctx).edit().putString(StringDecoder.decode("",""), obj.toString()).apply();
        ReminderScheduler2.getInstance().rescheduleAll(ctx);
    }
}
