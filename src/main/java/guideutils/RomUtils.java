package guideutils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The phone's system build, for the permission guide (com.google.pguide): its brand, sent with
 * the guide page's parameters, and whether the system settings have the "Apps & notifications"
 * dashboard the guide opens when the permission's own screen can't be started (Android 8 to 11).
 */
public class RomUtils {

    public static String getBrand() {
        String brand = Build.BRAND;
        return TextUtils.isEmpty(brand) ? "" : brand.toLowerCase(Locale.US);
    }

    public static boolean isDashboardSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
    }
}
