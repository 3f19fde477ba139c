/*
 * Checks and shows reminders for a scheduled job on a background thread. onStartJob logs the job
 * id, starts the thread, records how long the handoff took, and returns true so the job stays
 * active until the thread calls jobFinished. The thread checks reminders only while
 * AppState.showIntro is true; otherwise it finishes the job at once.
 */
package com.seltavio.dalnolor.service;

import app.analytics.EventLogger;
import app.common.AppState;
import lang.InstallerChecker;
import app.log.CrashReporter;
import reminder.ReminderNotifier;
import app.service.TimeFormat;
import app.text.StringDecoder;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ReminderJobService extends JobService {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(InstallerChecker.wrap(base));
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        long current = System.currentTimeMillis();
        CrashReporter.getInstance().saveLog(this, StringDecoder.decode("","")+params.getJobId());
        Log.e(StringDecoder.decode("",""),StringDecoder.decode("","")+params.getJobId());

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(AppState.getInstance().showIntro) {
                    ReminderNotifier reminderNotifier = new ReminderNotifier();
                    reminderNotifier.checkAndNotify(ReminderJobService.this,
                            params.getJobId(),
                            params.getExtras().getInt(StringDecoder.decode("", ""), -1));
                    CrashReporter.getInstance().saveLog(ReminderJobService.this,
                            StringDecoder.decode("", "") + params.getJobId());
                }
                jobFinished(params, false);
            }
        }).start();

        // Measures only creating and starting the thread, not the reminder check itself.
        long duration = System.currentTimeMillis() - current;
        EventLogger.logEvent(this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + TimeFormat.formatDuration(duration, 20));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CrashReporter.getInstance().saveLog(this, StringDecoder.decode("","")+params.getJobId());
        // Returning false means a job stopped early is not rescheduled by JobScheduler.
        return false;
    }
}
