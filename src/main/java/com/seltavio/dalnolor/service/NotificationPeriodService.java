/*
 * Background work that reschedules period reminders. It reads a boolean from the intent,
 * defaulting to false when absent, and passes it to ReminderScheduler.rescheduleAll; any exception
 * is printed and swallowed.
 */
package com.seltavio.dalnolor.service;

import reminder.ReminderScheduler;

import app.text.StringDecoder;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class NotificationPeriodService extends JobIntentService {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            boolean isForNextCycle = intent.getBooleanExtra(StringDecoder.decode("", ""), false);
            ReminderScheduler.getInstance().rescheduleAll(this, isForNextCycle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
