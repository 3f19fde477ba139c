package reminder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.AppSettings;
import app.text.StringDecoder;

class SubscribeListener implements OnSuccessListener<String> {
    final ServerSync serverSync;
    final Context context;

    SubscribeListener(final ServerSync serverSync, final Context context) {
        this.serverSync = serverSync;
        this.context = context;
    }

    @Override
    public void onSuccess(final String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + token);

        boolean scheduledNotifications = CacheManager.getInstance().hasScheduledNotifications(context);
        if (!scheduledNotifications) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        JSONArray reminders = CacheManager.getInstance().getReminders(context);
        if (reminders != null && reminders.length() > 0) {
            try {
                JSONArray sendReminders = new JSONArray();
                long activeTime = AppSettings.cycleCalculator.adjustToCycle(System.currentTimeMillis());
                for (int i = 0; i < reminders.length(); ++i) {
                    JSONObject reminder = reminders.getJSONObject(i);
                    ScheduleInfo scheduleInfo = ScheduleInfo.fromJson(reminder);
                    if (scheduleInfo != null) {
                        if (scheduleInfo.expiresAt <= activeTime) {
                            Log.e(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + scheduleInfo.startValue
                            );
                            continue;
                        }
                    }
                    sendReminders.put(reminder);
                }
                reminders = sendReminders;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (reminders.length() <= 0) {
                return;
            }

            final String sendPayload = reminders.toString();
            (new Thread(new RetryRunnable(this, token, sendPayload))).start();
        }
    }
}
