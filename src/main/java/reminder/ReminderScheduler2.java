package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seltavio.dalnolor.AlertBroadcastReceiver;
import com.seltavio.dalnolor.R;

import app.backup2.AppUtils;
import app.backup2.PendingFlags;
import app.analytics.EventLogger;
import app.common.AppSettings;
import app.common.AppState;
import app.log.CrashReporter;
import app.text.StringDecoder;
import reminder.model.CycleReminder;
import reminder.model.DailyReminder;
import reminder.model.IntervalReminder;
import reminder.model.MonthlyReminder;
import reminder.model.PillRecord;
import reminder.model.WeeklyReminder;
import reminder.model.YearlyReminder;
import app.autocheck.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderScheduler2{
    private boolean refreshNeeded = false;

    private ReminderScheduler2() {

    }

    private static ReminderScheduler2 instance;

    private void scheduleAlarm(Context context, long alarmTime, int startVal, int hm1, int hm2) {
        if (alarmTime < System.currentTimeMillis()) {
            return;
        }
        switch (startVal) {
            case 1: {
                EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
            }
            break;
            case 2: {
                EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
            }
            break;
            case 64: {
                EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
            }
            break;
            case 4: {
                EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
            }
            break;
            case 11: {
                EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + startVal + " " + hm1 + StringDecoder.decode("", "") + hm2);
            }
            break;
            default: {
                EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + startVal + " " + hm1 + StringDecoder.decode("", "") + hm2);
            }
        }

        if (AppState.getInstance().showHints) {
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + startVal);
            AlarmManager am = (AlarmManager) context.getSystemService(StringDecoder.decode("", ""));
            Intent intent = new Intent(context, AlertBroadcastReceiver.class);
            intent.setAction(context.getString(R.string.action_pill_reminder));
            intent.putExtra(StringDecoder.decode("", ""), startVal);
            PendingIntent sender = PendingIntent.getBroadcast(context, startVal, intent,
                PendingFlags.pendingIntentFlags());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (am.canScheduleExactAlarms()) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, sender);
                }
            } else {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, sender);
            }
        }
        if (AppState.getInstance().showResult) {
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + startVal);
            ScheduleInfo info = new ScheduleInfo();
            info.startValue = startVal;
            info.expiresAt = AppSettings.DateMath.toDate(alarmTime);
            CacheManager.getInstance().saveSchedule(context, info);
        }

        ReminderStore store = ReminderStore.getInstance();
        ReminderStore.Reminder reminder = store.createReminder();
        reminder.reminderId = startVal;
        reminder.delaySeconds = (int) ((alarmTime - AppSettings.DateMath.getToday()) / 1000L);
        store.updateReminder(context, reminder, alarmTime, true);

        AnalyticsTracker.getInstance().logReminderScheduled(context, startVal, hm1, hm2);
    }

    private void cancelReminders(Context context, ArrayList<PillRecord> reminders) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(StringDecoder.decode("", ""));
        if (reminders != null) {
            for (int i = 0; i < reminders.size(); i++) {
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + reminders.get(i).getId());
                Intent intent = new Intent();
                intent.setAction(context.getString(R.string.action_pill_reminder));
                intent.putExtra(StringDecoder.decode("", ""), reminders.get(i).getId());
                PendingIntent sender = PendingIntent.getBroadcast(context,
                        reminders.get(i).getId(), intent, PendingFlags.pendingIntentFlags());
                am.cancel(sender);
            }
        }

        if (JobHelper.getInstance().canSchedule(context)) {
            if (reminders != null) {
                for (int i = 0; i < reminders.size(); i++) {
                    int reminderId = reminders.get(i).getId();
                    JobHelper.getInstance().cancelJob(context, reminderId);
                }
            }
        }

    }

    public synchronized static ReminderScheduler2 getInstance() {
        if (instance == null) {
            instance = new ReminderScheduler2();
        }
        return instance;
    }

    private void scheduleDaily(Context context, PillRecord pt, long scheduleDate) {
        DailyReminder dmr = new DailyReminder(pt);
        long nextSchedule = dmr.getStartDate();
        boolean canRemind = false;

        if (dmr.getEveryDay() == 1) {
            canRemind = true;
        } else {
            int i = AppSettings.DateMath.daysBetween(nextSchedule, scheduleDate);
            int dayCount = i + 1;
            int pos = dayCount % (dmr.getActiveDays() + dmr.getBreakDays());
            if (pos != 0 && pos <= dmr.getActiveDays())
                canRemind = true;
            else if (dmr.getRemindInBreak() == 1)
                canRemind = true;

            dayCount = i + 2;
            pos = dayCount % (dmr.getActiveDays() + dmr.getBreakDays());
            if (pos == 0 || pos > dmr.getActiveDays()) {
                if (dmr.getRemindInBreak() == 1)
                    canRemind = true;
            }
        }

        if (dmr.getHour() == 0)
            refreshNeeded = true;

        if (canRemind) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scheduleDate);
            c.set(Calendar.HOUR_OF_DAY, dmr.getHour());
            c.set(Calendar.MINUTE, dmr.getMinute());
            scheduleAt(context, dmr.getId(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
    }

    private void scheduleYearly(Context context, PillRecord pt, long scheduleDate) {
        YearlyReminder dmr = new YearlyReminder(pt);
        Calendar c = Calendar.getInstance();
        long nextSchedule = dmr.getStartDate();
        int i = 0;
        boolean findSchedule = false;
        if (dmr.getHour() == 0)
            refreshNeeded = true;

        while (scheduleDate >= nextSchedule) {
            c.setTimeInMillis(dmr.getStartDate());
            int addYear = dmr.getInterval() * i;
            c.add(Calendar.YEAR, addYear);
            nextSchedule = c.getTimeInMillis();
            if (nextSchedule == scheduleDate) {
                findSchedule = true;
                break;
            }
            i++;
        }

        if (findSchedule) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(scheduleDate);
            calendar.set(Calendar.HOUR_OF_DAY, dmr.getHour());
            calendar.set(Calendar.MINUTE, dmr.getMinute());
            scheduleAt(context, dmr.getId(), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
    }

    private void scheduleMonthly(Context context, PillRecord pt, long scheduleDate) {
        MonthlyReminder mr = new MonthlyReminder(pt);
        Calendar c = Calendar.getInstance();
        long nextSchedule = mr.getStartDate();
        int i = 0;
        boolean findSchedule = false;
        if (mr.getHour() == 0)
            refreshNeeded = true;

        while (scheduleDate >= nextSchedule) {
            c.setTimeInMillis(mr.getStartDate());
            if (mr.getUnit() == 0) {
                int addWeek = mr.getInterval() * i;
                c.add(Calendar.DAY_OF_YEAR, addWeek * 7);
            } else {
                int addMonth = mr.getInterval() * i;
                c.add(Calendar.MONTH, addMonth);
            }
            nextSchedule = c.getTimeInMillis();
            if (nextSchedule == scheduleDate) {
                findSchedule = true;
                break;
            }
            i++;
        }
        if(findSchedule){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(scheduleDate);
            calendar.set(Calendar.HOUR_OF_DAY, mr.getHour());
            calendar.set(Calendar.MINUTE, mr.getMinute());
            scheduleAt(context, mr.getId(), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
    }

    private void scheduleCycle(Context context, PillRecord pt, long scheduleDate) {
        CycleReminder dmr = new CycleReminder(pt);
        Calendar c = Calendar.getInstance();
        long nextSchedule = dmr.getStartDate();
        int i = 0;
        boolean findSchedule = false;
        if (dmr.getHour() == 0)
            refreshNeeded = true;

        while (scheduleDate >= nextSchedule) {
            c.setTimeInMillis(dmr.getStartDate());
            int addYear = dmr.getYearInterval() * i;
            c.add(Calendar.YEAR, addYear);
            nextSchedule = c.getTimeInMillis();
            if (nextSchedule == scheduleDate) {
                findSchedule = true;
                break;
            }
            i++;
        }

        if (findSchedule) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(scheduleDate);
            calendar.set(Calendar.HOUR_OF_DAY, dmr.getHour());
            calendar.set(Calendar.MINUTE, dmr.getMinute());
            scheduleAt(context, -dmr.getId(), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            return;
        }

        nextSchedule = dmr.getStartDate();
        Calendar c2 = c;
        int i2 = 0;
        findSchedule = false;
        int dayInterval = dmr.getInterval();
        int unit = dmr.getUnit();
        while (scheduleDate >= nextSchedule) {
            c2.setTimeInMillis(pt.getStartDate());
            int interval;
            switch(unit) {
                case 0:
                    interval = dayInterval * i2;
                    c2.add(Calendar.DAY_OF_YEAR, interval);
                    break;
                case 1:
                    interval = dayInterval * i2;
                    c2.add(Calendar.DAY_OF_YEAR, interval * 7);
                    break;
                case 2:
                    interval = dayInterval * i2;
                    c2.add(Calendar.MONTH, interval);
                    break;
            }
            nextSchedule = c2.getTimeInMillis();
            if (nextSchedule == scheduleDate) {
                findSchedule = true;
                break;
            }
            i2++;
        }
        if(findSchedule){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(scheduleDate);
            calendar.set(Calendar.HOUR_OF_DAY, dmr.getHour());
            calendar.set(Calendar.MINUTE, dmr.getMinute());
            scheduleAt(context, dmr.getId(), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
    }

    private void scheduleWeekly(Context context, PillRecord pt, long scheduleDate) {
        WeeklyReminder dmr = new WeeklyReminder(pt);
        long nextSchedule = dmr.getStartDate();
        int interval = dmr.getBreakDays();

        int i = AppSettings.DateMath.daysBetween(nextSchedule, scheduleDate);
        int cycleLength = interval + 21;

        int dayInCycle = (i + 1) % cycleLength;
        if (dmr.getHour() == 0)
            refreshNeeded = true;

        if (dayInCycle < 22) {
            int remain = dayInCycle % 7;
            if (remain == 1) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(scheduleDate);
                c.set(Calendar.HOUR_OF_DAY, dmr.getHour());
                c.set(Calendar.MINUTE, dmr.getMinute());
                scheduleAt(context, dmr.getId(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            }
        }
    }

    private void scheduleInterval(Context context, PillRecord pt, long scheduleDate) {
        IntervalReminder ir = new IntervalReminder(pt);
        long nextSchedule = ir.getStartDate();
        int activeDays = ir.getActiveDays();
        int remindDays = ir.getBreakDays();

        int i = AppSettings.DateMath.daysBetween(nextSchedule, scheduleDate);
        int pos = (i + 1) % (activeDays + remindDays);
        if (ir.getHour() == 0)
            refreshNeeded = true;

        if (pos == 1) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scheduleDate);
            c.set(Calendar.HOUR_OF_DAY, ir.getHour());
            c.set(Calendar.MINUTE, ir.getMinute());
            scheduleAt(context, ir.getId(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        } else if ((pos == 0 && remindDays == 1) || pos == (activeDays + 1)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scheduleDate);
            c.set(Calendar.HOUR_OF_DAY, ir.getHour());
            c.set(Calendar.MINUTE, ir.getMinute());
            scheduleAt(context, -ir.getId(), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
    }

    private void scheduleAt(Context context, int startValue, int hm1, int hm2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(System.currentTimeMillis());
        c1.set(Calendar.HOUR_OF_DAY, hm1);
        c1.set(Calendar.MINUTE, hm2);
        // alarms at midnight fire 50 seconds into the minute
        if((hm1 == 0 || hm1 == 24) && hm2 == 0){
            c1.set(Calendar.SECOND, 50);
        }else {
            c1.set(Calendar.SECOND, 0);
        }
        c1.set(Calendar.MILLISECOND, 0);
        scheduleAlarm(context, c1.getTimeInMillis(), startValue, hm1, hm2);
    }


    private void scheduleSmartReminder(Context context) {
        String scheduleStr = AppSettings.getReminderJson11(context);
        boolean peersEmpty = scheduleStr.equals("");
        int startTime = 1000;
        float endTime = 2100;
        int minInterval = 60;
        if (!peersEmpty) {
            JSONObject j;
            try {
                j = new JSONObject(scheduleStr);
                startTime = j.optInt(StringDecoder.decode("", ""), 1000);
                endTime = j.optInt(StringDecoder.decode("", ""), 2100);
                minInterval = j.optInt(StringDecoder.decode("", ""), 60);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (startTime == 0)
            refreshNeeded = true;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int startDay = c.get(Calendar.DAY_OF_YEAR);
        float currVal = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)
                + c.get(Calendar.SECOND) / 60.0f;
        c.set(Calendar.HOUR_OF_DAY, startTime / 100);
        c.set(Calendar.MINUTE, startTime % 100);
        float startVal = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        // a start at midnight is moved to 50 seconds past it
        if (startVal == 0) {
            if (endTime == 0) {
                endTime = 0.8333333f;
                startVal = 0.8333333f;
            } else {
                startVal = 0.8333333f;
            }
        }
        while (startDay == c.get(Calendar.DAY_OF_YEAR) && startVal <= currVal) {
            c.add(Calendar.MINUTE, minInterval);
            startVal = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        }

        if (startDay == c.get(Calendar.DAY_OF_YEAR) && startVal <= endTime) {
            int time = (int) ((startTime == 0 && startVal < 1) ? 0 : startVal);
            scheduleAt(context, 11, time / 100, time % 100);
        }
    }

    public synchronized void rescheduleAll(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (ReminderScheduler2.this) {
                try {
                    int currId = AppSettings.currentUserId(context);
                    ArrayList<PillRecord> records = AppSettings.ReminderRepository.loadDue(context,
                            currId);
                    cancelReminders(context, records);
                    refreshNeeded = false;
                    long now = AppSettings.DateMath.getToday();
                    for (int i = 0; i < records.size(); i++) {
                        PillRecord pt = records.get(i);
                        int frequency = pt.getFrequency();
                        switch (frequency) {
                            case 7:
                                scheduleWeekly(context, pt, now);
                                break;
                            case 6:
                                scheduleInterval(context, pt, now);
                                break;
                            case 3:
                                scheduleDaily(context, pt, now);
                                break;
                            case 5:
                                scheduleMonthly(context, pt, now);
                                break;
                            case 9:
                                scheduleYearly(context, pt, now);
                                break;
                            case 8:
                                scheduleCycle(context, pt, now);
                                break;
                        }
                    }
                    if (AppSettings.isReminderEnabled11(context)) {
                        scheduleSmartReminder(context);
                    }
                    AppSettings.setNeedRefresh(context, refreshNeeded);
                    ServerSync.getInstance().registerForToken(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

}
