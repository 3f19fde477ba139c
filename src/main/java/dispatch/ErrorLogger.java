package dispatch;

import java.util.ArrayList;

import adcore.AdLoadRequest;
import adtype.RequestType;
import collector.AdRequestCollector;
import items.CarouselItemFactory;
import items.SidebarItem;
import items.ToastItem;
import items.WarningItem;
import options.AdOptions;

/** Appends a placement's fixed VK slots to its request list. */
public class ErrorLogger {

    public static void addToastItems(ArrayList<AdLoadRequest> results, ToastItem slot) {
        AdRequestCollector.add(results, RequestType.VK_VIDEO, slot, "", null);
    }

    public static void addWarningItems(ArrayList<AdLoadRequest> results, WarningItem slot) {
        AdRequestCollector.add(results, RequestType.VK_INTERSTITIAL, slot, "", null);
    }

    public static void addSidebarItems(ArrayList<AdLoadRequest> results, SidebarItem slot) {
        AdRequestCollector.add(results, RequestType.VK_BANNER, slot, "", null);
    }

    public static void addCarouselItems(ArrayList<AdLoadRequest> results, CarouselItemFactory slot, AdOptions options) {
        AdRequestCollector.add(results, RequestType.VK_NATIVE, slot, "", options);
    }

    public static void addCarouselItemsDefault(ArrayList<AdLoadRequest> results, CarouselItemFactory slot, AdOptions options) {
        AdRequestCollector.add(results, RequestType.VK_NATIVE, slot, "", options);
    }
}
