/*
 * Turns a JSON array of ad source strings from the server into load requests appended to the
 * caller's list, in array order. All five public entry points pass straight through to
 * parseOrders, so they behave identically apart from whether an AdParam is supplied. Each entry's
 * prefix selects a factory, which is built from the context and the key left after the prefix is
 * removed. The matching ErrorLogger helper then appends it together with the full source string.
 */
package app.ads3

import adcore.AdLoadRequest
import android.content.Context
import cd.BannerAdFactory
import cd.CarouselItemFactory
import cd.InterstitialAdFactory
import cd.UrlResolver
import cd.VideoAdFactory
import adparam.AdParam
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException

object AdOrderDispatcher {
    /**
     * 解析订单
     * @param context 上下文环境
     * @param serverOrder 加载广告的顺序
     */
    @JvmStatic
    fun scheduleOrders(context: Context, requestList: ArrayList<AdLoadRequest>, serverOrder: String) {
        // Passes no AdParam, so parseOrders gets null for it.
        parseOrders(context, requestList, serverOrder)
    }

    /**
     * 委派加载
     * @param context 上下文环境
     * @param serverOrder 加载广告的顺序
     */
    @JvmStatic
    fun scheduleOrdersNow(context: Context, requestList: ArrayList<AdLoadRequest>, serverOrder: String) {
        parseOrders(context, requestList, serverOrder)
    }

    /**
     * Same as scheduleAdOrdersNow; both forward the given AdParam.
     */
    @JvmStatic
    fun scheduleAdOrders(context: Context, requestList: ArrayList<AdLoadRequest>, serverOrder: String, adParam: AdParam) {
        parseOrders(context, requestList, serverOrder, adParam)
    }

    /**
     * @param context 上下文
     * @param serverOrder 广告加载顺序
     */
    @JvmStatic
    fun scheduleAdOrdersNow(context: Context, requestList: ArrayList<AdLoadRequest>, serverOrder: String, adParam: AdParam) {
        parseOrders(context, requestList, serverOrder, adParam)
    }


    /**
     * Same as the other overloads without AdParam; no deferral happens here.
     */
    @JvmStatic
    fun scheduleOrdersDeferred(context: Context, requestList: ArrayList<AdLoadRequest>, serverOrder: String) {
        parseOrders(context, requestList, serverOrder)
    }

    /**
     * 解析广告顺序并委派广告加载
     */
    private fun parseOrders(
        context: Context,
        requestList: ArrayList<AdLoadRequest>,
        order: String,
        adParam: AdParam? = null,
    ) {
        // If the order text is not valid JSON, nothing is added and the stack trace is printed. If
        // a JSON error occurs partway through, requests already added stay in the list.
        try {
            val jsonOrders = JSONArray(order)
            val count = jsonOrders.length()
            for (index in 0 until count) {
                val adSource = jsonOrders.getString(index)
                // "vk-nb-x" does not start with "vk-n-" because its fifth character is 'b', so the
                // branch order does not hide the longer prefixes.
                if (adSource.startsWith("vk-n-")) {
                    // replace removes every occurrence, not just the prefix: "vk-n-abc" gives key
                    // "abc".
                    val adKey = adSource.replace("vk-n-", "")
                    ErrorLogger.addNativeAd(requestList, CarouselItemFactory(context, adKey), adParam, adSource)
                } else if (adSource.startsWith("vk-nb-")) {
                    val adKey = adSource.replace("vk-nb-", "")
                    ErrorLogger.addNativeBannerAd(requestList, UrlResolver(context, adKey), adParam, adSource)
                } else if (adSource.startsWith("vk-nbn-")) {
                    val adKey = adSource.replace("vk-nbn-", "")
                    ErrorLogger.addNativeBannerNativeAd(requestList, CarouselItemFactory(context, adKey), adParam, adSource)
                } else if (adSource.startsWith("vk-b-")) {
                    val adKey = adSource.replace("vk-b-", "")
                    // The banner, interstitial and video branches take no AdParam. Entries that
                    // match no prefix are skipped silently.
                    ErrorLogger.addBannerAd(requestList, BannerAdFactory(context, adKey), adSource)
                } else if (adSource.startsWith("vk-i-")) {
                    val adKey = adSource.replace("vk-i-", "")
                    ErrorLogger.addInterstitialAd(requestList, InterstitialAdFactory(context, adKey), adSource)
                } else if (adSource.startsWith("vk-v-")) {
                    val adKey = adSource.replace("vk-v-", "")
                    ErrorLogger.addVideoAd(requestList, VideoAdFactory(context, adKey), adSource)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
