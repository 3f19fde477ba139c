package prefs

import android.content.Context
import playback.BaseAdLoader

/**
 * Holds the ad loader the workout screens share (set once by the Application), and the ad unit
 * keys of the ad slots: the key a debug setting names wins, else the slot has none.
 */
object PrefsHelper {

    private var loader: BaseAdLoader? = null

    fun setLoader(adLoader: BaseAdLoader) {
        loader = adLoader
    }

    @JvmStatic
    fun get(): BaseAdLoader? = loader

    /** Loads the next workout ad ahead of its turn. */
    fun prepare(context: Context?) {
        if (context != null) loader?.loadAd(context, null, false, null, false)
    }

    /** Drops the workout's ad once the workout is left. */
    fun clearSession(context: Context?) {
        if (context != null) loader?.destroyAd(context)
    }

    @JvmStatic
    fun resolveFullKey(context: Context, debugKey: String?): String = debugKey ?: ""

    @JvmStatic
    fun resolveSimpleKey(context: Context, debugKey: String?): String = debugKey ?: ""

    @JvmStatic
    fun resolveInterstitialKey(context: Context, debugKey: String?): String = debugKey ?: ""

    @JvmStatic
    fun resolveSplashKey(context: Context, debugKey: String?): String = debugKey ?: ""

    @JvmStatic
    fun resolveMainPageKey(context: Context, debugKey: String?): String = debugKey ?: ""

    // isVoiceOff, announce for app.ui.action.ChallengeFragment's count-in
    /** Whether the workout's voice is off (no loader, or its voice disabled). */
    fun isVoiceOff(context: Context?): Boolean = loader?.isAdDisabled() != false

    /** Speaks the line through the loader. */
    fun announce(context: Context?, text: String?, queued: Boolean) {
        if (context != null) loader?.loadAd(context, text, queued, null, true)
    }
}
