package app.backup2;

import android.app.PendingIntent;

public class PendingFlags {

    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT where supported, else FLAG_UPDATE_CURRENT.
    public static int pendingIntentFlags() {
        return androidx.core.os.BuildCompat.isAtLeastS() ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
