package adnative;

import java.util.ArrayList;

import adcore.AdLoadRequest;
import adtype.RequestType;
import collector.AdRequestCollector;
import items.BannerItem;
import items.CoverItem;
import items.PlacementName;
import items.LayoutItem;
import items.ScreenItem;
import options.AdOptions;
import splash.SplashItem;

/** Appends a placement's ad manager units (paths) to its request list. */
public class ScreenUtils {

    public static void addLayoutItem(ArrayList<AdLoadRequest> results, LayoutItem slot, String order, AdOptions options) {
        AdRequestCollector.add(results, RequestType.NATIVE, slot, order, options);
    }

    public static void addCoverItemSimple(ArrayList<AdLoadRequest> results, CoverItem slot, String order, AdOptions options) {
        AdRequestCollector.add(results, RequestType.NATIVE, slot, order, options);
    }

    public static void addCoverItem(ArrayList<AdLoadRequest> results, CoverItem slot, String order, AdOptions options) {
        AdRequestCollector.add(results, RequestType.NATIVE, slot, order, options);
    }

    public static void addScreenItem(ArrayList<AdLoadRequest> results, ScreenItem slot, String order, AdOptions options) {
        AdRequestCollector.add(results, RequestType.NATIVE_BANNER, slot, order, options);
    }

    public static void addBannerItem(ArrayList<AdLoadRequest> results, BannerItem slot, String order,
            PlacementName placement, AdOptions options) {
        int before = results.size();
        AdRequestCollector.add(results, RequestType.INTERSTITIAL, slot, order, options);
        if (results.size() > before && placement != null) {
            results.get(before).getAdConfig().getBundle().putString("placement", placement.getValue());
        }
    }

    public static void addChartItemSimple(ArrayList<AdLoadRequest> results, SplashItem slot, String order, AdOptions options) {
        AdRequestCollector.add(results, RequestType.APP_OPEN, slot, order, options);
    }
}
