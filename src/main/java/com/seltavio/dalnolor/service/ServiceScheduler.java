package com.seltavio.dalnolor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a service some hours from now through the alarm service. Scheduling the same intent again
 * replaces the earlier time, so the main screen, which schedules the auto backup on each open and
 * exit, keeps one pending start.
 */
public class ServiceScheduler {

    private static ServiceScheduler instance;

    private ServiceScheduler() {
    }

    public static synchronized ServiceScheduler getInstance() {
        if (instance == null) {
            instance = new ServiceScheduler();
        }
        return instance;
    }

    public void schedule(Context context, int hours, Intent intent) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + hours * 60L * 60L * 1000L, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
