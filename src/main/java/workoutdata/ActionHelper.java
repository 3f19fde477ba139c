package workoutdata;

import android.content.Context;

import workout.NetworkUtils;

/**
 * Tells the workout downloads whether they can reach the network.
 */
public class ActionHelper {
    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
