package defaults;

import java.util.ArrayList;

import adcore.AdLoadRequest;
import options.AdOptions;

/**
 * Appends the fallback units a placement asks for when the others go unfilled. The app names none
 * in this build, so the list stays as it is.
 */
public class DefaultItemAppender {

    public static void addDefaultItems(ArrayList<AdLoadRequest> results, AdOptions options) {
    }

    public static void addItemsWithOptions(ArrayList<AdLoadRequest> results, AdOptions options) {
    }
}
