/*
 * Handles Firebase Cloud Messaging data messages off the main thread. processMessageAsync launches
 * a time-limited coroutine that reads a JSON array from the "postdata" key and turns each entry
 * into a NotificationData. It keeps only entries whose push time is within thirty minutes of now.
 * If AppState reports showResult, the kept entries are shown through ReminderNotifier after the
 * saved language is applied. Once the array parses, period data, predictions and alarms are
 * refreshed on the main thread. All work runs in one scope that shutdown cancels.
 */
package fcm

import android.content.Context
import android.content.res.Configuration
import app.backup2.CrashLogger
import app.backup2.LocaleStrings
import app.backup2.PeriodDataManager
import app.common.AppSettings
import app.common.AppState
import app.log.CrashReporter
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.Locale
import java.util.concurrent.CancellationException
import org.json.JSONArray
import org.json.JSONObject
import reminder.AlarmScheduler
import reminder.CyclePredictor
import reminder.ReminderNotifier

class FcmMessageProcessor {
    
    /**
     * SupervisorJob keeps one failed or timed-out message from cancelling the scope, so later
     * messages still launch; Dispatchers.IO keeps parsing and logging off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        // Bounds all of processMessageInternal, including the one-second DATA_UPDATE_DELAY and the
        // main-thread refresh that follows it.
        private const val PROCESSING_TIMEOUT = 18000L // 18 seconds for processing
        private const val DATA_UPDATE_DELAY = 1000L // Short delay before data updates
    }

    /**
     * One parsed entry: id and days are passed to ReminderNotifier, and time is the push time in
     * epoch milliseconds, with -1 meaning days or pushtime was absent.
     */
    data class NotificationData(
        val id: Int,
        val days: Int,
        val time: Long
    )

    /**
     * Returns at once; the nullable parameters are checked here so the launched coroutine only
     * works with non-null values.
     */
    fun processMessageAsync(context: Context?, remoteMessage: RemoteMessage?) {
        if (context == null) {
            CrashReporter.getInstance().saveLog(context, "FCM: Invalid parameters - context or remoteMessage is null")
            return
        }
        if (remoteMessage == null) {
            CrashReporter.getInstance().saveLog(context, "FCM: Invalid parameters - context or remoteMessage is null")
            return
        }
        scope.launch {
            try {
                withTimeout(PROCESSING_TIMEOUT) {
                    processMessageInternal(context, remoteMessage)
                }
            } catch (e: TimeoutCancellationException) {
                CrashReporter.getInstance().saveLog(context, "FCM: Processing timeout after ${PROCESSING_TIMEOUT}ms")
                CrashLogger.getInstance().log2(context,"FCM: Processing timeout after ${PROCESSING_TIMEOUT}ms")
            } catch (e: CancellationException) {
                CrashReporter.getInstance().saveLog(context, "FCM: Processing cancelled")
            } catch (e: Exception) {
                CrashReporter.getInstance().saveLog(context, "FCM: Processing error - ${e.message ?: "Unknown error"}")
                CrashLogger.getInstance().logException(context, e)
            }
        }
    }

    /**
     * Returns early, without refreshing data, when the data map is empty or "postdata" is missing
     * or empty.
     */
    private suspend fun processMessageInternal(context: Context, remoteMessage: RemoteMessage) {
        CrashReporter.getInstance().saveLog(context, "FCM: onMessageReceived New")
        val dataMap = remoteMessage.data
        if (dataMap.isEmpty()) {
            CrashReporter.getInstance().saveLog(context, "FCM: Empty data map")
            return
        }
        val postData = dataMap["postdata"]
        if (postData.isNullOrEmpty()) {
            CrashReporter.getInstance().saveLog(context, "FCM: No postdata found")
            return
        }
        CrashReporter.getInstance().saveLog(context, "FCM: Data received")
        try {
            val jsonArray = JSONArray(postData)
            val validNotifications = mutableListOf<NotificationData>()
            // Each element is parsed in its own try, so a malformed element is logged and skipped
            // without losing the rest of the array.
            for (i in 0 until jsonArray.length()) {
                try {
                    val jsonObject = jsonArray.getJSONObject(i)
                    if (!jsonObject.has("id")) continue
                    val notificationData = parseNotification(jsonObject)
                    if (notificationData == null || !isWithinWindow(notificationData)) continue
                    validNotifications.add(notificationData)
                } catch (e: Exception) {
                    CrashReporter.getInstance().saveLog(context, "FCM: Error parsing notification at index $i - ${e.message}")
                    CrashLogger.getInstance().logException(context, e)
                }
            }
            val appState = AppState.getInstance()
            // Notifications are shown only when an AppState instance exists and showResult is set;
            // otherwise the valid entries are dropped.
            if (appState != null && appState.showResult && validNotifications.isNotEmpty()) {
                processNotifications(context, validNotifications)
            }
            // Runs whether or not anything was shown, but is skipped when postdata is not a JSON
            // array, because JSONArray then throws into the outer catch.
            updateData(context)
        }
        catch (e: Exception) {
            CrashReporter.getInstance().saveLog(context, "FCM: Error parsing data - ${e.message ?: "Unknown error"}")
            CrashLogger.getInstance().logException(context, e)
        }
    }

    private fun parseNotification(jsonObject: JSONObject?): NotificationData? {
        if (jsonObject == null) return null
        return try {
            // optInt falls back to -1 for a missing or non-numeric id, and an id that really is -1
            // is rejected the same way.
            val id = jsonObject.optInt("id", -1)
            if (id == -1) return null
            val days = jsonObject.optInt("days", -1)
            // A missing pushtime stays -1, which isWithinWindow treats as always current.
            val pushTime = jsonObject.optLong("pushtime", -1L)
            NotificationData(id, days, pushTime)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Accepts push times up to 30 minutes on either side of now, bounds included. For example, a
     * pushtime 40 minutes ago gives a delay of 2,400,000 ms, which is above 1,800,000, so the
     * entry is dropped. A pushtime 29 minutes ahead passes.
     */
    private fun isWithinWindow(notification: NotificationData?): Boolean {
        if (notification == null) return true
        if (notification.time == -1L) return true
        return try {
            val now = System.currentTimeMillis()
            if (notification.time < now) {
                val delay = now - notification.time
                if (delay > 1800000L) { // 30 minutes
                    return false
                }
            }
            if (notification.time > now) {
                val delay = notification.time - now
                if (delay > 1800000L) {
                    return false
                }
            }
            true
        } catch (e: Exception) {
            true
        }
    }

    private suspend fun processNotifications(
        context: Context,
        notifications: List<NotificationData>
    ) {
        if (notifications.isEmpty()) return
        try {
            // The saved language is applied on the main thread before any notification is built. A
            // failure here is only logged, and notifications still go out.
            withContext(Dispatchers.Main) {
                updateLocale(context)
            }
        } catch (e: CancellationException) {
            CrashReporter.getInstance().saveLog(context, "FCM: Language change cancelled")
        } catch (e: Exception) {
            CrashReporter.getInstance().saveLog(context, "FCM: Error changing language - ${e.message}")
            CrashLogger.getInstance().logException(context, e)
        }
        // Each entry is notified separately, so one exception does not stop the others; a false
        // result from checkAndNotify is not logged.
        for (notification in notifications) {
            try {
                CrashReporter.getInstance().saveLog(context, "New FCM show ${notification.id}")
                val shown = ReminderNotifier().checkAndNotify(
                    context,
                    notification.id,
                    notification.days
                )
                if (shown) {
                    CrashReporter.getInstance().saveLog(context, "FCM: Notification ${notification.id} shown successfully")
                }
            } catch (e: Exception) {
                CrashReporter.getInstance().saveLog(context, "FCM: Error showing notification ${notification.id} - ${e.message}")
                CrashLogger.getInstance().logException(context, e)
            }
        }
    }

    private fun updateLocale(context: Context) {
        try {
            val saveLang = AppSettings.getLanguage(context)
            val locale = LocaleStrings.loadLocale(context, saveLang)
            if (locale != null) {
                // Sets both the JVM default locale and the context's resource configuration, so
                // code reading either one sees the saved language.
                Locale.setDefault(locale)
                val config = Configuration()
                config.locale = locale
                context.resources?.updateConfiguration(
                    config,
                    context.resources.displayMetrics
                )
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().saveLog(context, "FCM: Language change error - ${e.message}")
        }
    }

    /**
     * Runs after notifications are handled; each stage catches its own errors so nothing
     * propagates back to processMessageInternal.
     */
    private suspend fun updateData(context: Context) {
        try {
            // Pauses one second before refreshing; this pause counts toward PROCESSING_TIMEOUT.
            kotlinx.coroutines.delay(DATA_UPDATE_DELAY)
        } catch (e: CancellationException) {
            CrashReporter.getInstance().saveLog(context, "FCM: Data update cancelled")
            return
        } catch (e: Exception) {
            CrashReporter.getInstance().saveLog(context, "FCM: Data update error - ${e.message ?: "Unknown error"}")
            CrashLogger.getInstance().logException(context, e)
            return
        }
        try {
            // The three refreshes run in this order on the main thread. A missing singleton is
            // skipped through ?., while an exception stops the remaining steps.
            withContext(Dispatchers.Main) {
                try {
                    PeriodDataManager.getInstance()?.refreshPeriods(context)
                    CyclePredictor.getInstance()?.recalculate(context, false)
                    AlarmScheduler.getInstance()?.saveToday(context, false)
                    CrashReporter.getInstance().saveLog(context, "FCM: Data update completed")
                } catch (e: Exception) {
                    CrashReporter.getInstance().saveLog(context, "FCM: Error in data update - ${e.message}")
                    CrashLogger.getInstance().logException(context, e)
                }
            }
        } catch (e: CancellationException) {
            CrashReporter.getInstance().saveLog(context, "FCM: Data update cancelled")
        } catch (e: Exception) {
            CrashReporter.getInstance().saveLog(context, "FCM: Data update error - ${e.message ?: "Unknown error"}")
            CrashLogger.getInstance().logException(context, e)
        }
    }

    fun shutdown() {
        try {
            // After cancel, running work is cancelled and coroutines launched by later
            // processMessageAsync calls do not run, so the instance cannot be reused.
            scope.cancel()
            CrashReporter.getInstance().saveLog(null, "FCM: Processor cleaned up")
        } catch (e: Exception) {
        }
    }
}
