package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.seltavio.dalnolor.AlertBroadcastReceiver;
import com.seltavio.dalnolor.R;

import app.backup2.PendingFlags;
import app.common.AppSettings;
import app.log.CrashReporter;
import app.text.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DailyAlarmScheduler {
    private DailyAlarmScheduler() {
    }

    private static DailyAlarmScheduler instance;

    public synchronized static DailyAlarmScheduler getInstance() {
        if (instance == null) {
            instance = new DailyAlarmScheduler();
        }
        return instance;
    }


    public synchronized void scheduleOneShot(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(StringDecoder.decode("", ""));
        Intent intent = new Intent(context.getString(R.string.action_daily_trigger));
        intent.setPackage(context.getPackageName());
        intent.setClass(context, AlertBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingFlags.pendingIntentFlags());
        long timeInMillis = System.currentTimeMillis();
        long futureInMillis = AppSettings.DateMath.startOfDay(timeInMillis);

        boolean showReminder = AppSettings.getShowReminder(context);
        boolean enable = AppSettings.getEnable(context);

        long randomTime;
        if (!showReminder && !enable)
            randomTime = (long) (300000 + new Random().nextInt(3000000));
        else {
            randomTime = 30000L;
        }
        futureInMillis = AppSettings.DateMath.addDays(futureInMillis, 1) + randomTime;
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + format.format(new Date(futureInMillis)));
        }catch (Exception e){
            CrashReporter.getInstance().saveLog(context, e.toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (am.canScheduleExactAlarms()) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
            }
        } else {
            AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        }


    }

    public synchronized void scheduleRepeatingAlarm(Context context) {
        try {
            AlarmManager am = (AlarmManager) context
                    .getSystemService(StringDecoder.decode("", ""));
            Intent intent = new Intent(context, AlertBroadcastReceiver.class);
            intent.setAction(context.getString(R.string.action_pill_reminder));
            intent.putExtra(StringDecoder.decode("", ""), 0);
            intent.setPackage(context.getPackageName());
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                    PendingFlags.pendingIntentFlags());
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 12,
                    AlarmManager.INTERVAL_DAY, sender);
        }catch (Exception e){
            //ignore
        }
    }
    public synchronized void rescheduleAll(Context context) {
        scheduleRepeatingAlarm(context);
        scheduleOneShot(context);

        if (JobHelper.getInstance().canSchedule(context)) {
            JobHelper.getInstance().scheduleDailyCheck(context);
        } else {
            JobHelper.getInstance().cancelAllJobs(context);
        }
    }
}
