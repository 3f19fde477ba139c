package reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * The sound and the channel of a reminder's notification.
 */
public class IntentHelper {

    /**
     * The sound a reminder chose: its uri, or null (the channel's default) when it has none.
     * The title is what the settings screens show for it.
     */
    public static Uri buildUri(String title, String soundUri) {
        if (TextUtils.isEmpty(soundUri)) {
            return null;
        }
        return Uri.parse(soundUri);
    }

    /** Creates the channel a reminder posts to (Android 8 and later), with its sound. */
    public static void createChannel(Context context, String channelId, String channelName, Uri sound) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId,
                TextUtils.isEmpty(channelName) ? channelId : channelName, NotificationManager.IMPORTANCE_HIGH);
        if (sound != null) {
            channel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        channel.enableLights(true);
        manager.createNotificationChannel(channel);
    }
}
