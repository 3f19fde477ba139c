package job

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A JobService whose work is a suspending doJob: each started job runs in a coroutine, the job is
 * finished when doJob returns, and rescheduled when it throws. A stopped job is cancelled.
 */
abstract class CoroutineJobService : JobService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val running = HashMap<Int, Job>()

    abstract suspend fun doJob(context: Context, params: JobParameters)

    override fun onStartJob(params: JobParameters): Boolean {
        running.remove(params.jobId)?.cancel()
        running[params.jobId] = scope.launch {
            var failed = false
            try {
                doJob(applicationContext, params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                failed = true
            }
            running.remove(params.jobId)
            jobFinished(params, failed)
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        running.remove(params.jobId)?.cancel()
        return true
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
