package com.seltavio.dalnolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import reminder.AlarmBroadcastProcessor;

/**
 * Receives the alarms the reminder schedulers set and hands each to AlarmBroadcastProcessor,
 * which refreshes the data or posts the reminder's notification.
 */
public class AlertBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmBroadcastProcessor.INSTANCE.processAlarmBroadcast(context, intent);
    }
}
