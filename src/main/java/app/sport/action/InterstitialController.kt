/*
 * Wraps the base interstitial controller so that tryShowAd does nothing for ad-free users and
 * otherwise passes every argument through unchanged; handleFailure returns at once on a null
 * context.
 */
package app.sport.action

import android.content.Context
import plan.ActionPlan
import tts.audio.AdManager
import workout.BaseInterstitialController

class InterstitialController(action: ActionPlan) : BaseInterstitialController(action) {

    override fun handleFailure(context: Context?, failure: Int) {
        if (context == null) {
            return
        }

        if (failure == 1 || failure == 2) {
            val noAds = AdManager.isAdFree()
        }
    }

    override fun tryShowAd(context: Context?, x: Int, y: Int, canSwipe: Boolean, isPractice: Boolean, isPrev: Boolean) {
        if (AdManager.isAdFree()) {
            return
        }
        super.tryShowAd(context, x, y, canSwipe, isPractice, isPrev)
    }
}
