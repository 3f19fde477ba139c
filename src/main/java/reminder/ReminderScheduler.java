package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seltavio.dalnolor.AlertBroadcastReceiver;

import app.analytics.EventLogger;
import app.backup2.AppUtils;
import app.backup2.LocaleStrings;
import app.backup2.PendingFlags;
import app.common.AppSettings;
import app.common.AppState;
import app.log.CrashReporter;
import app.period.PeriodEntry;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import com.seltavio.dalnolor.R;

/**
 * Schedules the reminder alarms and jobs.
 */
public class ReminderScheduler {
    private static ReminderScheduler instance = null;

    private boolean dirty = false;

    private ReminderScheduler() {
    }

    public static synchronized ReminderScheduler getInstance() {
        if (instance == null) {
            instance = new ReminderScheduler();
        }

        return instance;
    }

    private void scheduleFertileReminder(Context context, int daysBetweenCurrentAndFertileDay, boolean adjustAlarm) {
        Calendar calendar = Calendar.getInstance();
        try {
            String json = AppSettings.getReminderJson1(context);
            if (!json.equals("")) {

                JSONObject object = new JSONObject(json);
                int alertInDays = object.optInt(StringDecoder.decode("", ""), 0);
                int hour = object.optInt(StringDecoder.decode("", ""), 0);
                int min = object.optInt(StringDecoder.decode("", ""), 0);
                if (hour == 0) dirty = true;

                if (alertInDays <= daysBetweenCurrentAndFertileDay) {

                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, daysBetweenCurrentAndFertileDay - alertInDays);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    if(adjustAlarm) {
                        calendar.set(Calendar.SECOND,50);
                    } else {
                        calendar.set(Calendar.SECOND,40);
                    }
                    calendar.set(Calendar.MILLISECOND, 0);

                    scheduleAlarm(context, calendar.getTimeInMillis(), 1,
                            daysBetweenCurrentAndFertileDay);
                }

            } else {
                // no saved setting: remind 2 days before at 12:00
                if (2 <= daysBetweenCurrentAndFertileDay) {

                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, daysBetweenCurrentAndFertileDay - 2);
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    if(adjustAlarm) {
                        calendar.set(Calendar.SECOND,50);
                    } else {
                        calendar.set(Calendar.SECOND,40);
                    }
                    calendar.set(Calendar.MILLISECOND, 0);

                    scheduleAlarm(context, calendar.getTimeInMillis(), 1,
                            daysBetweenCurrentAndFertileDay);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void schedulePeriodReminder(Context context, int daysBetweenCurrentAndHisPeriod, boolean adjustAlarm) {
        Calendar calendar = Calendar.getInstance();
        try {
            String json = AppSettings.getReminderJson2(context);
            if (!json.equals("")) {

                JSONObject object = new JSONObject(json);
                int alertInDays = object.optInt(StringDecoder.decode("", ""), 0);
                int hour = object.optInt(StringDecoder.decode("", ""), 0);
                int min = object.optInt(StringDecoder.decode("", ""), 0);
                if (hour == 0) dirty = true;

                if (alertInDays <= daysBetweenCurrentAndHisPeriod) {

                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, daysBetweenCurrentAndHisPeriod - alertInDays);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    if(adjustAlarm) {
                        calendar.set(Calendar.SECOND,50);
                    } else {
                        calendar.set(Calendar.SECOND,40);
                    }
                    calendar.set(Calendar.MILLISECOND, 0);

                    scheduleAlarm(context, calendar.getTimeInMillis(), 2,
                            daysBetweenCurrentAndHisPeriod);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void scheduleOvulationReminder(Context context, int daysBetweenCurrentAndHisOvulation, boolean adjustAlarm) {
        Calendar calendar = Calendar.getInstance();
        try {
            String json = AppSettings.getReminderJson4(context);
            if (!json.equals("")) {

                JSONObject object = new JSONObject(json);
                int alertInDays = object.optInt(StringDecoder.decode("", ""), 0);
                int hour = object.optInt(StringDecoder.decode("", ""), 0);
                int min = object.optInt(StringDecoder.decode("", ""), 0);
                if (hour == 0) dirty = true;

                if (alertInDays <= daysBetweenCurrentAndHisOvulation) {

                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.DAY_OF_YEAR, daysBetweenCurrentAndHisOvulation - alertInDays);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    if(adjustAlarm) {
                        calendar.set(Calendar.SECOND,50);
                    } else {
                        calendar.set(Calendar.SECOND,40);
                    }
                    calendar.set(Calendar.MILLISECOND, 0);

                    scheduleAlarm(context, calendar.getTimeInMillis(), 4,
                            daysBetweenCurrentAndHisOvulation);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // for type 12.
    private void scheduleDailyReminder(Context context, int daysBetweenCurrentAndHisPeriod, boolean adjustAlarm) {

        String json = AppSettings.getReminderJson12(context);

        if (!json.equals("")) {
            try {
                JSONObject object = new JSONObject(json);
                int enable = object.optInt(StringDecoder.decode("", ""), 0);
                if (enable == 1) {
                    int interval = object.optInt(StringDecoder.decode("", ""), 0);
                    int day = object.optInt(StringDecoder.decode("", ""), 1);
                    int hour = object.optInt(StringDecoder.decode("", ""), 0);
                    int min = object.optInt(StringDecoder.decode("", ""), 0);
                    long t = AppSettings.DateMath.now();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(t);

                    if (interval == 0) {
                        // by month
                        calendar.set(Calendar.DATE, day);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, min);
                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                            calendar.add(Calendar.MONTH, 1);
                            calendar.set(Calendar.DATE, day);
                        }
                    } else {
                        // by periods
                        int days = AppSettings.DateMath.getCycleLength(context, new PeriodEntry());
                        int part = Math.min(day, days);
                        if (daysBetweenCurrentAndHisPeriod < 0) {
                            return;
                        }
                        calendar.setTimeInMillis(AppSettings.DateMath.addDays(
                                t, daysBetweenCurrentAndHisPeriod - days + part - 1));
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, min);
                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                            calendar.setTimeInMillis(AppSettings.DateMath.addDays(
                                    t, daysBetweenCurrentAndHisPeriod + part - 1));
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, min);
                        }
                    }

                    if(hour == 0) dirty = true;

                    if(adjustAlarm) {
                        calendar.set(Calendar.SECOND,50);
                    } else {
                        calendar.set(Calendar.SECOND,40);
                    }
                    calendar.set(Calendar.MILLISECOND, 0);

                    scheduleAlarm(context, calendar.getTimeInMillis(), 12, 0);

                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void scheduleNextPeriod(Context context, boolean adjustAlarm) {
        ArrayList<PeriodEntry> list = AppSettings.getPeriods(context);
        if (list != null && list.size() > 0)
            try {
                long menses_start = list.get(0).getMenses_start();
                int length = list.get(0).getPeriod_length();

                if (length <= 0)
                    return;

                if (System.currentTimeMillis() <= menses_start)
                    return;

                int alertInDays = 2;
                int hour = 12;
                int min = 0;
                String json = AppSettings.getReminderJson64(context);
                if (!json.equals("")) {
                    JSONObject object = new JSONObject(json);
                    alertInDays = object.optInt(StringDecoder.decode("", ""), 2);
                    hour = object.optInt(StringDecoder.decode("", ""), 12);
                    min = object.optInt(StringDecoder.decode("", ""), 0);
                    if (hour == 0) dirty = true;
                }

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(menses_start);
                cal.add(Calendar.DAY_OF_YEAR, length);
                cal.add(Calendar.DAY_OF_YEAR, alertInDays);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                if(adjustAlarm) {
                    cal.set(Calendar.SECOND,50);
                } else {
                    cal.set(Calendar.SECOND,40);
                }
                cal.set(Calendar.MILLISECOND, 0);

                long firstTime = cal.getTimeInMillis();
                while (firstTime < System.currentTimeMillis()) {
                    cal.add(Calendar.DAY_OF_YEAR, length);
                    firstTime = cal.getTimeInMillis();
                }


                scheduleAlarm(context, firstTime, 64, 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    private void scheduleWeeklyReminder(Context context, int type) {
        if (!AppSettings.isSupportedLocale(LocaleStrings.loadLocale(context, AppSettings.getLocaleSetting(context)))) {
            return;
        }

        String jsonCfg = "";
        boolean enabled = false;
        switch (type) {
            case 13:
                jsonCfg = AppSettings.getReminderJson13(context);
                enabled = AppSettings.isReminderEnabled13(context);
                break;
            case 14:
                jsonCfg = AppSettings.getReminderJson14(context);
                enabled = AppSettings.isReminderEnabled14(context);
                break;
            case 15:
                jsonCfg = AppSettings.getReminderJson15(context);
                enabled = AppSettings.isReminderEnabled15(context);
                break;
            case 16:
                jsonCfg = AppSettings.getReminderJson16(context);
                enabled = AppSettings.isReminderEnabled16(context);
                break;
            case 17:
                jsonCfg = AppSettings.getReminderJson17(context);
                enabled = true;
                break;
            case 18:
                jsonCfg = AppSettings.getReminderJson18(context);
                enabled = true;
                break;
            case 19:
                jsonCfg = AppSettings.getReminderJson19(context);
                enabled = true;
                break;
        }

        if (!jsonCfg.equals("")) {
            try {
                JSONObject object = new JSONObject(jsonCfg);
                int alarmEnabled = object.optInt(StringDecoder.decode("", ""), 0);
                if (alarmEnabled == 1 && enabled) {
                    String whichDay = object.optString(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    );
                    int hour = object.optInt(StringDecoder.decode("", ""), 0);
                    int min = object.optInt(StringDecoder.decode("", ""), 0);

                    long t = AppSettings.DateMath.now();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(t);

                    calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                    int wDay = -1 + calendar.get(Calendar.DAY_OF_WEEK);

                    if (whichDay.equals(StringDecoder.decode("", ""))) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, min);

                        scheduleAlarm(context, calendar.getTimeInMillis(), type, 0);

                    } else {
                        String[] values = whichDay.split(StringDecoder.decode("", ""));
                        if (values.length > wDay && Objects.equals(values[wDay], StringDecoder.decode("", ""))) {
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, min);
                            scheduleAlarm(context, calendar.getTimeInMillis(), type, 0);
                        }
                    }

                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void scheduleAlarm(Context context, long targetTime, int type, int delayDays) {

        if (targetTime < System.currentTimeMillis())
            return;

        // seconds from now
        long target = targetTime - AppSettings.DateMath.now();
        int time = (int) (target/1000l);

        // only within the next 24 hours
        if (time > 86400) return;

        switch (type) {
            case 1:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 2:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 4:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 64:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 11:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 12:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 13:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 14:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 15:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 16:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 17:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 18:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            case 19:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + AppSettings.DateMath.formatDateTime(targetTime));
                break;
            default:
                EventLogger.logEvent(context, StringDecoder.decode("", ""),
                        AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                break;
        }

        if (AppState.getInstance().showHints) {
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + type);
            AlarmManager m = (AlarmManager) context.getSystemService(StringDecoder.decode("", ""));
            Intent intent2 = new Intent(context, AlertBroadcastReceiver.class);
            intent2.setPackage(context.getPackageName());
            intent2.setAction(context.getString(R.string.reminder_scheduler_text));
            intent2.putExtra(StringDecoder.decode("", ""), type);
            intent2.putExtra(StringDecoder.decode("", ""), delayDays);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, type, intent2, PendingFlags.pendingIntentFlags());
            if(Build.VERSION.SDK_INT >= 31 ) {
                if(m.canScheduleExactAlarms()) {
                    m.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetTime, pendingIntent2);
                }
            } else {
                m.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetTime, pendingIntent2);
            }
        }

        if (AppState.getInstance().showResult) {
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + type);
            ScheduleInfo info = new ScheduleInfo();
            info.startValue = type;
            info.expiresAt = AppSettings.DateMath.toDate(targetTime);
            info.endValue = delayDays;
            CacheManager.getInstance().saveSchedule(context, info);
        }

        ReminderStore reminderStore = ReminderStore.getInstance();
        ReminderStore.Reminder reminder = reminderStore.createReminder();
        reminder.reminderId = type;
        reminder.delaySeconds = time;
        reminder.extra = delayDays;

        reminderStore.updateReminder(context, reminder, targetTime, false);


    }

    private void cancelAllAlarms(Context context) {
        AlarmManager m = (AlarmManager) context.getSystemService(StringDecoder.decode("", ""));

        cancelAlarm(context, m, 1);
        cancelAlarm(context, m, 2);
        cancelAlarm(context, m, 4);
        cancelAlarm(context, m, 64);
        cancelAlarm(context, m, 12);
        cancelAlarm(context, m, 13);
        cancelAlarm(context, m, 14);
        cancelAlarm(context, m, 15);
        cancelAlarm(context, m, 16);
        cancelAlarm(context, m, 17);
        cancelAlarm(context, m, 18);
        cancelAlarm(context, m, 19);

        // Cancel all jobs
        if (JobHelper.getInstance().canSchedule(context)) {
            JobHelper.getInstance().cancelJob(context, 1);
            JobHelper.getInstance().cancelJob(context, 2);
            JobHelper.getInstance().cancelJob(context, 4);
            JobHelper.getInstance().cancelJob(context, 64);
            JobHelper.getInstance().cancelJob(context, 12);
            JobHelper.getInstance().cancelJob(context, 13);
            JobHelper.getInstance().cancelJob(context, 14);
            JobHelper.getInstance().cancelJob(context, 15);
            JobHelper.getInstance().cancelJob(context, 16);
            JobHelper.getInstance().cancelJob(context, 17);
            JobHelper.getInstance().cancelJob(context, 18);
            JobHelper.getInstance().cancelJob(context, 19);
        }

    }

    private void cancelAlarm(Context context, AlarmManager m, int type) {
        // must match the intent used when scheduling, or the alarm is not found
        Intent intent = new Intent(context, AlertBroadcastReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(context.getString(R.string.reminder_scheduler_text));
        intent.putExtra(StringDecoder.decode("", ""), type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type, intent, PendingFlags.pendingIntentFlags());
        m.cancel(pendingIntent);
    }

    /**
     * Moves legacy reminder preferences into the JSON reminder settings and
     * returns the reminder flags, updated and saved if they changed.
     */
    private int migrateReminderFlags(Context context, int flags) {
        int originalFlags = flags;
        if (AppSettings.getPreferences(context).contains(StringDecoder.decode("", ""))) {
            String json = AppSettings.getPreferences(context).getString(StringDecoder.decode("", ""), "");
            if (!json.equals("")) {
                migrateLegacyReminder(context, json, 1);
            }
            AppSettings.getPreferences(context).edit().remove(StringDecoder.decode("", "")).apply();
        }

        if (AppSettings.getPreferences(context).contains(StringDecoder.decode("", ""))) {
            String json = AppSettings.getPreferences(context).getString(StringDecoder.decode("", ""), "");
            if (!json.equals("")) {
                migrateLegacyReminder(context, json, 2);
            } else {
                if (AppSettings.getReminderJson2(context).equals("")) {
                    if ((flags & 2) == 2) {
                        flags = flags & ~2;
                    }
                }
            }
            AppSettings.getPreferences(context).edit().remove(StringDecoder.decode("", "")).apply();
        }

        if (AppSettings.getPreferences(context).contains(StringDecoder.decode("", ""))) {
            String json = AppSettings.getPreferences(context).getString(StringDecoder.decode("", ""), "");
            if (!json.equals("")) {
                migrateLegacyReminder(context, json, 4);
            } else {
                if (AppSettings.getReminderJson4(context).equals("")) {
                    if ((flags & 4) == 4) {
                        flags = flags & ~4;
                    }
                }
            }

            AppSettings.getPreferences(context).edit().remove(StringDecoder.decode("", "")).apply();
        }

        if (flags != originalFlags) {
            AppSettings.setReminderFlags(context, flags);
        }
        return flags;
    }

    // Converts a legacy reminder preference value into the JSON setting of the given type.
    private void migrateLegacyReminder(Context context, String json, int type) {
        try {
            int daysBefore = Integer.parseInt(json.substring(0, json.indexOf(StringDecoder.decode("", ""))));
            String rest = json.substring(json.indexOf(StringDecoder.decode("", "")) + 1);
            int hour = Integer.parseInt(rest.substring(0, rest.indexOf(StringDecoder.decode("", ""))));
            int min = Integer.parseInt(rest.substring(rest.indexOf(StringDecoder.decode("", "")) + 1));

            try {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode("", ""), hour);
                object.put(StringDecoder.decode("", ""), min);
                object.put(StringDecoder.decode("", ""), daysBefore);

                String title = "";
                switch (type) {
                    case 2:
                        title = context.getString(
                                LocaleStrings.choosePluralValue(context, daysBefore,
                                        R.string.reminder_scheduler_text_2,
                                        R.string.reminder_scheduler_text_3,
                                        R.string.reminder_scheduler_text_4), daysBefore);
                        object.put(StringDecoder.decode("", ""), title);
                        AppSettings.setReminderJson2(context, object.toString());
                        break;
                    case 1:
                        title = context.getString(
                                LocaleStrings.choosePluralValue(context, daysBefore,
                                        R.string.reminder_scheduler_text_8,
                                        R.string.reminder_scheduler_text_9,
                                        R.string.reminder_scheduler_text_10), daysBefore);
                        object.put(StringDecoder.decode("", ""), title);
                        AppSettings.setReminderJson1(context, object.toString());
                        break;
                    case 4:
                        title = context.getString(
                                LocaleStrings.choosePluralValue(context, daysBefore,
                                        R.string.reminder_scheduler_text_5,
                                        R.string.reminder_scheduler_text_6,
                                        R.string.reminder_scheduler_text_7), daysBefore);
                        object.put(StringDecoder.decode("", ""), title);
                        AppSettings.setReminderJson4(context, object.toString());
                    default:
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels all reminders and schedules them again on a background thread.
     */
    public synchronized void rescheduleAll(final Context context, boolean adjustAlarm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ReminderScheduler.this) {
                try {
                    cancelAllAlarms(context);
                    dirty = false;

                    // Step1: migrate reminder flags
                    int reminderFlags = migrateReminderFlags(context, AppSettings.getReminderFlags(context));

                    // Step2: schedule the cycle based reminders
                    String json = CyclePredictor.getInstance().loadCachedState(context);
                    JSONObject object = new JSONObject(json);
                    int daysBetweenCurrentAndFertileDay = object.optInt(StringDecoder.decode("", ""), -1);
                    if ((reminderFlags & 1) == 1) {
                        if (daysBetweenCurrentAndFertileDay >= 0) {
                            scheduleFertileReminder(context, daysBetweenCurrentAndFertileDay, adjustAlarm);
                        }
                    }

                    // Step3: schedule the other reminders
                    int daysBetweenCurrentAndHisOvulation = object.optInt(StringDecoder.decode("", ""), -1);
                    if ((reminderFlags & 4) == 4) {
                        if (daysBetweenCurrentAndHisOvulation != -1) {
                            scheduleOvulationReminder(context, daysBetweenCurrentAndHisOvulation, adjustAlarm);
                        }
                    }

                    int daysBetweenCurrentAndHisPeriod = object.optInt(StringDecoder.decode("", ""), -1);
                    if ((reminderFlags & 2) == 2) {
                        if (daysBetweenCurrentAndHisPeriod != -1) {
                            schedulePeriodReminder(context, daysBetweenCurrentAndHisPeriod, adjustAlarm);
                        }
                    }

                    if ((reminderFlags & 64) == 64) {
                        scheduleNextPeriod(context, adjustAlarm);
                    }

                    scheduleDailyReminder(context, daysBetweenCurrentAndHisPeriod, adjustAlarm);
                    scheduleWeeklyReminder(context, 13);
                    scheduleWeeklyReminder(context, 14);
                    scheduleWeeklyReminder(context, 15);
                    scheduleWeeklyReminder(context, 16);
                    scheduleWeeklyReminder(context, 17);
                    scheduleWeeklyReminder(context, 18);
                    scheduleWeeklyReminder(context, 19);
                    AppSettings.setReminderDirty(context, dirty);

                    // Step4: sync with the server
                    ServerSync.getInstance().registerForToken(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                }

            }
        }).start();

    }

}
