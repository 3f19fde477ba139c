/*
 * Shows an ad at a workout step and reports back through a TimerListener. showAd completes the
 * listener at once when ads are restricted or the user is ad free; otherwise, when the plan's
 * config is enabled, it logs an event and loads the ad for the primary unit. The load callback
 * runs checkAndPost, which matches the returned message against the primary unit id, the secondary
 * unit id or the target time and posts onComplete to the handler. Consent changes and preloading
 * do nothing.
 */
package app.sport.action

import android.content.Context
import android.text.TextUtils
import plan.ActionPlan
import tts.audio.AdManager
import timer.ActionTimer
import workout.BaseAdController

class AdShowController(action: ActionPlan) : BaseAdController(action) {

    override fun onConsentChanged(context: Context, isAdFree: Boolean) {
    }

    override fun handleFailure(fragment: Context?, failure: Int) {
        if (fragment == null) {
            return
        }

        if (failure == 1 || failure == 2 || failure == 3) {
            val noAds = AdManager.isAdFree()
        }
    }

    /**
     * A null message returns without notifying the listener at all.
     */
    private fun checkAndPost(ctx: Context?, listener: ActionTimer.TimerListener?, message: String?) {
        if (message == null) {
            return
        }

        // Any path that reaches a unit-id comparison needs a non-null ctx, because it is passed
        // with ctx!!.
        if (action.getConfig().enabled || (action.isCountBased() && action.getConfig().enabled)) {
            if (TextUtils.equals(message, getPrimaryUnitId(ctx!!))) {
                handler.post { notifyFirstCallback(listener) }
                return
            }
        }

        if (action.isCountBased() && TextUtils.equals(message, getSecondaryUnitId(ctx!!))) {
            handler.post { notifySecondCallback(listener) }
            return
        }

        // For time-based plans with config disabled, the message is compared to the target time as
        // text, so a time of 30 matches the message "30".
        if (!action.isCountBased() && !action.getConfig().enabled &&
            TextUtils.equals(message, ("" + action.getTarget().time))) {
            handler.post { notifyThirdCallback(listener) }
        }
    }

    private fun notifyFirstCallback(listener: ActionTimer.TimerListener?) {
        listener?.onComplete()
    }

    private fun notifySecondCallback(listener: ActionTimer.TimerListener?) {
        listener?.onComplete()
    }

    private fun notifyThirdCallback(listener: ActionTimer.TimerListener?) {
        listener?.onComplete()
    }

    override fun preloadAd(context: Context?) {

    }

    override fun showAd(context: Context?, round: Int, listener: ActionTimer.TimerListener?) {
        if (AdManager.isRestricted(context) || AdManager.isAdFree()) {
            if (listener != null) {
                listener.onComplete()
            }
            return
        }

        action.isCountBased()
        if (action.getConfig().enabled) {
            AdManager.getInstance()
                .logAdEvent(context, ((action.getTarget().time / 2).toString() + ""), false)
            AdManager.getInstance().loadAd(context!!, getPrimaryUnitId(context), false
            ) { message ->
                checkAndPost(context, listener, message)
            }
        }
    }
}
