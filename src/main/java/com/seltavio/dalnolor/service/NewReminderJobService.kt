/*
 * Runs a reminder job on the IO dispatcher: when AppState's showIntro flag is set, it asks
 * ReminderNotifier to check and notify for this job id, then logs the outcome. An ordinary
 * exception is written to CrashReporter and rethrown. Any Throwable then triggers a failure
 * analytics event with the elapsed time before it propagates, so each run logs exactly one of the
 * two events.
 */
package com.seltavio.dalnolor.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.content.Context
import app.analytics.EventLogger
import app.common.AppState
import app.log.CrashReporter
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.service.BaseJobService
import app.service.formatDuration
import reminder.ReminderNotifier

/**
 * Notification job service.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
class NewReminderJobService : BaseJobService() {
    override suspend fun doWork(context: Context, params: JobParameters) {
        val startTime = System.currentTimeMillis()
        CrashReporter.getInstance().saveLog(this, "new onStartJob ${params.jobId}")
        withContext(Dispatchers.IO) {
            try {
                try {
                    // When showIntro is false, nothing is notified, yet the run still ends in the
                    // success event.
                    if (AppState.getInstance().showIntro) {
                        // The int extra falls back to -1 when the job was scheduled without it.
                        ReminderNotifier().checkAndNotify(context, params.jobId, params.extras.getInt(StringDecoder.decode("HWURaVhkD2QWeXM=", "oVmc7Prx"), -1))
                        CrashReporter.getInstance().saveLog(this@NewReminderJobService, "Notification: New Job show " + params.jobId)
                    }
                } catch (e: Exception) {
                    CrashReporter.getInstance().saveLog(this@NewReminderJobService, "Reminder New job error: ${e.message}")
                    throw e
                }
            } catch (e: Throwable) {
                EventLogger.logEvent(context, StringDecoder.decode("I29VXydlJXYeYzVfPHNl", "hcI7TWbC"), "new_reminder_"+ formatDuration(System.currentTimeMillis() - startTime))
                throw e
            }
            EventLogger.logEvent(context, StringDecoder.decode("MG8aXxxlSnYCYwlfB3Nl", "WD6LTTT4"), "new_reminder_"+ formatDuration(System.currentTimeMillis() - startTime))
        }
    }
}
