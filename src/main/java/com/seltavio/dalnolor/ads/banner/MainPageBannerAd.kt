package com.seltavio.dalnolor.ads.banner

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData

import adcore.AdRequest as ADRequestList

import adcore.InterstitialAd as AdLoader

import adprovider.AdConfigProvider

import app.analytics.EventLogger
import textcodec.TextHelper

import app.common.AppSettings as AdUtils

import app.common.RemoteConfig

import adcore.AdInfo

import adcore.AdError2 as AdError

import adcore.AdListener2 as AdListener

import adlog.AdLogger as Tracker

import app.util2.LogUtils

import util.StringUtil

class MainPageBannerAd {

    companion object {
        private val instanceLazy = lazy { MainPageBannerAd() }

        @JvmStatic
        val instance: MainPageBannerAd by instanceLazy
    }

    private var adLoader: AdLoader? = null

    private var requestList: ADRequestList? = null

    private var adView: View? = null

    private var container: ViewGroup? = null

    private var shownAt = 0L
    private var requestedAt = 0L
    private var loading = false
    private val placement = TextHelper.decode("", "")
    private var adId = ""
    var displayed = false

    val loadedState = MutableLiveData<Boolean>()

    @Synchronized
    fun reset(activity: Activity) {
        adView = null
        shownAt = 0
        requestedAt = 0
        loading = false
        displayed = false
        adLoader?.destroy(activity)
        adLoader = null
    }

    @Synchronized
    fun isValid(activity: Activity): Boolean {
        if (adView == null) {
            return false
        }

        // A banner kept longer than the configured time is dropped
        if (shownAt != 0L && System.currentTimeMillis() - shownAt > RemoteConfig.getRefreshMinutesMillis(activity)) {
            reset(activity)
            return false
        }
        return true
    }

    fun load(activity: Activity, forceLoad: Boolean) {
        if (AdUtils.isAdFree(activity)) {
            return
        }

        if (isValid(activity) && !forceLoad) {
            return
        }

        // A request pending longer than the configured time is abandoned
        if (requestedAt != 0L
            && System.currentTimeMillis() - requestedAt > RemoteConfig.getSessionTimeoutMillis(activity)
        ) {
            reset(activity)
        }

        if (loading) {
            return
        }

        if (adView != null && !forceLoad) {
            return
        }

        displayed = false
        loading = true
        val listener = Listener(this)

        requestList = object : ADRequestList(
            listener
        ) {
        }
        val adConfig = AdConfigProvider.getConfig(activity)
        requestList?.addAll(adConfig.requests())
        requestList?.setOrderList(adConfig.orderList())
        adLoader = AdLoader()

        try {
            requestList?.let { adLoader?.load(activity, it) }
            requestedAt = System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
            loading = false
        }
    }

    fun show(container: ViewGroup?): Boolean {
        var ctn = container ?: return false
        if (AdUtils.isAdFree(ctn.context)) {
            return false
        }

        this.container = ctn
        try {
            adView?.let {
                ctn.removeAllViews()
                (it.parent as ViewGroup?)?.removeAllViews()
                ctn.addView(it)
                EventLogger.logEvent(it.context, TextHelper.decode("", ""), placement + TextHelper.decode("", ""))
                displayed = true
                return true
            }
        } catch (e: Exception) {
            LogUtils.logError(e.message)
        }
        displayed = false
        return false
    }

    class Listener(private val ad: MainPageBannerAd) : AdListener {
        override fun onAdClicked(context: Context?, info: AdInfo) {
            EventLogger.logEvent(
                context,
                TextHelper.decode("", ""),
                ad.placement + TextHelper.decode("", "")
            )
        }

        override fun onAdLoaded(context: Context?, view: View?, info: AdInfo) {
            Tracker.getInstance().log(
                context,
                TextHelper.decode("", "") + info.id() + TextHelper.decode(
                    "",
                    ""
                ) + info.label()
            )
            ad.adId = info.id()

            ad.shownAt = System.currentTimeMillis()
            ad.loading = false

            ad.adView = view
            EventLogger.logEvent(
                context,
                TextHelper.decode("", ""),
                ad.placement + TextHelper.decode("", "")
            )
            if (ad.displayed) {
                EventLogger.logEvent(
                    context,
                    TextHelper.decode("", ""),
                    ad.placement + TextHelper.decode("", "")
                )
            }
            LogUtils.logError(ad.placement + "_" + StringUtil.format(info.payload()))
            ad.shownAt = System.currentTimeMillis()
            ad.loadedState.postValue(true)
        }

        override fun onAdFailedToLoad(error: AdError?) {
            LogUtils.logError(error)

            ad.loading = false
            ad.displayed = false
        }
    }
}
