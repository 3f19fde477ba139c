/*
 * Refreshes period data, cycle predictions and today's alarm state on a background thread whenever
 * the system starts this job. onStartJob delegates to runInBackground, logs how long the handoff
 * took, and returns true so the job stays open until the thread calls jobFinished. Job id 0 is
 * handled specially: it is debounced against lastRunTime and, after running, schedules the next
 * delayed check.
 */
package com.seltavio.dalnolor.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import app.analytics.EventLogger;
import app.backup2.PeriodDataManager;
import lang.InstallerChecker;
import app.log.CrashReporter;
import reminder.AlarmScheduler;
import reminder.CyclePredictor;
import reminder.JobHelper;
import app.service.TimeFormat;
import app.text.StringDecoder;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CheckJobService extends JobService {

    /**
     * Time of the last accepted job-0 run in epoch milliseconds, 0 meaning none yet. It is an
     * instance field, so it only debounces runs handled by the same service instance.
     */
    private long lastRunTime = 0;

    @Override
    protected void attachBaseContext(Context base) {
        // Every later use of this service as a Context goes through the context returned by
        // InstallerChecker.wrap.
        super.attachBaseContext(InstallerChecker.wrap(base));
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        long current = System.currentTimeMillis();
        Context context = this.getApplicationContext();
        runInBackground(context, params);
        // Measures only the time to start the thread, not the work itself, because runInBackground
        // returns right after start().
        long duration = System.currentTimeMillis() - current;
        EventLogger.logEvent(this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + TimeFormat.formatDuration(duration,20));
        return true;
    }

    private void runInBackground(final Context context, final JobParameters params) {
        if(params.getJobId() == 0) {
            // skip a repeated run within one second
            if(System.currentTimeMillis() - lastRunTime < 1000){
                jobFinished(params, false);
                return;
            }
            lastRunTime = System.currentTimeMillis();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                PeriodDataManager.getInstance().refreshPeriods(context);
                CyclePredictor.getInstance().recalculate(context, false);
                AlarmScheduler.getInstance().saveToday(context,false);
                if(params.getJobId() == 0) {
                    // Only job 0 re-arms itself by scheduling the next delayed check; other ids
                    // run once.
                    JobHelper.getInstance().scheduleDelayedCheck(context);
                }
                CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + params.getJobId());
                jobFinished(params, /*needJobRetry*/false);
            }
        }).start();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CrashReporter.getInstance().saveLog(this, StringDecoder.decode("","")+params.getJobId());
        // Returning false tells JobScheduler not to reschedule a job that was stopped before
        // finishing.
        return false;
    }
}
