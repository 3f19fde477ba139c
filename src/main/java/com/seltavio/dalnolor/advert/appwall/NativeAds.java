package com.seltavio.dalnolor.advert.appwall;

import android.app.Activity;
import android.view.ViewGroup;

import ads.AdsInitializer;

/**
 * The app wall: a native ad in the main page's corner slot. A show starts the ad SDK and asks for
 * one; no ad network answers this build (the Google Mobile Ads stand-in loads none), so the slot
 * keeps what it holds.
 */
public class NativeAds {

    public void show(Activity activity, ViewGroup container) {
        AdsInitializer.init(activity);
    }
}
