package app.ads3

import adcore.AdConfig
import adcore.AdLoadRequest
import adparam.AdParam
import adtype.RequestType
import cd.BannerAdFactory
import cd.CarouselItemFactory
import cd.InterstitialAdFactory
import cd.UrlResolver
import cd.VideoAdFactory

/** Appends a VK slot from the server's ad order to an ad request list. */
object ErrorLogger {

    private fun add(requestList: ArrayList<AdLoadRequest>, type: RequestType, key: String, adParam: AdParam?, order: String) {
        val config = AdConfig(key)
        if (adParam != null && adParam.getLayoutId() != 0) {
            config.getBundle().putInt("layout_id", adParam.getLayoutId())
        }
        requestList.add(AdLoadRequest(type, order, config))
    }

    fun addNativeAd(requestList: ArrayList<AdLoadRequest>, slot: CarouselItemFactory, adParam: AdParam?, order: String) {
        add(requestList, RequestType.VK_NATIVE, slot.getKey(), adParam, order)
    }

    fun addNativeBannerAd(requestList: ArrayList<AdLoadRequest>, slot: UrlResolver, adParam: AdParam?, order: String) {
        add(requestList, RequestType.VK_NATIVE_BANNER, slot.getKey(), adParam, order)
    }

    fun addNativeBannerNativeAd(requestList: ArrayList<AdLoadRequest>, slot: CarouselItemFactory, adParam: AdParam?, order: String) {
        add(requestList, RequestType.VK_NATIVE_BANNER_NATIVE, slot.getKey(), adParam, order)
    }

    fun addBannerAd(requestList: ArrayList<AdLoadRequest>, slot: BannerAdFactory, order: String) {
        add(requestList, RequestType.VK_BANNER, slot.getKey(), null, order)
    }

    fun addInterstitialAd(requestList: ArrayList<AdLoadRequest>, slot: InterstitialAdFactory, order: String) {
        add(requestList, RequestType.VK_INTERSTITIAL, slot.getKey(), null, order)
    }

    fun addVideoAd(requestList: ArrayList<AdLoadRequest>, slot: VideoAdFactory, order: String) {
        add(requestList, RequestType.VK_VIDEO, slot.getKey(), null, order)
    }
}
