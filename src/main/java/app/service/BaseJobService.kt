package app.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import app.log.CrashReporter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("SpecifyJobSchedulerIdRange")
abstract class BaseJobService : JobService() {

    protected abstract suspend fun doWork(context: Context, params: JobParameters)


    private val scope = CoroutineScope(
        SupervisorJob() + 
        Dispatchers.IO + 
        CoroutineExceptionHandler { _, throwable ->
            CrashReporter.getInstance().saveLog(this@BaseJobService, "Coroutine error: ${throwable.message}")
        }
    )


    private val jobs = ConcurrentHashMap<Int, Job>()

    open protected val timeoutMillis: Long = 18000 // Base timeout of 18 seconds

    override fun onStartJob(params: JobParameters): Boolean {
        jobs[params.jobId] = scope.launch {
            try {
                withTimeout(timeoutMillis) {
                    doWork(applicationContext, params)
                }
                jobFinished(params, false)
            } catch (e: TimeoutCancellationException) {
                CrashReporter.getInstance().saveLog(this@BaseJobService, "Job timeout: ${params.jobId}")
                jobFinished(params, false)
            } catch (e: Exception) {
                CrashReporter.getInstance().saveLog(this@BaseJobService, "Job error: ${e.message}")
                jobFinished(params, false)
            }
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        CrashReporter.getInstance().saveLog(this, "onStopJob ${params.jobId}")
        jobs.remove(params.jobId)?.cancel()
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
