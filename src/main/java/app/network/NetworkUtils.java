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
}
