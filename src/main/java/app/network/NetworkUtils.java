package app.network;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** Where the device is: the country of its mobile network or SIM, else of its locale. */
public class NetworkUtils {

    /** The country as an upper-case ISO code ("US"), empty when none is known. */
    public static String getCountryCode(Context context) {
        String country = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            country = manager.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = manager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    // getNetworkName for DeveloperOptionsActivity, getConnectionType for app.common.RemoteConfig
    /** The mobile network operator's name, empty when none is known. */
    public static String getNetworkName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The connected network's type name ("WIFI", "MOBILE"...), empty with none. */
    @SuppressWarnings("deprecation")
    public static String getConnectionType(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() || info.getTypeName() == null ? "" : info.getTypeName();
    }
}
