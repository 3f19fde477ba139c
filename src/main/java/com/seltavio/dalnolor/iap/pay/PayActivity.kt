package com.seltavio.dalnolor.iap.pay

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventLogger
import app.backup2.DisplayUtil
import app.common.AppSettings
import app.common.RemoteConfig
import app.device.DisplayUtils
import app.log.CrashReporter
import app.text.StringDecoder
import app.util2.hideView
import app.util2.setDebouncedClickListener
import app.util2.showView
import ui.banner.ImageBannerAdapter
import billing.BillingManager
import billing.PurchaseDialogBase
import com.android.billingclient.api.Purchase
import com.seltavio.dalnolor.R
import com.seltavio.dalnolor.view.bannervp2.BannerViewPager
import com.seltavio.dalnolor.view.indicatorvp2.IndicatorView
import app.dialog.ThemedAlertDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class PayActivity : PurchaseDialogBase() {
    private var sourceId = ""
    private var autoPlayEnabled = false
    private var edgeReached = false

    private var purchaseJob: Job? = null

    private lateinit var purchaseLayout: LinearLayout
    private lateinit var priceLayout: ConstraintLayout
    private lateinit var priceLabel: TextView
    private lateinit var titleView: TextView

    override fun initContent() {
        tag = StringDecoder.decode("", "")
    }

    override fun applyToolbarAndBackground() {
        super.applyToolbarAndBackground()

        purchaseLayout = findViewById<LinearLayout>(R.id.purchase_layout)!!
        priceLayout = findViewById<ConstraintLayout>(R.id.price_layout)!!
        priceLabel = findViewById<TextView>(R.id.price_label)!!
        titleView = findViewById<TextView>(R.id.title)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        sourceId = intent.getStringExtra(sourceExtraKey) ?: ""

        applyToolbarAndBackground()
        onAfterViews()
        setupViews()
        logEvent("show_$sourceId")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(100)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun onAfterViews() {}

    open fun setupViews() {
        val bound = findViewById<LinearLayoutCompat>(R.id.bound)!!
        if (DisplayUtils.isWideAspect(this)) {
            bound.gravity = Gravity.CENTER
        } else {
            bound.gravity = Gravity.START
        }

        val language = locale.language.lowercase(Locale.getDefault())
        if (language == StringDecoder.decode("", "") || language == StringDecoder.decode("", "")) {
            titleView.text = getString(R.string.lifetime_plan_title_v2)
        } else {
            titleView.text = getString(R.string.lifetime_plan_description_v2)
        }

        val durationLabel = findViewById<TextView>(R.id.duration)!!
        durationLabel.text = getString(
            R.string.durationV2,
            StringDecoder.decode("", "")
        )
        val lifetimeLabel = findViewById<TextView>(R.id.lifetime_price)!!
        lifetimeLabel.paintFlags = lifetimeLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val closeView = findViewById<ImageView>(R.id.close)!!
        val params = closeView.layoutParams as ConstraintLayout.LayoutParams
        val statusHeight = DisplayUtil.getStatusBarHeight(this)
        val margin =
            if (closeView.resources.displayMetrics.widthPixels <= 480) R.dimen.margin_half else R.dimen.margin_regular
        params.setMargins(0, statusHeight, closeView.resources.getDimensionPixelSize(margin), 0)
        closeView.layoutParams = params

        setDebouncedClickListener(closeView) {
            setResult(100)
            finish()
        }
        setDebouncedClickListener(findViewById<View>(R.id.bg1)!!) {
        }

        val bManager = BillingManager
        val twoWeekPrice =
            bManager.getYearPriceForSku(this, StringDecoder.decode("", ""))
        val yearPrice =
            bManager.getYearPriceForSku(this, StringDecoder.decode("", ""))

        priceLabel.text =
            getString(
                R.string.trial_price_v3,
                StringDecoder.decode("", "")
            ) + "\n" + getString(R.string.year_price_v3, yearPrice)
        val yearPriceLabel = findViewById<TextView>(R.id.year_price)!!
        yearPriceLabel.text = getString(R.string.year_price_discount_v3, yearPrice)
        val discountText = "${bManager.getYearlyDiscountPercent(this)}%"
        var discountLine = getString(R.string.half_price_hint_v2, discountText).uppercase()
        if (locale.language.startsWith(StringDecoder.decode("", ""), ignoreCase = true)) {
            discountLine =
                getString(R.string.half_price_hint_v2, discountText).uppercase(Locale.forLanguageTag(StringDecoder.decode("", "")))
        }
        val discountHintLabel = findViewById<TextView>(R.id.discount_hint)!!
        val discountHintLabel2 = findViewById<TextView>(R.id.discount_hint2)!!
        val discountHint3Label = findViewById<TextView>(R.id.discount_hint3)!!
        if (discountLine.contains("\n")) {
            val parts = discountLine.split("\n")
            if (parts.size == 2) {
                val part1 = SpannableString(parts[0])
                val part2 = SpannableString(parts[1])
                discountHintLabel.visibility = View.VISIBLE

                if (AppSettings.isRightToLeft(this)) {
                    discountHintLabel2.text = part2
                    discountHintLabel.text = part1

                    discountHint3Label.visibility = View.GONE
                } else {
                    discountHintLabel2.text = part1
                    discountHintLabel.text = part2

                    // 文字太长，用另外的布局替代
                    discountHint3Label.text = part2
                    if (part2.length > 4) {
                        discountHint3Label.visibility = View.VISIBLE
                        discountHintLabel.visibility = View.GONE
                    } else {
                        discountHint3Label.visibility = View.GONE
                        discountHintLabel.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            discountHintLabel2.text = discountLine
            discountHintLabel.visibility = View.GONE
        }

        if (AppSettings.isRightToLeft(this)) {
            val head = findViewById<ImageView>(R.id.head)!!
            head.scaleX = -1f
        }

        lifetimeLabel.text =
            getString(R.string.year_price_discount_v3, twoWeekPrice)
        if (RemoteConfig.isPolicyAccepted(this)) {
            if (bManager.isYearlyTrialAvailable(this)) {
                purchaseLayout.hideView()
                priceLayout.hideView()
                priceLabel.showView()
                findViewById<TextView>(R.id.policy)!!.showView()
            } else {
                purchaseLayout.hideView()
                priceLayout.showView()
                priceLabel.hideView()
                findViewById<TextView>(R.id.policy)!!.hideView()
            }
        } else {
            findViewById<TextView>(R.id.policy)!!.hideView()
            if (bManager.isYearlyTrialAvailable(this)) {
                purchaseLayout.showView()
                priceLayout.hideView()
                priceLabel.hideView()
            } else {
                purchaseLayout.hideView()
                priceLayout.showView()
                priceLabel.hideView()
            }
        }
        setupBanner()
        setDebouncedClickListener(priceLabel) {
            logEvent("tryclick_${sourceId}_year")
            bManager.purchaseBySku(this, StringDecoder.decode("", "")) {
                startTryPurchase()
            }
        }
        setDebouncedClickListener(purchaseLayout) {
            logEvent("tryclick_${sourceId}_year")
            bManager.purchaseBySku(this, StringDecoder.decode("", "")) {
                startPurchase()
            }
        }
        setDebouncedClickListener(priceLayout) {
            logEvent("tryclick_${sourceId}_year")
            bManager.purchaseBySku(this, StringDecoder.decode("", "")) {
                startSubscribe()
            }
        }

        val restore = findViewById<TextView>(R.id.restore)!!
        restore.paintFlags = restore.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        restore.paint.isAntiAlias = true
        setDebouncedClickListener(restore) {
            logEvent("restoreclick_$sourceId")
            showLoading()
            BillingManager.checkIapStatus(this) { list ->
                lifecycleScope.launch {
                    delay(500L)
                    dismissLoading()
                }
                var found = false
                list?.let {
                    for (purchase: Purchase in it) {
                        if (purchase.products.contains(StringDecoder.decode("", ""))
                        ) {
                            found = true
                            setResult(100)
                            finish()
                        }
                    }
                }
                if (!found) {
                    lifecycleScope.launch {
                        showErrorDialog()
                    }
                }
            }

            // Hide the loading dialog if billing never answers
            lifecycleScope.launch {
                delay(5000L)
                if (!BillingManager.isSupported()) {
                    dismissLoading()
                }
            }
        }
    }

    private fun showErrorDialog() {
        try {
            val builder = ThemedAlertDialog.ThemedBuilder(this)
            builder.setMessage(R.string.dialog_error_text)
            builder.setPositiveButton(R.string.btn_ok, null)
            val dialog = builder.create()
            dialog.show()
            CrashReporter.getInstance()
                .saveLog(this, StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupBanner() {
        val bannerViewPager = findViewById<BannerViewPager<Int>>(R.id.banner_view_pager)!!
        val indicatorView = findViewById<IndicatorView>(R.id.indicatorView)!!
        var imageList = mutableListOf(1, 2, 3, 4)
        val adapter = ImageBannerAdapter(this)
        if (AppSettings.isRightToLeft(this)) {
            imageList = mutableListOf(4, 3, 2, 1)
        }
        val containerId = bannerViewPager.id
        val bannerContainer = findViewById<ConstraintLayout>(R.id.bannerContainer)!!
        if (resources.displayMetrics.widthPixels <= 480) {
            val set = ConstraintSet()
            set.clone(bannerContainer)
            set.setDimensionRatio(containerId, StringDecoder.decode("", ""))
            set.applyTo(bannerContainer)
        } else {
            val set = ConstraintSet()
            set.clone(bannerContainer)
            set.setDimensionRatio(containerId, StringDecoder.decode("", ""))
            set.applyTo(bannerContainer)
        }

        bannerViewPager.setLifecycle(
            lifecycle
        ).setRtl(AppSettings.isRightToLeft(this))
            .setAdapter(adapter).setInterval(2000).setAutoPlay(true)
            .setData(imageList)
        bannerViewPager.setRtl(AppSettings.isRightToLeft(this))
        indicatorView.setColors(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        )
        indicatorView.setSize(
            this.resources.getDimension(R.dimen.dp_8),
            this.resources.getDimension(R.dimen.dp_14)
        )
        indicatorView.setNormalSize(this.resources.getDimension(R.dimen.dp_8))
        indicatorView.setSelectedSize(this.resources.getDimension(R.dimen.dp_14))
        indicatorView.setSlideMode(4)
        indicatorView.setPageCount(imageList.size)
        indicatorView.init()
        bannerViewPager.setAutoPlayListener(object : BannerViewPager.AutoPlayListener {
            override fun onAutoPlayStopped() {
                autoPlayEnabled = false
            }

            override fun onAutoPlayStarted() {
                autoPlayEnabled = true
            }
        })
        bannerViewPager.addPageCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (autoPlayEnabled) {
                    bannerViewPager.setUserInputEnabled(false)
                    bannerViewPager.setAutoPlay(false)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicatorView.onPageSelected(position)

                if (AppSettings.isRightToLeft(this@PayActivity)) {
                    if (position == 0) {
                        edgeReached = true
                    }

                    if (position == imageList.size - 1 && edgeReached) {
                        bannerViewPager.setUserInputEnabled(false)
                        bannerViewPager.setAutoPlay(false)
                    }
                } else {
                    if (position == imageList.size - 1) {
                        edgeReached = true
                    }

                    if (position == 0 && edgeReached) {
                        bannerViewPager.setUserInputEnabled(false)
                        bannerViewPager.setAutoPlay(false)
                    }
                }
            }
        })

        if (AppSettings.isRightToLeft(this)) {
            bannerViewPager.setCurrentItem(imageList.size - 1, false)
        } else {
            bannerViewPager.setCurrentItem(0, false)
        }
    }

    private fun showLoading() {
        dismissLoading()
        try {
            progressDialog = ProgressDialog(this)
            progressDialog?.setMessage(getString(R.string.loading))
            progressDialog?.isIndeterminate = true
            progressDialog?.setCancelable(false)
            if (!isDestroyed && !isFinishing) {
                progressDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissLoading() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logEvent(event: String) {
        if (!event.contains(StringDecoder.decode("", ""))) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), event)
        }
    }

    private fun startTryPurchase() {
        purchaseJob?.cancel()
        purchaseJob = lifecycleScope.launch {
            delay(100L)
            logEvent("buysuccess_${sourceId}_year")
            setResult(100)
            finish()
        }
    }

    private fun startPurchase() {
        purchaseJob?.cancel()
        purchaseJob = lifecycleScope.launch {
            delay(100L)
            logEvent("buysuccess_${sourceId}_year")
            setResult(100)
            finish()
        }
    }

    private fun startSubscribe() {
        purchaseJob?.cancel()
        purchaseJob = lifecycleScope.launch {
            delay(100L)
            logEvent("buysuccess_${sourceId}_year")
            setResult(100)
            finish()
        }
    }

    companion object {
        private val sourceExtraKey = StringDecoder.decode("", "")

        fun getExtraKey(): String {
            return sourceExtraKey
        }

        fun startForResult(activity: Activity, requestCode: Int, from: String) {
            val intent = Intent(activity, PayActivity::class.java)
            intent.putExtra(getExtraKey(), from)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.activity_enter, 0)
        }

        fun start(activity: Activity, from: String) {
            val intent = Intent(activity, PayActivity::class.java)
            intent.putExtra(getExtraKey(), from)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_enter, 0)
        }
    }
}
