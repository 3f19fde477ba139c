package app.backup2;

public class PendingFlags {

    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT where supported, else FLAG_UPDATE_CURRENT.
    public static int pendingIntentFlags() {
        return androidx.core.os.BuildCompat.isAtLeastS() ? 201326592 : 134217728;
    }
}
