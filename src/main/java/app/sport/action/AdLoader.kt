/*
 * Decides whether and how an ad request goes out. loadAd logs the message, then stops for ad-free
 * users, hands off to the base loader when ads have been switched off through setAdsEnabled, and
 * otherwise skips restricted contexts and ads already cached before passing the request to
 * AdRequester. destroyAd releases AdRequester after the base cleanup.
 */
package app.sport.action

import android.content.Context
import app.audio.AudioLogger
import app.text.StringDecoder
import app.util2.LogUtils
import listener.AdCallback
import playback.BaseAdLoader
import speech.AdRequester
import tts.audio.AdManager

class AdLoader : BaseAdLoader() {

    /**
     * Starts true, so loadAd takes the AdRequester path rather than the base loader until
     * setAdsEnabled(false) is called.
     */
    private var adsEnabled = true

    public override fun isAdDisabled(): Boolean {
        return !adsEnabled
    }

    override fun loadAd(
        context: Context,
        message: String?,
        isLoading: Boolean,
        callback: AdCallback?,
        fateAction: Boolean
    ) {
        LogUtils.logErrorWithTag(message, StringDecoder.decode("H2UHZgFhGWVncyx1XWQ=", "VbxSYSPZ"))
        if (AdManager.isAdFree()) {
            return
        }
        if (isAdDisabled()) {
            super.loadAd(context, message, isLoading, callback, fateAction)
        } else {
            if (AdManager.isRestricted(context)) {
                return
            }
            // A request with fateAction set skips the cache check and is sent even when
            // hasCachedAd reports an ad.
            if (!fateAction) {
                val hasAd: Boolean = hasCachedAd(context)
                if (hasAd) {
                    return
                }
            }
            // Adapts the AdCallback to the AudioLogger interface that AdRequester takes; each
            // logged value is passed to onResult, and nothing happens when callback is null.
            val callbackWrapper = object : AudioLogger {
                override fun log(value: String) {
                    callback?.onResult(value)
                }
            }
            // A null message is replaced with an empty string, since AdRequester takes a non-null
            // String.
            AdRequester.request(context, message ?: "", isLoading, callbackWrapper)
        }
    }

    override fun destroyAd(context: Context) {
        super.destroyAd(context)
        AdRequester.release()
    }

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }
}
