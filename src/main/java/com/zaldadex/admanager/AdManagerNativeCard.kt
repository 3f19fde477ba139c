/*
 * Loads one native ad card through the Google Mobile Ads SDK and hands a filled view to a
 * mediation listener. load reads options from the request's extras into fields, waits for AdHelper
 * to finish initialization, and then on the UI thread calls loadAd, which builds an AdLoader with
 * media options and a non-personalized flag when consent requires it. When the SDK returns an ad,
 * attachAdLoadedListener builds the card through getAdView, which rejects repeated, tall or
 * blocked-video creatives, and reports either the view or a failure. destroy releases the held ad,
 * and it locks on the same instance as getAdView.
 */
package com.zaldadex.admanager

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import lib.ads.admob.AdHelper
import lib.ads.admob.AdInitListener
import lib.ads.core.AppConfig
import lib.ads.core.ad.AdConfig
import lib.ads.core.ad.AdError
import lib.ads.core.ad.MediationRequest
import lib.ads.core.ad.mediation.MediationNativeCard
import lib.ads.core.ad.mediation.listener.MediationListener
import lib.ads.core.device.Device
import lib.ads.core.log.Logger
import lib.ads.core.utils.AdUtils

class AdManagerNativeCard : MediationNativeCard() {

    private lateinit var adConfig: AdConfig
    private lateinit var listener: MediationListener
    /**
     * Last ad delivered by the loader. It is set in onNativeAdLoaded, read by the paid-event
     * callback, and cleared by destroy.
     */
    var nativeAd: NativeAd? = null
    /**
     * Passed unchanged to AdHelper.initAds and read from the skip_init extra.
     */
    private var skipInit = false
    private var forChild: Boolean = false
    private var commonConfig: String? = null
    private var adId: String = ""
    /**
     * When true, getAdView rejects any ad that carries video content.
     */
    private var banVideo: Boolean = false
    /**
     * Expected pixel width of the media area, used only to fix the height of video media views.
     * When the extras lack cover_width, load uses 90% of screen width; for example, a 1080 px
     * screen gives 972.
     */
    private var coverWidth: Float = 0f
    private val tag: String = "AdManagerNativeCard"
    /**
     * Placement of the AdChoices badge handed to NativeAdOptions. It can be overridden through the
     * ad_choices_position extra.
     */
    private var adChoicesPosition: Int = NativeAdOptions.ADCHOICES_TOP_RIGHT
    /**
     * Layout inflated for each card. It is readable from outside but changed only by load. It must
     * contain the ad_headline, ad_body, ad_action, ad_icon, ad_cover_image and ad_cover_media
     * views that getAdView looks up.
     */
    var layoutId = R.layout.ad_native_card
        private set


    /**
     * If the context, request, config or listener is missing, the call ends in onAdFailed when a
     * listener exists. It throws IllegalArgumentException only when the listener itself is null.
     */
    override fun load(context: Activity?, request: MediationRequest?, listener: MediationListener?) {
        Logger.get().log(context, "$tag:load")
        if (context != null && request != null && request.adConfig != null && listener != null) {
            this.listener = listener
            // Devices below Android 4.4 fail at once, before any extras are read.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                listener.onAdFailed(context, AdError("$tag:Android SDK < 19, will not show cover"))
                return
            }

            // extras
            val adConfig = request.adConfig
            // Stored in the field so the init callback, which runs later, can pass it to loadAd.
            this.adConfig = adConfig
            // An absent key keeps the field's current value. The exceptions are ad_for_child and
            // skip_init, which fall back to false, and common_config, which falls back to an empty
            // string.
            if (adConfig.extras != null) {
                forChild = adConfig.extras.getBoolean("ad_for_child")
                adChoicesPosition = adConfig.extras.getInt("ad_choices_position", NativeAdOptions.ADCHOICES_TOP_RIGHT)
                layoutId = adConfig.extras.getInt("layout_id", R.layout.ad_native_card)
                commonConfig = adConfig.extras.getString("common_config", "")
                banVideo = adConfig.extras.getBoolean("ban_video", banVideo)
                coverWidth = adConfig.extras.getFloat("cover_width", context.resources.displayMetrics.widthPixels * 0.9f)
                skipInit = adConfig.extras.getBoolean("skip_init")
            }

            // Runs before AdHelper.initAds is called, so it comes before any ad request made by
            // this instance.
            if (forChild) {
                ChildAdHelper.setup()
            }
            AdHelper.initAds(context, skipInit, object : AdInitListener {
                override fun onInit(inited: Boolean) {
                    // Both the load and the failure report are posted to the UI thread, whatever
                    // thread delivers onInit.
                    context.runOnUiThread(Runnable {
                        if (inited) {
                            loadAd(context, this@AdManagerNativeCard.adConfig)
                        } else {
                            if (null != listener) {
                                listener.onAdFailed(context, AdError("$tag:Admob has not been inited or is initing"))
                            }
                        }
                    })
                }
            })
        } else {
            if (listener != null) {
                listener.onAdFailed(context, AdError("$tag:Please check params is right."))
            } else {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            }
        }
    }


    /**
     * Combines the tag with the formatted ad unit id. adId stays empty until loadAd has run.
     */
    override fun getDescription(): String {
        return "$tag@${formatId(adId)}"
    }

    /**
     * Builds and starts a single AdLoader request. Any throwable raised while building is logged
     * and reported through onAdFailed rather than escaping the UI-thread runnable.
     */
    private fun loadAd(activity: Activity, adConfig: AdConfig) {
        try {
            val id = adConfig.adId
            if (AppConfig.DEBUG) {
                Log.e("ad_log", "$tag:id " + id)
            }
            // Consent is refreshed only when AppConfig does not mark the app as ad-free and Device
            // does not mark it as a test device.
            if (!AppConfig.isNoAds(activity) && !Device.isTestDevice(activity)) {
                AdHelper.updateConsent(activity, false)
            }
            // Recorded before the request, so getDescription and the paid-event report use the
            // same id.
            adId = id
            val builder = AdLoader.Builder(activity.applicationContext, id)
            // The native-ad listener receives the ad object itself, while the AdListener below
            // only receives lifecycle events.
            attachAdLoadedListener(activity, builder)
            // Set an AdListener for the AdLoader
            builder.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    Logger.get().log(activity, "$tag:onAdClicked")
                    listener?.onAdClicked(activity)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    Logger.get().log(activity, "$tag:onAdClosed")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Logger.get().log(activity, "$tag:onAdFailedToLoad errorCode:" + loadAdError.code + " -> " + loadAdError.message)
                    listener?.onAdFailed(activity, AdError("$tag:onAdFailedToLoad errorCode:" + loadAdError.code + " -> " + loadAdError.message))
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Logger.get().log(activity, "$tag:onAdImpression")
                    listener?.onAdImpression(activity)
                }

                // Nothing is reported here. The listener's onAdLoaded is called from
                // onNativeAdLoaded once a view has been built.
                override fun onAdLoaded() {
                    Logger.get().log(activity, "$tag:onAdLoaded")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Logger.get().log(activity, "$tag:onAdOpened")
                }
            })
            // Video starts muted. Only one image is requested, as a drawable rather than a URL,
            // because getAdView reads images[0].drawable to measure the cover.
            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false)
                    .setRequestMultipleImages(false)
                    .setAdChoicesPlacement(adChoicesPosition)
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                    .setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)
            val adRequest = AdRequest.Builder()
            // With non-personalized consent, the request carries npa=1 in the AdMob adapter
            // extras; otherwise it carries no network extras.
            if (AdUtils.getConsentStatus(activity) == ConsentStatus.NON_PERSONALIZED) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            val adLoader = builder.build()
            adLoader.loadAd(adRequest.build())
        } catch (ex: Throwable) {
            Logger.get().logError(activity, ex)
            listener.onAdFailed(activity, AdError("$tag:loadAd exception " + ex.message))
        }
    }

    private fun attachAdLoadedListener(activity: Activity, builder: AdLoader.Builder) {
        builder.forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
            override fun onNativeAdLoaded(ad: NativeAd) {
                // Kept in the field so destroy can release it and the paid callback can read its
                // response info.
                nativeAd = ad

                Logger.get().log(activity, "$tag:onNativeAdLoaded")

                // A null view means the ad was rejected or building failed, so the listener gets
                // onAdFailed instead of onAdLoaded.
                val view = getAdView(activity, layoutId, nativeAd)
                if (view != null) {
                    if (listener != null) {
                        listener.onAdLoaded(activity, view)
                        // The paid listener is set only after the view has been delivered. It
                        // reads adId and nativeAd when the event fires, so it reports whatever
                        // those fields hold at that moment.
                        nativeAd?.setOnPaidEventListener {
                            val id = adId
                            val ad = nativeAd
                            val loadedAdapterResponseInfo = ad?.responseInfo
                            val adSourceName = loadedAdapterResponseInfo?.mediationAdapterClassName
                            AdHelper.reportPaid(activity, it, id, adSourceName, tag, commonConfig)
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAdFailed(activity, AdError("$tag:getAdView return null"))
                    }
                }
            }
        })
    }

    /**
     * Builds the card view for one ad or returns null to reject it. The checks run in order: null
     * ad, already-shown text, static cover ratio, video ratio, then video ban. Only after all of
     * them pass is the NativeAdView filled and registered. Any throwable is logged and also yields
     * null.
     */
    private fun getAdView(activity: Activity, layoutId: Int, ad: NativeAd?): View? {
        synchronized(this) {
            try {
                // Inflated without a parent so it can be added to the NativeAdView below.
                val view = LayoutInflater.from(activity).inflate(layoutId, null)

                // check ad valid
                if (ad == null) {
                    return null
                } else {
                    // The headline and body, joined by a space, form the key AdUtils checks to
                    // skip ads already shown.
                    if (AdUtils.isShown(activity, "${ad.headline} ${ad.body}")) {
                        return null
                    }
                }

                // check cover is small than 1.25
                val images = ad.images
                val image: NativeAd.Image? = if (images != null && images.isNotEmpty()) {
                    images[0]
                } else {
                    null
                }

                // Default width-to-height ratio for the media area, kept when no cover drawable is
                // available.
                var weight = 1.910828f

                if (image != null) {
                    try {
                        val drawable = image.drawable
                        if (null != drawable) {
                            // For example, a 1200x628 cover gives about 1.91 and is kept, while
                            // 600x600 gives 1.0 and is rejected. A 1600x600 cover gives 2.67 and
                            // falls back to the default ratio.
                            weight = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                            if (weight < 1.25f) {
                                Logger.get().log(activity, "$tag:onAdFailedToLoad bitmap weight/height  < 1.25f, load next.")
                                // The caller sees null and reports the failure to the listener.
                                return null
                            } else {
                                // covers wider than 2:1 keep the default ratio
                                if (weight > 2.0f) {
                                    weight = 1.910828f
                                }

                                Logger.get().log(activity, "$tag cover " + drawable.intrinsicWidth + "/" + drawable.intrinsicHeight + " # " + (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight).toString())
                            }
                        }
                    } catch (ex: Exception) {
                        // A failure while reading the drawable leaves the default ratio in place
                        // and does not reject the ad.
                        ex.printStackTrace()
                    }
                }

                // support video ad
                var isVideo = false
                var videoRatio = 0.0f
                try {
                    val mediaContent = ad.mediaContent
                    if (mediaContent.hasVideoContent()) {
                        videoRatio = mediaContent.aspectRatio
                        Logger.get().log(activity, "UnifiedNativeAd is video $videoRatio")
                        isVideo = true
                    }
                } catch (e: Throwable) {
                    // A failure here treats the ad as non-video.
                    e.printStackTrace()
                }
                if (isVideo) {
                    // A known video ratio overrides the image ratio, and 0 counts as unknown and
                    // keeps the previous weight. For example, a 9:16 video (0.5625) is rejected,
                    // while a 16:9 video sets weight to about 1.78. Unlike image covers, video
                    // ratios above 2 are kept.
                    if (videoRatio != 0f && videoRatio < 1.25f) {
                        return null
                    } else if (videoRatio != 0f) {
                        weight = videoRatio
                    }
                }

                // This check comes after the ratio checks and applies when banVideo is set or
                // AdUtils says to block video.
                if (isVideo && (banVideo || AdUtils.shouldBlockVideo(activity))) {
                    return null
                }

                // The inflated layout is wrapped in a NativeAdView so the asset views assigned
                // below belong to that view.
                val adView = NativeAdView(activity.applicationContext)
                adView.addView(view)
                // Set the asset views.
                adView.headlineView = view.findViewById(R.id.ad_headline)
                adView.bodyView = view.findViewById(R.id.ad_body)
                adView.callToActionView = view.findViewById(R.id.ad_action)
                adView.iconView = view.findViewById(R.id.ad_icon)
                val coverImageView = view.findViewById<ImageView>(R.id.ad_cover_image)
                // The static cover image is hidden, and the cover is drawn by the MediaView added
                // to ad_cover_media.
                coverImageView.visibility = View.GONE
                val adCoverMediaView = view.findViewById<LinearLayout>(R.id.ad_cover_media)
                adCoverMediaView.visibility = View.VISIBLE
                // Forces height to width divided by weight on each measure pass. For example, a
                // width of 972 px at a weight of 1.91 gives about 508 px.
                val mediaView = object : MediaView(activity) {
                    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

                        super.onMeasure(widthMeasureSpec, if (weight != 0.0f)
                            View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthMeasureSpec) / weight).toInt(), View.MeasureSpec.EXACTLY)
                        else heightMeasureSpec)
                    }
                }
                mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                // Video media gets a fixed height derived from coverWidth. Other media wraps its
                // content and relies on the onMeasure override above.
                if (isVideo && weight != 0f) {
                    mediaView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (coverWidth / weight).toInt())
                } else {
                    mediaView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                adCoverMediaView.addView(mediaView)

                // Images placed inside the MediaView get adjustViewBounds, so they keep their
                // aspect ratio within the measured box.
                mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewRemoved(parent: View, child: View) {

                    }

                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                        }
                    }

                })

                adView.mediaView = mediaView
                // Media content is set after the MediaView has been assigned to the NativeAdView.
                mediaView.setMediaContent(ad.mediaContent)
                // Populate the NativeAdView with the native ad assets.
                (adView.headlineView as TextView).text = ad.headline
                (adView.bodyView as TextView).text = ad.body
                (adView.callToActionView as TextView).text = ad.callToAction

                val icon = ad.icon
                // Ads without an icon hide the icon view rather than leaving it empty.
                if (icon != null) {
                    (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                } else {
                    (adView.iconView as ImageView).visibility = View.GONE
                }
                // Register the native ad with the ad view.
                adView.setNativeAd(ad)
                // Returned only after setNativeAd has registered the ad with the view.
                return adView
            } catch (ex: Throwable) {
                Logger.get().logError(activity, ex)
            }
            return null
        }
    }


    /**
     * Shares the instance lock with getAdView, so the ad cannot be destroyed while its view is
     * being built.
     */
    @Synchronized
    override fun destroy(activity: Activity) {
        try {
            if (nativeAd != null) {
                nativeAd!!.destroy()
                nativeAd = null
            }
        } catch (ex: Throwable) {
            Logger.get().logError(activity, ex)
        }
    }

}
