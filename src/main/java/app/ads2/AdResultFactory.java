package app.ads2;

import java.util.ArrayList;

import adcore.AdLoadRequest;

/** The finished request list of a placement, by the name it is known under. */
public class AdResultFactory {

    public static ArrayList<AdLoadRequest> buildBaseResult(String name, ArrayList<AdLoadRequest> results) {
        return results;
    }

    public static ArrayList<AdLoadRequest> buildSimpleResult(String name, ArrayList<AdLoadRequest> results) {
        return results;
    }

    public static ArrayList<AdLoadRequest> buildInterstitialResult(String name, ArrayList<AdLoadRequest> results) {
        return results;
    }

    public static ArrayList<AdLoadRequest> buildSplashResult(String name, ArrayList<AdLoadRequest> results) {
        return results;
    }

    public static ArrayList<AdLoadRequest> buildGridResult(String name, ArrayList<AdLoadRequest> results) {
        return results;
    }
}
