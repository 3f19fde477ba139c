package reminder

import android.content.Context
import android.content.Intent
import app.backup2.PeriodDataManager
import com.seltavio.dalnolor.R
import app.common.AppState
import app.log.CrashReporter
import app.text.StringDecoder
import app.util2.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object AlarmBroadcastProcessor {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun processAlarmBroadcast(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            scope.launch {
                try {
                    withTimeout(8000L) {
                        processAlarmBroadcastInternal(context, intent)
                    }
                    LogUtils.logError(StringDecoder.decode("", ""))
                } catch (e: TimeoutCancellationException) {
                    LogUtils.logError(StringDecoder.decode("", ""))
                } catch (e: CancellationException) {
                    LogUtils.logError(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    LogUtils.logError("AlarmBroadcastProcessor: Error during processing - " + e.message)
                }
            }
        } else {
            LogUtils.logError(StringDecoder.decode("", ""))
        }
    }

    private suspend fun processAlarmBroadcastInternal(context: Context, intent: Intent) {
        try {
            val action = intent.action
            if (action == null) {
                LogUtils.logError(StringDecoder.decode("", ""))
                return
            }
            if (action == context.getString(R.string.broadcast_update_data)) {
                LogUtils.logError(StringDecoder.decode("", ""))
                handleUpdateDataAction(context)
            } else if (action == context.getString(R.string.broadcast_alert_notification)) {
                LogUtils.logError(StringDecoder.decode("", ""))
                handleAlertNotificationAction(context, intent)
            } else {
                LogUtils.logError("AlarmBroadcastProcessor: Unknown action received: " + action)
            }
        } catch (e: Exception) {
            LogUtils.logError("AlarmBroadcastProcessor: Error in internal processing - " + e.message)
        }
    }

    private suspend fun handleUpdateDataAction(context: Context) {
        try {
            withContext(Dispatchers.IO) {
                try {
                    LogUtils.logError(StringDecoder.decode("", ""))
                    val periodDataManager = PeriodDataManager.getInstance()
                    periodDataManager?.refreshPeriods(context)
                    val cyclePredictor = CyclePredictor.getInstance()
                    cyclePredictor?.recalculate(context, true)
                    val scheduler = AlarmScheduler.getInstance()
                    scheduler?.saveToday(context, true)
                    LogUtils.logError(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    LogUtils.logError("AlarmBroadcastProcessor: Error updating period/pill data - " + e.message)
                }
            }

            delay(1000)

            withContext(Dispatchers.IO) {
                try {
                    val dailyScheduler = DailyAlarmScheduler.getInstance()
                    dailyScheduler?.scheduleOneShot(context)
                } catch (e: Exception) {
                    LogUtils.logError("AlarmBroadcastProcessor: Error setting fix alarm - " + e.message)
                }
            }
        } catch (e: Exception) {
            LogUtils.logError("AlarmBroadcastProcessor: Error in update data action - " + e.message)
        }
    }

    private suspend fun handleAlertNotificationAction(context: Context, intent: Intent) {
        try {
            var notificationId = 0
            try {
                notificationId = intent.getIntExtra(StringDecoder.decode("", ""), 0)
            } catch (e: Exception) {
                LogUtils.logError("AlarmBroadcastProcessor: Error getting notification ID - " + e.message)
                val errorMsg = "" + e.message
                if (errorMsg.contains(StringDecoder.decode("", ""))) {
                    withContext(Dispatchers.IO) {
                        try {
                            val periodDataManager = PeriodDataManager.getInstance()
                            periodDataManager?.refreshPeriods(context)
                            val cyclePredictor = CyclePredictor.getInstance()
                            cyclePredictor?.recalculateAndSave(context, true, true)
                        } catch (innerE: Exception) {
                            LogUtils.logError("AlarmBroadcastProcessor: Error in recovery logic - " + innerE.message)
                        }
                    }
                }
            }

            val appState = AppState.getInstance()
            if (appState != null && appState.showHints) {
                withContext(Dispatchers.IO) {
                    try {
                        val notifier = ReminderNotifier()
                        val phase = intent.getIntExtra(StringDecoder.decode("", ""), -1)
                        notifier.checkAndNotify(context, notificationId, phase)
                        CrashReporter.getInstance().saveLog(context, "Notification: New Alarm Show " + notificationId)
                    } catch (ex: Exception) {
                        LogUtils.logError("AlarmBroadcastProcessor: Error showing notification - " + ex.message)
                    }
                }
            } else {
                LogUtils.logError(StringDecoder.decode("", ""))
            }
        } catch (e: Exception) {
            LogUtils.logError("AlarmBroadcastProcessor: Error in alert notification action - " + e.message)
        }
    }
}
