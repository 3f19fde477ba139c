/*
 * Background work that, for each enqueued intent, asks ReminderScheduler2 to reschedule all
 * reminders; the intent's contents are not read.
 */
package com.seltavio.dalnolor.service;

import reminder.ReminderScheduler2;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class NotificationPillService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ReminderScheduler2.getInstance().rescheduleAll(this);
    }
}
