package app.backup2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltavio.dalnolor.R;

/**
 * Runtime permission checks and requests: any permission, the notification permission (asked
 * from Android 13) and the storage permission (needed before Android 10's scoped storage).
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True where notifications need the runtime permission and it is not granted yet. */
    public static boolean shouldRequestNotificationPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static void requestNotificationPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
        }
    }

    public static String getStoragePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /** Files outside the app's own folders need the storage permission before Android 10. */
    public static boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean hasStoragePermission(Context context) {
        return !needsStoragePermission() || hasPermission(context, getStoragePermission());
    }

    /**
     * True when storage may be used. Otherwise, where request is true, runs requestListener
     * (which asks for the permission), and answers false.
     */
    public static boolean checkStoragePermission(Activity activity, View.OnClickListener requestListener, boolean request) {
        if (hasStoragePermission(activity)) {
            return true;
        }
        if (request && requestListener != null) {
            requestListener.onClick(null);
        }
        return false;
    }

    /**
     * True when storage may be used. Otherwise, where request is true, tells why it is needed:
     * OK runs requestListener (which asks for the permission), Cancel runs cancelListener; and
     * answers false.
     */
    public static boolean checkStoragePermission(Activity activity, View.OnClickListener requestListener,
                                                 View.OnClickListener cancelListener, boolean request) {
        if (hasStoragePermission(activity)) {
            return true;
        }
        if (request) {
            showPermissionDialog(activity, activity.getString(R.string.permission_request),
                    activity.getString(R.string.storage_permission_explained_text), requestListener, cancelListener);
        }
        return false;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{getStoragePermission()}, requestCode);
    }

    /** Tells why a permission is needed; OK runs okListener, Cancel runs cancelListener. */
    public static void showPermissionDialog(Activity activity, String title, String message,
                                            final View.OnClickListener okListener,
                                            final View.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
