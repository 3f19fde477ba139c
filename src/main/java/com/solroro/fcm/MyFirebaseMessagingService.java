/*
 * Firebase messaging service that routes each incoming message either to an FcmMessageProcessor or
 * to a legacy handler, chosen by a feature flag. onCreate builds the processor only when the flag
 * is on. onMessageReceived uses it only if the flag is on and the processor exists, so a flag
 * turned on after creation still falls back to the legacy path. Both paths log an fcm_service_use
 * event with a bucketed duration, and onDestroy shuts the processor down when one was created.
 */
package com.solroro.fcm;

import app.log.CrashReporter;

import reminder.ReminderNotifier;
import reminder.CyclePredictor;
import reminder.AlarmScheduler;

import app.analytics.EventLogger;

import fcm.FcmMessageProcessor;

import android.content.res.Configuration;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.backup2.LocaleStrings;
import app.backup2.PeriodDataManager;

import java.util.Locale;
import java.util.Map;

import app.util2.LogUtils;

import stats.DurationBuckets;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppSettings;
import app.common.AppState;
import flags.FeatureFlags;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
  /**
   * Stays null unless the flag was on in onCreate.
   */
  private FcmMessageProcessor newProcessor;

  /**
   * Loads the saved app language into the default Locale and the base context's resources, so
   * notifications built afterwards use it. Errors are only logged.
   */
  private void applyLocale() {
    try {
      Locale loadLocale = LocaleStrings.loadLocale(this, AppSettings.getLanguage(this));
      Locale.setDefault(loadLocale);
      Configuration configuration = new Configuration();
      configuration.locale = loadLocale;
      getBaseContext()
          .getResources()
          .updateConfiguration(
              configuration, getBaseContext().getResources().getDisplayMetrics());
    } catch (Exception e) {
      Log.e("MyFirebaseMsgService", "changeLanguage error", e);
    }
  }

  private void handleLegacyMessage(RemoteMessage message) {
    CrashReporter.getInstance().saveLog(this, "FCM:onMessageReceived");
    Log.e("fcm", "onMessageReceived");
    int i = 0;
    if (message.getData().size() > 0) {
      Map map = message.getData();
      String postData = map.containsKey("postdata") ? (String) map.get("postdata") : null;
      Log.e("fcm", "Data:" + ((String) map.get("postdata")));
      try {
        JSONArray array = new JSONArray(postData);
        while (i < array.length()) {
          JSONObject item = array.getJSONObject(i);
          if (item.has("id")) {
            ReminderNotifier reminderNotifier = new ReminderNotifier();
            int days;
            try {
              days = item.has("days") ? item.optInt("days", -1) : -1;
            } catch (Exception e) {
              e.printStackTrace();
              days = -1;
            }
            int id = -1;
            long pushTime = -1;
            try {
              id = item.optInt("id", -1);
              pushTime = item.optLong("pushtime", -1);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // An id of -1, whether missing or unparsable, returns from the whole method, dropping
            // the remaining items and the refresh thread below.
            if (id == -1) {
              return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Messages pushed more than 30 minutes away from now are skipped
            if (pushTime != -1) {
              // Example: with now at 10,000,000 ms, a pushtime of 8,100,000 is 1,900,000 ms old,
              // over the 1,800,000 ms limit, so the item is skipped, while 8,300,000 is kept. A
              // pushtime of -1 disables the check.
              if ((pushTime < currentTimeMillis && currentTimeMillis - pushTime > 1800000)
                  || (pushTime > currentTimeMillis && pushTime - currentTimeMillis > 1800000)) {
                i++;
                continue;
              }
            }
            // Notifications are shown only while AppState's showResult is set, and the locale is
            // applied first so the notification text uses the app language.
            if (AppState.getInstance().showResult) {
              CrashReporter.getInstance()
                  .saveLog(this, "Notification: FCM show " + id);
              applyLocale();
              reminderNotifier.checkAndNotify(this, id, days);
            }
          }
          i++;
        }
        // Once every item is handled, a background thread waits one second and then calls
        // refreshPeriods, recalculate and saveToday, in that order.
        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    try {
                      Thread.sleep(1000);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    PeriodDataManager.getInstance().refreshPeriods(MyFirebaseMessagingService.this);
                    CyclePredictor.getInstance().recalculate(MyFirebaseMessagingService.this, false);
                    AlarmScheduler.getInstance().saveToday(MyFirebaseMessagingService.this, false);
                  }
                })
            .start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (FeatureFlags.INSTANCE.isEnabled(this)) {
      LogUtils.logErrorWithTag("MyFirebaseMsgService", "Using new FCM configuration");
      this.newProcessor = new FcmMessageProcessor();
    } else {
      LogUtils.logErrorWithTag("MyFirebaseMsgService", "Using original FCM configuration");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FcmMessageProcessor processor = this.newProcessor;
    if (processor != null) {
      processor.shutdown();
    }
    Log.d("MyFirebaseMsgService", "FCM Service destroyed");
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    long currentTimeMillis = System.currentTimeMillis();
    if (FeatureFlags.INSTANCE.isEnabled(this) && this.newProcessor != null) {
      try {
        // Exceptions from the processor are only logged, and the finally block still records the
        // event.
        this.newProcessor.processMessageAsync(this, message);
      } catch (Exception e) {
        Log.e("MyFirebaseMsgService", "Error with new FCM processor", e);
      } finally {
        // Elapsed milliseconds go through DurationBuckets.bucket with 15 and are prefixed new_, so
        // the two paths can be told apart within the same event.
        EventLogger.logEvent(
            this,
            "fcm_service_use",
            "new_" + DurationBuckets.bucket(System.currentTimeMillis() - currentTimeMillis, 15));
      }
    } else {
      handleLegacyMessage(message);
      EventLogger.logEvent(
          this,
          "fcm_service_use",
          "old_" + DurationBuckets.bucket(System.currentTimeMillis() - currentTimeMillis, 15));
    }
  }
}
