/*
 * Relays the full-screen events of a loaded rewarded ad to the owning adapter's mediation listener
 * and logs each one. Dismissal and a failed show take the same path. It notifies AdSettingsUtils
 * if ads were not allowed, reports onAdClosed, then destroys the adapter's ad so isLoaded becomes
 * false.
 */
package ads.admob

import adlog.AdLogger
import adsettings.AdSettingsUtils
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The context is used for all listener calls and logs; the activity is only handed to
 * adapter.destroy.
 */
class RewardedFullScreenCallback(
    private val context: Context, private val adapter: AdManagerRewardedAdapter, private val activity: Activity
) :
    FullScreenContentCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        adapter.listener.onAdClicked(this.context, adapter.buildAdInfo())
        AdLogger.getInstance().log(this.context, "${adapter.logTag}:onAdClicked")
    }

    override fun onAdDismissedFullScreenContent() {
        AdLogger.getInstance().log(this.context, "${adapter.logTag}:onAdDismissedFullScreenContent")

        if (!adapter.isAdAllowed()) {

            AdSettingsUtils.getInstance().onFullScreenDismiss(this.context)
        }

        adapter.listener.onAdClosed(this.context)
        adapter.destroy(this.activity)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        AdLogger.getInstance().log(this.context, "${adapter.logTag}:onAdFailedToShowFullScreenContent:" + adError.a() + " -> " + adError.c())

        if (!adapter.isAdAllowed()) {

            AdSettingsUtils.getInstance().onFullScreenDismiss(this.context)
        }

        adapter.listener.onAdClosed(this.context)
        adapter.destroy(this.activity)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AdLogger.getInstance().log(this.context, "${adapter.logTag}:onAdImpression")
    }

    override fun onAdShowedFullScreenContent() {
        AdLogger.getInstance().log(this.context, "${adapter.logTag}:onAdShowedFullScreenContent")
        // Showing the content, not the impression, is what the listener receives as shown.
        adapter.listener.onAdShown(this.context)
    }
}
