/*
 * Background work that saves a log entry and then refreshes all widgets through WidgetUpdater. Any
 * Throwable, including Errors, is caught and dropped, so nothing thrown escapes onHandleWork.
 */
package com.seltavio.dalnolor.service;

import app.log.CrashReporter;
import app.text.StringDecoder;
import app.widget.WidgetUpdater;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public class WidgetService extends JobIntentService {
    @Override
    protected void onHandleWork(Intent intent) {
        try {
            CrashReporter.getInstance().saveLog(this, StringDecoder.decode("", ""));
            WidgetUpdater.getInstance().refreshAll(this);
        }catch (Throwable e){

        }
    }
}
