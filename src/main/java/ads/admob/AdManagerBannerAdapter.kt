/*
 * Loads an Ad Manager banner and relays its events to a mediation listener. load checks its
 * arguments and reads flags and an optional height cap from the config params. It may apply
 * child-directed request settings, then waits for AdEventReporter.initialize before calling loadAd
 * on the UI thread. loadAd builds a fresh view sized by buildAdSize, sets the unit id, requests an
 * ad and attaches a listener that maps events onto the mediation listener and reports paid events.
 * pause, resume and destroy forward to the current view.
 */
package ads.admob

import adcore.AdConfig
import adcore.AdError2
import adcore.AdInfo
import adcore.AdLoadRequest
import mediation.BannerBaseAdapter
import mediation.MediationContract
import adlog.AdLogger
import adsettings.AdSettingsUtils
import addebug.AdDebugConfig
import adreport.AdEventReporter
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * The type Ad Manager banner adapter.
 */
class AdManagerBannerAdapter : BannerBaseAdapter() {

    /**
     * Created anew by every loadAd call; null before the first load and after destroy.
     */
    private var adView: AdManagerAdView? = null

    private var skipInit = false
    /**
     * The Ad config.
     */
    private lateinit var adConfig: AdConfig
    /**
     * The Listener.
     */
    private lateinit var listener: MediationContract.MediationListener
    /**
     * When true, load applies the child-safe request configuration before initialization.
     */
    private var forChild = false
    private var commonConfig: String? = null

    private val logTag = "AdManagerBanner"
    /**
     * The ad unit id.
     */
    private var adUnitId = ""
    /**
     * Height cap for the inline adaptive size; stays -1 when the config has no params, so
     * buildAdSize takes its non-positive branch.
     */
    private var maxHeight = -1

    /**
     * After this, pause and resume do nothing until another load creates a view.
     */
    override fun destroy(activity: Activity) {
        this.adView?.destroy()
        this.adView = null
        AdLogger.getInstance().log(activity, "$logTag:destroy")
    }


    override fun getLogName(): String {
        return "$logTag@${formatAdId(adUnitId)}"
    }

    override fun load(
        activity: Activity?, adLoadRequest: AdLoadRequest?, mediationListener: MediationContract.MediationListener?
    ) {

        AdLogger.getInstance().log(activity, "$logTag:load")

        if (activity == null || adLoadRequest == null || adLoadRequest.getAdConfig() == null || mediationListener == null) {

            if (mediationListener == null) {

                // Without a listener a failure cannot be reported, so the call throws instead.
                throw IllegalArgumentException("$logTag:Please check MediationListener is right.")
            } else {

                // Any other missing input is reported as a load failure; activity may be null
                // here.
                mediationListener.onAdLoadFailed(activity, AdError2("$logTag:Please check params is right."))
                return
            }
        }

        listener = mediationListener

        adConfig = adLoadRequest.getAdConfig()!!
        if (adConfig!!.getParams() != null) {

            forChild = adConfig!!.getParams()!!.getBoolean("ad_for_child")
            commonConfig = adConfig!!.getParams()!!.getString("common_config", "")
            skipInit = adConfig!!.getParams()!!.getBoolean("skip_init")
            maxHeight = adConfig!!.getParams()!!.getInt("max_height")
        }

        if (forChild) {

            AdsInitializer.applyChildSafeConfig()
        }

        // A false result ends the load with a failure and no view is built; otherwise loadAd runs
        // on the UI thread, where the banner view is created.
        AdEventReporter.initialize(activity, skipInit) { result: Boolean ->
            activity.runOnUiThread {
                if (result) {

                    loadAd(activity, adConfig!!)
                } else {

                    mediationListener.onAdLoadFailed(activity, AdError2("$logTag:Admob has not been inited or is initing"))
                }
            }
        }
    }

    override fun pause() {
        adView?.pause()
    }


    override fun resume() {
        adView?.resume()
    }

    /**
     * Build ad info ad info.
     *
     * @return the ad info
     */
    fun buildAdInfo(): AdInfo {

        return AdInfo("AM", "B", adUnitId, null)
    }

    /**
     * Width is the screen width in density-independent pixels, e.g. 1080 px at density 3.0 gives
     * 360. A positive maxHeight yields an inline adaptive size bounded by that height; otherwise
     * AdSize.a is called with the width alone.
     */
    private fun buildAdSize(activity: Activity): AdSize {

        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = outMetrics.widthPixels.toFloat()

        val adWidth = (adWidthPixels / density).toInt()


        val adSize: AdSize
        if (maxHeight <= 0) {

            adSize = AdSize.a(activity, adWidth)
        } else {

            adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxHeight)
        }

        AdLogger.getInstance().log(activity, "${adSize.f(activity)} # ${adSize.c(activity)}")

        AdLogger.getInstance().log(activity, "${adSize.e()} # ${adSize.b()}")

        return adSize
    }

    private fun loadAd(activity: Activity, adConfig: AdConfig) {

        // The view and all listener callbacks use the application context; the activity is only
        // used for sizing and onAdLoaded.
        val ctx: Context = activity.applicationContext
        try {

            adView = AdManagerAdView(ctx)

            adView!!.setAdSizes(buildAdSize(activity))

            // A null id throws here, and the catch below turns it into a load failure.
            val id: String = adConfig.getId()!!
            if (AdDebugConfig.isDebug) {

                Log.e("ad_log", "$logTag:id $id")
            }

            // Stored before the request so buildAdInfo and getLogName report this unit from then
            // on.
            adUnitId = id

            adView?.setAdUnitId(id)
            val adRequest = AdManagerAdRequest.Builder()

            // Allowed when either the debug config or the settings allow it; only the disallowed
            // case is forwarded to the reporter here.
            val adAllowed = AdDebugConfig.isAdAllowed(ctx) || AdSettingsUtils.isAdAllowed(ctx)

            if (!adAllowed) {

                AdEventReporter.setAdAllowed(ctx, false)
            }

            adView?.loadAd(adRequest.build())

            adView?.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The loaded view itself is handed to the listener as the ad to display.
                    listener.onAdLoaded(activity, adView, buildAdInfo())
                    // Each paid event reads adUnitId and the response's network info at the moment
                    // it fires.
                    adView?.setOnPaidEventListener { adValue: AdValue ->

                        val adSourceId = adUnitId
                        val networkInfo = adView?.responseInfo?.a()
                        AdEventReporter.reportPaidEvent(ctx, adValue, adSourceId, networkInfo, logTag, commonConfig)
                    }
                    AdLogger.getInstance().log(ctx, "$logTag:onAdLoaded")
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    AdLogger.getInstance().log(ctx, "$logTag:onAdClicked")
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    AdLogger.getInstance().log(ctx, "$logTag:onAdClosed")
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    listener.onAdLoadFailed(ctx, AdError2("$logTag:onAdFailedToLoad, errorCode : ${error.a()} -> ${error.c()}"))
                    AdLogger.getInstance().log(ctx, "$logTag:onAdFailedToLoad errorCode:" + error.a() + " -> " + error.c())
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    // An impression, not the load, is what mediation receives as the ad being
                    // shown.
                    listener.onAdShown(ctx)
                    AdLogger.getInstance().log(ctx, "$logTag:onAdImpression")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    AdLogger.getInstance().log(ctx, "$logTag:onAdOpened")
                    // The mediation click comes from onAdOpened; onAdClicked above only logs.
                    listener.onAdClicked(ctx, buildAdInfo())
                }
            })

        } catch (e: Throwable) {

            // Any throwable during setup becomes a load failure with a generic message, and the
            // exception goes to the log.
            listener.onAdLoadFailed(
                ctx,
                AdError2("$logTag:load exception, please check log")
            )
            AdLogger.getInstance().logException(ctx, e)
        }
    }
}
