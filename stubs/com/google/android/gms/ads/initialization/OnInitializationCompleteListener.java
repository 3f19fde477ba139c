// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: initialisation calls back at once, and every ad load ends in its failure callback (no fill).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
