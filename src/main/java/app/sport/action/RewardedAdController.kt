/*
 * Rewarded-ad controller that blocks showAdAboveThreshold for ad-free users and for rounds up to
 * 3, and delegates to the base class from round 4 on.
 */
package app.sport.action

import android.content.Context
import plan.ActionPlan
import tts.audio.AdManager
import utils.BaseRewardedController

class RewardedAdController(action: ActionPlan) : BaseRewardedController(action) {

    override fun handleFailure(context: Context?, failure: Int) {
        if (!AdManager.isAdFree()) {
            return
        }

        if (failure == 1 || failure == 2) {
            val noAds = AdManager.isAdFree()
        }
    }

    override fun showAdAboveThreshold(ctx: Context?, round: Int, position: Int,
            canSwipe: Boolean, isPractice: Boolean, isPrev: Boolean) {
        // For example, round 3 returns without showing anything, while round 4 reaches the base
        // call.
        if (AdManager.isAdFree() || round <= 3) {
            return
        }
        super.showAdAboveThreshold(ctx, round, position, canSwipe, isPractice, isPrev)
    }
}
