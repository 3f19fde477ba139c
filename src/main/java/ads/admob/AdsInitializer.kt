package ads.admob

import com.google.android.gms.ads.MobileAds

/**
 * The type Ads initializer.
 */
object AdsInitializer {

    /**
     * Apply child safe config.
     */
    @JvmStatic
    fun applyChildSafeConfig() {
        // Builds on the current global request configuration, so other settings stay, and caps the
        // content rating at G; it is process-wide and affects every later request.
        val config = MobileAds.getRequestConfiguration().toBuilder().c(1).setMaxAdContentRating("G").build()
        MobileAds.setRequestConfiguration(config)
    }

    /**
     * The banner class name.
     */
    @JvmField
    val bannerClassName: String = AdManagerBannerAdapter::class.java.name

    /**
     * The interstitial class name.
     */
    @JvmField
    val interstitialClassName: String = FileStorage2::class.java.name

    /**
     * The app open class name.
     */
    @JvmField
    val appOpenClassName: String = UrlResolver::class.java.name

    /**
     * The native class name.
     */
    @JvmField
    val nativeClassName: String = AlarmFallbackManager::class.java.name

    /**
     * The rewarded class name.
     */
    @JvmField
    val rewardedClassName: String = AdManagerRewardedAdapter::class.java.name

    /**
     * The rewarded interstitial class name.
     */
    @JvmField
    val rewardedInterstitialClassName: String = AdManagerRewardedInterstitialAdapter::class.java.name

}
