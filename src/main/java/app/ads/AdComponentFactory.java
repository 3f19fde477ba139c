/*
 * Builds the views and controllers an ad needs from one slot and one Context, both fixed for the
 * factory's lifetime. The variant flag starts true and changes only through setEnabled. It is
 * passed into interstitials and native views when they are created, so it must be set before those
 * create calls to affect them.
 */
package app.ads;

import android.content.Context;

import com.my.target.M_2;
import com.my.target.x_2;

public class AdComponentFactory {

    public final Context context;
    public final com.my.target.h0_2 slot;
    /**
     * Read at creation time by createInterstitial and createNative; objects already made keep the
     * value they were given.
     */
    public boolean variant;

    public AdComponentFactory(com.my.target.h0_2 adSlot, Context context) {
        this.slot = adSlot;
        this.context = context;
        variant = true;
    }

    public static AdComponentFactory create(com.my.target.h0_2 adSlot, Context context) {
        return new AdComponentFactory(adSlot, context);
    }

    public BannerRendererImpl createController(AdData mediaAdData) {
        return BannerRendererImpl.create(mediaAdData, slot, context);
    }

    public com.my.target.o_2 createWebView() {
        return new com.my.target.o_2(context);
    }

    public M_2 createInterstitial(AdSettings2 adSettings2, boolean mraidValue) {
        return new M_2(context, adSettings2, mraidValue, variant);
    }

    public void setEnabled(boolean value) {
        variant = value;
    }

    public AdVideoController createVideo(AdSettings2 adSettings2, boolean isInterstitialAd) {
        return new AdVideoController(context, adSettings2, isInterstitialAd);
    }
    public com.my.target.W_2 createBanner() {
        // Passes the factory itself, so the banner can call back into it later.
        return new x_2(context, this);
    }

    public com.my.target.W_2 createNative() {
        return new com.my.target.i0_2(context, variant);
    }

}
