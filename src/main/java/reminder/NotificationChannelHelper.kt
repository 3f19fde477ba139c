package reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Reads and opens a reminder's notification channel (the sound the user gave it). */
object NotificationChannelHelper {

    /** The channel with this id, created with the default sound when it does not exist yet. */
    @JvmStatic
    fun getChannel(context: Context, channelId: String): NotificationChannel {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.getNotificationChannel(channelId)?.let { return it }
        val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
        manager.createNotificationChannel(channel)
        return manager.getNotificationChannel(channelId) ?: channel
    }

    /** Once the channel exists its sound can only be changed in the system's channel settings. */
    @JvmStatic
    fun shouldOpenChannelSettings(context: Context, channelId: String): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return manager.getNotificationChannel(channelId) != null
    }

    @JvmStatic
    fun openChannelSettings(context: Context, channelId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        if (context is android.app.Activity) {
            // the screens read the sound the user chose there back in onActivityResult (9999)
            context.startActivityForResult(intent, 9999)
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
