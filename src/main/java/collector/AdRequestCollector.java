package collector;

import java.util.ArrayList;

import adcore.AdConfig;
import adcore.AdLoadRequest;
import adtype.RequestType;
import items.AdSlot;
import items.RewardedItem;
import items.NativeItem;
import items.PlacementName;
import items.BannerSlot;
import items.InterstitialItem;
import items.AppOpenItem;
import options.AdOptions;

/** Appends a placement's own ad units to its request list; a missing unit or an empty id adds nothing. */
public class AdRequestCollector {

    public static void add(ArrayList<AdLoadRequest> results, RequestType type, AdSlot slot, String order, AdOptions options) {
        if (slot == null || slot.getKey() == null || slot.getKey().isEmpty()) {
            return;
        }
        AdConfig config = new AdConfig(slot.getKey());
        if (options != null) {
            options.applyTo(config);
        }
        results.add(new AdLoadRequest(type, order, config));
    }

    public static void addRewardedItems(ArrayList<AdLoadRequest> results, RewardedItem slot, String order, AdOptions options) {
        add(results, RequestType.REWARDED, slot, order, options);
    }

    public static void addNativeItems(ArrayList<AdLoadRequest> results, NativeItem slot, String order, AdOptions options) {
        add(results, RequestType.NATIVE, slot, order, options);
    }

    public static void addNativeItemsWithOptions(ArrayList<AdLoadRequest> results, NativeItem slot, String order, AdOptions options) {
        add(results, RequestType.NATIVE, slot, order, options);
    }

    public static void addBannerSlots(ArrayList<AdLoadRequest> results, BannerSlot slot, String order, AdOptions options) {
        add(results, RequestType.BANNER, slot, order, options);
    }

    /** The placement's name goes with the request, for the ad's events. */
    public static void addInterstitialItems(ArrayList<AdLoadRequest> results, InterstitialItem slot, String order,
            PlacementName placement, AdOptions options) {
        int before = results.size();
        add(results, RequestType.INTERSTITIAL, slot, order, options);
        if (results.size() > before && placement != null) {
            results.get(before).getAdConfig().getBundle().putString("placement", placement.getValue());
        }
    }

    public static void addAppOpenItems(ArrayList<AdLoadRequest> results, AppOpenItem slot, String order, AdOptions options) {
        add(results, RequestType.APP_OPEN, slot, order, options);
    }
}
