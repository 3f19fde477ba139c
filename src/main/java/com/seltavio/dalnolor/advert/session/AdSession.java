package com.seltavio.dalnolor.advert.session;

import android.app.Activity;

/**
 * The app's ad session, released with the full-screen ad and the banner when the main page exits.
 * No ad network answers this build (the Google Mobile Ads stand-in loads none), so it holds no
 * loaded ad and a release has nothing to free.
 */
public class AdSession {
    private static final AdSession instance = new AdSession();

    public static AdSession getInstance() {
        return instance;
    }

    public void release(Activity activity) {
    }
}
