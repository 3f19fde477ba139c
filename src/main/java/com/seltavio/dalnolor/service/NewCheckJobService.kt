package com.seltavio.dalnolor.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.content.Context
import app.analytics.EventLogger
import app.backup2.PeriodDataManager
import app.log.CrashReporter
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.service.BaseJobService
import app.service.formatDuration
import reminder.AlarmScheduler
import reminder.CyclePredictor
import reminder.JobHelper

/**
 * Background data check service.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
class NewCheckJobService : BaseJobService() {
    /**
     * Per-instance timestamp. At 0 the first start of job 0 always passes the one-second check.
     */
    private var lastStartTime = 0L
    override suspend fun doWork(context: Context, params: JobParameters) {
        val startTime = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            try {
                // The inner catch logs ordinary exceptions. The outer catch also sees Errors and
                // records the failure event. Both rethrow, so the job still fails.
                try {
                    // These run in sequence, and a throw in any step skips the remaining steps and
                    // the reschedule.
                    PeriodDataManager.getInstance().refreshPeriods(context)
                    CyclePredictor.getInstance().recalculate(context, false)
                    AlarmScheduler.getInstance().saveToday(context, false)

                    // Only job 0 schedules the follow-up delayed check. Other job ids run the
                    // checks once.
                    if (params.jobId == 0) {
                        JobHelper.getInstance().scheduleDelayedCheck(context)
                    }
                    CrashReporter.getInstance().saveLog(context, "onStartJob ${params.jobId} completed")

                } catch (e: Exception) {
                     CrashReporter.getInstance().saveLog(context, "Job execution error: ${e.message}")
                     throw e
                }
            } catch (e: Throwable) {
            EventLogger.logEvent(context, StringDecoder.decode("Bm8JXxFlGXYuYyZfRnNl", "2KkLZ20e"), "new_check_"+ formatDuration(System.currentTimeMillis() - startTime))
                throw e
            }
            // Reached only when nothing threw, so a run produces either this event or the failure
            // event, never both. Elapsed time is wall-clock milliseconds since doWork began.
            EventLogger.logEvent(context, StringDecoder.decode("MG8aXxxlSnYCYwlfB3Nl", "vR3eRxtK"), "new_check_"+ formatDuration(System.currentTimeMillis() - startTime))
        }
    }
    override fun onStartJob(params: JobParameters): Boolean {
        if (params.jobId == 0) {
            // Ignore repeated starts of job 0 within one second
            if (System.currentTimeMillis() - lastStartTime < 1000) {
                CrashReporter.getInstance().saveLog(this, StringDecoder.decode("F2sccFFqLGJXZCVlaXQKIAFpFWUZaQt0J3IFYWw=", "q6DuqC6O"))
                // Returning false tells JobScheduler there is no work in progress for this start,
                // so doWork is not run.
                return false
            }
            // Updated only for accepted starts, so a rejected start does not extend the one-second
            // window.
            lastStartTime = System.currentTimeMillis()
        }
        return super.onStartJob(params)
    }
}
