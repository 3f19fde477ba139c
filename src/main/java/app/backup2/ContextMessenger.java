package app.backup2;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.analytics.EventLogger;
import app.util2.ToastUtils;

/**
 * Short messages to the user as toasts (the same message is not repeated within two seconds);
 * a screen that is gone gets none. A message given with a label is also logged as a "toast"
 * event with that label.
 */
public final class ContextMessenger {

    private ContextMessenger() {
    }

    public static void showMessage(WeakReference<? extends Context> contextRef, String message) {
        Context context = contextRef.get();
        if (context != null) {
            ToastUtils.INSTANCE.showToastOnce(new WeakReference<>(context), String.valueOf(message));
        }
    }

    public static void showMessageWithExtra(WeakReference<? extends Context> contextRef, String message, String label) {
        showMessage(contextRef, message);
        Context context = contextRef.get();
        if (context != null && !TextUtils.isEmpty(label)) {
            EventLogger.logEvent(context, "toast", label);
        }
    }

    public static void showMessage(WeakReference<? extends Context> contextRef, String message, String label) {
        showMessageWithExtra(contextRef, message, label);
    }

    public static void show(WeakReference<? extends Context> contextRef, String message, String label) {
        showMessageWithExtra(contextRef, message, label);
    }
}
