package adnative;

import android.content.Context;

import java.util.ArrayList;

import adcore.AdLoadRequest;
import items.PlacementName;
import options.AdOptions;

/**
 * Appends the native units of a second mediation network that the placement's server order names.
 * No such network's adapter is in this build, so the list stays as it is.
 */
public class NativeRequestAdder {

    public static void addNativeAd(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options) {
    }

    public static void addNativeSplash(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options) {
    }

    public static void addNativeSplashSimple(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options) {
    }

    public static void addNativeWithOptions(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options) {
    }

    public static void addNativeSimple(Context context, ArrayList<AdLoadRequest> results, String order, AdOptions options) {
    }

    public static void addNativeWithPlacement(Context context, ArrayList<AdLoadRequest> results, String order,
            PlacementName placement, AdOptions options) {
    }
}
