package collector;

import android.content.Context;

import java.util.ArrayList;

import adcore.AdLoadRequest;
import items.PlacementName;
import options.AdOptions;

/**
 * Appends the units of a mediation network that the placement's server order names. No such
 * network's adapter is in this build, so the list stays as it is.
 */
public class NotificationSender {

    public static void sendAdNotifications(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options,
            String region) {
    }

    public static void sendNotifications(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options,
            String region) {
    }

    public static void sendSplashNotifications(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options,
            String region) {
    }

    public static void sendAdNotificationsWithOptions(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options,
            String region) {
    }

    public static void sendAdNotificationsDefault(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options,
            String region) {
    }

    public static void sendAdNotificationsWithPlacement(Context context, ArrayList<AdLoadRequest> results, String order,
            PlacementName placement, AdOptions options, String region) {
    }
}
