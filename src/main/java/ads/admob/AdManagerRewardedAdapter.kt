/*
 * Loads an Ad Manager rewarded ad, keeps it until shown and relays its events to a mediation
 * listener. load validates arguments, reads flags from the config params and may apply
 * child-directed settings. Once AdEventReporter.initialize succeeds, it calls loadAd on the UI
 * thread. loadAd creates a RewardedFullScreenCallback bound to this adapter and requests the ad;
 * on success the ad is stored, wired to that callback and a paid-event listener, and reported as
 * loaded. The callback reads listener, logTag and adAllowed from here and calls destroy after
 * dismissal or a failed show, so isLoaded turns false.
 */
package ads.admob

import adcore.AdConfig
import adcore.AdError2
import adcore.AdInfo
import adcore.AdLoadRequest
import mediation.BaseAdapter
import mediation.MediationContract
import adlog.AdLogger
import adsettings.AdSettingsUtils
import addebug.AdDebugConfig
import adreport.AdEventReporter
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The type Ad Manager rewarded video adapter.
 */
class AdManagerRewardedAdapter : BaseAdapter() {

    private var rewardedAd: RewardedAd? = null

    private var skipInit = false
    /**
     * The Ad config.
     */
    private lateinit var adConfig: AdConfig
    /**
     * The Listener.
     */
    internal lateinit var listener: MediationContract.MediationListener
        /**
         * Readable by RewardedFullScreenCallback but assignable only here.
         */
        private set
    private var forChild = false
    private var commonConfig: String? = null
    /**
     * Computed in each loadAd; when false, show and the callback notify AdSettingsUtils of the
     * full-screen start and end.
     */
    private var adAllowed = false

    /**
     * Internal so the callback can prefix its log lines with it.
     */
    internal val logTag = "AdManagerVideo"
    /**
     * The Ad unit id.
     */
    private var adUnitId = ""

    /**
     * Detaching the callback and dropping the ad makes isLoaded and show return false until the
     * next successful load; errors are logged rather than thrown.
     */
    override fun destroy(activity: Activity) {
        try {
            rewardedAd?.fullScreenContentCallback = null
            rewardedAd = null
            AdLogger.getInstance().log(activity, "$logTag:destroy")
        } catch (t: Throwable) {
            AdLogger.getInstance().logException(activity, t)
        }
    }

    override fun getLogName(): String {
        return "$logTag@${formatAdId(adUnitId)}"
    }

    public override fun load(
        activity: Activity?, adLoadRequest: AdLoadRequest?, mediationListener: MediationContract.MediationListener?
    ) {

        AdLogger.getInstance().log(activity, "$logTag:load")

        if (activity == null || adLoadRequest?.getAdConfig() == null || mediationListener == null) {

            if (mediationListener == null) {

                // Without a listener a failure cannot be reported, so the call throws.
                throw IllegalArgumentException("$logTag:Please check MediationListener is right.")
            } else {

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
        }

        if (forChild) {

            AdsInitializer.applyChildSafeConfig()
        }

        // A false result ends the load with a failure; otherwise loadAd runs on the UI thread.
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

    /**
     * True from a successful load until destroy clears the ad.
     */
    @Synchronized
    override fun isLoaded(): Boolean {

        return rewardedAd != null
    }

    /**
     * Returns true as soon as the ad's show is called; a later presentation failure arrives
     * through onAdFailedToShowFullScreenContent instead. With no ad, or on an exception, it
     * returns false.
     */
    @Synchronized
    override fun show(activity: Activity): Boolean {

        try {
            if (rewardedAd != null) {

                // Paired with onFullScreenDismiss in RewardedFullScreenCallback, which runs under
                // the same condition.
                if (!adAllowed) {

                    AdSettingsUtils.getInstance().onFullScreenShow(activity)
                }
                val ctx: Context = activity.applicationContext
                // The lambda is the reward listener: it logs and forwards onRewarded.
                rewardedAd?.show(activity) {
                    AdLogger.getInstance().log(ctx, "$logTag:onRewarded")
                    listener.onRewarded(ctx)
                }
                return true
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
        return false
    }

    /**
     * Build ad info ad info.
     *
     * @return the ad info
     */
    fun buildAdInfo(): AdInfo {

        return AdInfo("AM", "RV", adUnitId, null)
    }

    /**
     * Is ad allowed boolean.
     *
     * @return the boolean
     */
    fun isAdAllowed(): Boolean {

        // Value from the latest loadAd; false before any load.
        return adAllowed
    }

    private fun loadAd(activity: Activity, adConfig: AdConfig) {
        val ctx: Context = activity.applicationContext
        try {

            val id: String = adConfig.getId()!!
            if (AdDebugConfig.isDebug) {

                Log.e("ad_log", "$logTag:id $id")
            }

            adUnitId = id

            // A new callback per load, given the application context for events and the activity
            // for destroy.
            val callback = RewardedFullScreenCallback(ctx, this, activity)

            val adRequest = AdManagerAdRequest.Builder()

            // Unlike the banner, the result is passed to the reporter in both cases.
            adAllowed = AdDebugConfig.isAdAllowed(ctx) || AdSettingsUtils.isAdAllowed(ctx)

            AdEventReporter.setAdAllowed(ctx, adAllowed)

            RewardedAd.load(ctx.applicationContext, adUnitId, adRequest.build(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)

                    if (Build.VERSION.SDK_INT >= 35) {

                        rewardedAd.setImmersiveMode(true)
                    }

                    // Stored before the listener is told, so isLoaded is already true and show
                    // works if the listener shows at once.
                    this@AdManagerRewardedAdapter.rewardedAd = rewardedAd
                    this@AdManagerRewardedAdapter.rewardedAd?.fullScreenContentCallback = callback
                    AdLogger.getInstance().log(ctx, "$logTag:onAdLoaded")
                    listener.onAdLoaded(ctx, null, buildAdInfo())

                    // Each paid event reads adUnitId and the stored ad's network info at the
                    // moment it fires.
                    this@AdManagerRewardedAdapter.rewardedAd?.onPaidEventListener = OnPaidEventListener { adValue: AdValue ->

                        val adSourceId = adUnitId
                        val networkInfo = this@AdManagerRewardedAdapter.rewardedAd?.responseInfo?.a()
                        AdEventReporter.reportPaidEvent(ctx, adValue, adSourceId, networkInfo, logTag, commonConfig)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    AdLogger.getInstance().log(
                        ctx,
                        "$logTag:onAdFailedToLoad:" + loadAdError.a() + " -> " + loadAdError.c()
                    )
                    // On failure, rewardedAd is left as it was.
                    listener.onAdLoadFailed(
                        ctx, AdError2(
                            "$logTag:onAdFailedToLoad" + " errorCode:" + loadAdError.a() + " -> " + loadAdError.c()
                        )
                    )
                }
            })
        } catch (e: Throwable) {

            // Any throwable during setup, such as a null id from getId(), becomes a load failure
            // and is logged.
            listener!!.onAdLoadFailed(
                ctx,
                AdError2("$logTag:load exception, please check log")
            )
            AdLogger.getInstance().logException(ctx, e)
        }
    }
}
