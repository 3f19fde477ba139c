/*
 * Contract for a native ad view. It covers registering a view and its clickable children,
 * unregistering, exposing ad-choices info, and attaching video and ad listeners.
 */
package app.ads;

import nativeads.IntentHelper;
import nativeads.NativeAd;

import android.view.View;

import java.util.List;

public interface NativeAdView {
    void registerViewWithClickable(View view, List clickables, int gestureType, handlers.AdChoicesClickHandler adChoicesClickHandler);
    void unregisterView();
    adchoices.AdChoicesInfo getAdChoices();
    void setVideoListener(video.VideoListener listener);
    void registerView(IntentHelper responseHandler, List clickables, int iconTapHandler);
    void setListener(NativeAd.NativeAdListener adListener);
}
