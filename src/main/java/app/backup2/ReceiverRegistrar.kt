package app.backup2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** Registers broadcast receivers with the export flag that Android 14 asks of every receiver. */
object ReceiverRegistrar {

    /** For the app's own broadcasts: other apps can't reach the receiver. */
    @JvmStatic
    fun registerNotExportedReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (receiver == null) return
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** For broadcasts that come from outside the app (media buttons, the system). */
    @JvmStatic
    fun registerExportedReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
        if (receiver == null) return
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }
}
