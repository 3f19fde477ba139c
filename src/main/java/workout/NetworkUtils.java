/*
 * Reports whether the device has at least one connected network by asking the system connectivity
 * service about each network it knows. A missing service, an empty network list or any exception
 * all end in false.
 */
package workout;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                Network[] networks = null;
                networks = cm.getAllNetworks();
                if (null != networks) {
                    // Returns at the first connected network; networks whose info comes back null
                    // are skipped.
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo test = cm.getNetworkInfo(networks[i]);
                        if (null != test && test.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
