/*
 * Keeps the app's purchase state in step with the billing client by querying owned purchases and
 * purchase history, starting purchases, and writing the result into AppSettings as an integer
 * product code and into SettingsStore's Q flag. It also turns loaded product details into display
 * prices, a free-trial length and a yearly discount percentage. checkIapStatus starts both the
 * purchase query and a billing-support check, and caches the support result in supported.
 * purchaseByCode, purchaseBySku and the history fallback all read that cached value before acting.
 * When support is false or a purchase fails, a confirm dialog appears whose Buy button retries the
 * purchase.
 */
package billing

import app.assetcache.AssetPackManager
import app.backup2.ContextMessenger
import app.common.AppSettings
import app.common.SettingsStore
import buildinfo.DebugFlags
import app.dialog.ThemedAlertDialog
import app.log.CrashReporter
import app.text.StringDecoder.decode
import app.util2.AppUtils
import app.util2.LogUtils
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.seltavio.dalnolor.R
import billing.client.BillingClientHolder
import billing.error.IapError
import billing.iap.IapManager
import billing.iap.IapCallback
import billing.listener.ConsumeListener
import billing.listener.PurchaseHistoryListener
import billing.listener.PurchaseQueryListener
import billing.listener.SupportCheckListener
import billing.sku.SkuStore
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import java.lang.ref.WeakReference

object BillingManager {
    @JvmField
    val instance: BillingManager = this

    // Result of the last billing support check
    private var supported: Boolean = false
    fun isSupported(): Boolean = supported
    /**
     * Called only from the checkSupport callbacks in checkIapStatus, so supported stays false
     * until a check reports; until then every purchase call goes straight to the confirm dialog.
     */
    fun setSupported(value: Boolean) {
        supported = value
    }

    /**
     * Compares two stored prices and returns how much cheaper the second one is, as a percentage
     * of the first.
     */
    fun getYearlyDiscountPercent(activity: Activity): Int {
        val monthly = getYearPriceForSku(activity, decode("", ""))
        // Characters matching the decoded pattern are stripped before parsing, and any text that
        // still cannot be parsed falls back to the default.
        val monthlyPrice = AppUtils.toDoubleOrDefault(monthly.replace(Regex(decode("", "")), ""), 59.99)
        val yearly = getYearPriceForSku(activity, decode("", ""))
        val yearlyPrice = AppUtils.toDoubleOrDefault(yearly.replace(Regex(decode("", "")), ""), 24.99)
        // With both defaults, (59.99 - 24.99) / 59.99 * 100 is about 58.3, which toIntSafe then
        // turns into an Int; a parsed first price of 0 makes this division give infinity or NaN.
        return AppUtils.toIntSafe((monthlyPrice - yearlyPrice) / monthlyPrice * 100)
    }

    /**
     * Returns the formatted display price: the one-time price for the matching product type,
     * otherwise a price taken from the subscription offers.
     */
    private fun extractSku(detail: ProductDetails): String {
        var price = ""
        if (detail.productType == decode("", "")) {
            val one = detail.oneTimePurchaseOfferDetails
            // A one-time product without offer details yields an empty string.
            return one?.formattedPrice ?: ""
        }
        val offers = detail.subscriptionOfferDetails
        if (offers != null) {
            // Each offer contributes its first phase with a non-zero amount; a later offer overrides an earlier one
            for (offer in offers) {
                // Example: offers [free trial, 4.99] then [9.99] give 4.99 from the first offer,
                // which the second offer then replaces with 9.99.
                val pricingPhases = offer.pricingPhases
                val phases = pricingPhases.pricingPhaseList
                for (phase in phases) {
                    if (phase.priceAmountMicros != 0L) {
                        price = phase.formattedPrice
                        break
                    }
                }
            }
        }
        // Stays empty when there are no offers or every phase is free.
        return price
    }

    /**
     * Finds the free-trial length in days from the first zero-priced phase of each subscription
     * offer; products of any other type give 0.
     */
    private fun getFreeTrialDays(activity: Activity, detail: ProductDetails): Int {
        var days = 0
        if (detail.productType == decode("", "")) {
            val offers = detail.subscriptionOfferDetails
            if (offers != null) {
                for (offer in offers) {
                    val pricingPhases = offer.pricingPhases
                    val phases = pricingPhases.pricingPhaseList
                    for (phase in phases) {
                        if (phase.priceAmountMicros == 0L) {
                            val period = phase.billingPeriod
                            when {
                                TextUtils.equals(period, decode("", "")) -> days = 3
                                // Only three known billing periods map to a day count (3, 7 or
                                // 15); any other period leaves days unchanged, so an earlier
                                // offer's value can survive.
                                TextUtils.equals(period, decode("", "")) || TextUtils.equals(period, decode("", "")) -> days = 7
                                TextUtils.equals(period, decode("", "")) -> days = 15
                            }
                            // Scanning of this offer stops at its first free phase whether or not
                            // its period matched.
                            break
                        }
                    }
                }
            }
        }
        CrashReporter.getInstance().saveLog(activity, "getFreeTrailPeriod $days")
        return days
    }

    /**
     * Queries owned purchases and consumes each one, resetting the stored purchase state so the
     * products can be bought again.
     */
    fun initBilling(context: Context) {
        try {
            IapManager.getInstance().queryPurchases(context, object : PurchaseQueryListener {
                override fun onQueryResult(purchases: ArrayList<Purchase>?) {
                    CrashReporter.getInstance().saveLog(context, "iap check queryResult $purchases")
                    // With nothing owned, the code resets directly: the Q flag goes to false, the
                    // setting to -1, caches are cleared and a message is shown.
                    if (purchases == null || purchases.isEmpty()) {
                        SettingsStore.saveStoredFlagQ(context, false)
                        AppSettings.saveSettingValue(context, -1)
                        AssetPackManager.clearCaches()
                        ContextMessenger.showMessageWithExtra(WeakReference(context), decode("", ""), "")
                        return
                    }
                    for (purchase in purchases) {
                        // Each purchase is consumed on its own, so the reset and message below run
                        // once per successfully consumed purchase.
                        BillingClientHolder.getInstance().consumePurchase(context, purchase, object : ConsumeListener {
                            override fun onConsumeSuccess(purchaseToken: String) {
                                SettingsStore.saveStoredFlagQ(context, false)
                                AppSettings.saveSettingValue(context, -1)
                                AssetPackManager.clearCaches()
                                ContextMessenger.showMessageWithExtra(WeakReference(context), decode("", ""), "")
                            }

                            override fun onConsumeFailed(paramString: String) {
                                ContextMessenger.showMessageWithExtra(WeakReference(context), "清除购买失败$paramString", "")
                            }

                            override fun onInitFailed(paramString: String) {
                                ContextMessenger.showMessageWithExtra(WeakReference(context), "init失败$paramString", "")
                            }
                        })
                    }
                }

                override fun onQueryFailed(paramString: String) {
                    CrashReporter.getInstance().saveLog(context, "iap check queryFailed $paramString")
                    ContextMessenger.showMessageWithExtra(WeakReference(context), "queryFailed init失败$paramString", "")
                }

                override fun onInitFailed(paramString: String) {
                    CrashReporter.getInstance().saveLog(context, "iap check initFailed $paramString")
                    ContextMessenger.showMessageWithExtra(WeakReference(context), "iap init失败$paramString", "")
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown out of the query call are only logged here and never reach the
            // caller.
            LogUtils.logError(e.message)
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun priceForCode(iapId: Int): String {
        // The detail is looked up by one fixed decoded id whatever iapId is; iapId only selects
        // the fallback label when that detail or its price is missing.
        val skuDetail = SkuStore.getSkuDetail(decode("", ""))
        return if (skuDetail?.price != null) {
            skuDetail.price
        } else {
            SkuCodes.labelForCode(iapId)
        }
    }

    @JvmStatic
    fun checkIapStatus(context: Context, blockFinish: (ArrayList<Purchase>?) -> Unit) {
        CrashReporter.getInstance().saveLog(context, decode("", ""))
        IapManager.getInstance().queryPurchases(context, object : PurchaseQueryListener {
            override fun onQueryResult(purchases: ArrayList<Purchase>?) {
                CrashReporter.getInstance().saveLog(context, "iap check queryResult $purchases")
                // No purchases means no Q entitlement; the loop below then runs zero times.
                if (purchases == null || purchases.isEmpty()) {
                    SettingsStore.saveStoredFlagQ(context, false)
                }
                for (purchase in purchases ?: emptyList<Purchase>()) {
                    // The Q flag is rewritten for every purchase, so the last purchase in the list
                    // decides its final value.
                    if (purchase.products.contains(decode("", ""))) {
                        AppSettings.saveSettingValue(context, 13)
                        SettingsStore.saveStoredFlagQ(context, true)
                    } else {
                        SettingsStore.saveStoredFlagQ(context, false)
                    }
                    when {
                        // A match here overwrites the 13 written above, and later purchases
                        // overwrite earlier codes, so the final setting reflects the last matching
                        // purchase.
                        purchase.products.contains(decode("", "")) -> AppSettings.saveSettingValue(context, 10)
                        purchase.products.contains(decode("", "")) -> AppSettings.saveSettingValue(context, 11)
                        purchase.products.contains(decode("", "")) -> AppSettings.saveSettingValue(context, 12)
                    }
                }
                // The caller is notified before any history lookup, so blockFinish never waits for
                // the history result.
                blockFinish.invoke(purchases)
                // The history fallback runs only in release builds with nothing owned and
                // supported already true when this callback runs, which depends on whether the
                // support check below has reported yet.
                if (isSupported() && (purchases == null || purchases.isEmpty()) && DebugFlags.isRelease()) {
                    queryPurchaseHistory(context)
                }
            }

            override fun onQueryFailed(paramString: String) {
                CrashReporter.getInstance().saveLog(context, "iap check queryFailed $paramString")
                // Both failure paths pass null, the same value a successful query may deliver, so
                // callers cannot tell the two apart by the argument alone.
                blockFinish.invoke(null)
            }

            override fun onInitFailed(paramString: String) {
                CrashReporter.getInstance().saveLog(context, "iap check initFailed $paramString")
                blockFinish.invoke(null)
            }
        })
        BillingClientHolder.getInstance().checkSupport(context, decode("", ""), object : SupportCheckListener {
            override fun onSupportResult(supported: Boolean) {
                CrashReporter.getInstance().saveLog(context, "iap checkSupport $supported")
                setSupported(supported)
            }

            override fun onInitFailed(paramString: String) {
                CrashReporter.getInstance().saveLog(context, "iap checkSupport $paramString")
                setSupported(false)
            }
        })
    }

    /**
     * Returns the formatted price for sku from loaded product details, or one of two decoded
     * fallback prices when no detail is stored.
     */
    fun getYearPriceForSku(activity: Activity, sku: String): String {
        val skuDetail = SkuStore.getSkuDetail(sku)
        val fallback = if (skuDetail != null) null else {
            if (sku == decode("", "")) decode("", "") else decode("", "")
        }
        return if (skuDetail == null) {
            CrashReporter.getInstance().saveLog(activity, "getYearAdPrice skuDetail is null $fallback")
            fallback ?: ""
        } else {
            // The price comes from extractSku, so for subscriptions it is the price of a paid
            // phase, not of a trial.
            val price = extractSku(skuDetail.productDetails)
            CrashReporter.getInstance().saveLog(activity, "getYearAdPrice:$price")
            price
        }
    }

    fun isYearlyTrialAvailable(activity: Activity): Boolean {
        // Debug builds with the debug setting on always report a trial, skipping the product
        // lookup.
        if (!DebugFlags.isRelease() && SettingsStore.isDebugEnabled(activity)) {
            return true
        }
        val skuDetail = SkuStore.getSkuDetail(decode("", ""))
        if (skuDetail == null) {
            return false
        }
        CrashReporter.getInstance().saveLog(activity, "isYearlyHasFreeTrailPeriod ${skuDetail.productDetails}")
        // A trial counts only if its billing period maps to a known day count; other free periods
        // give 0 and therefore false.
        return getFreeTrialDays(activity, skuDetail.productDetails) > 0
    }

    private fun showConfirmDialog(activity: Activity, iapId: Int) {
        // A finishing activity cannot host a dialog, so nothing is shown for it.
        if (!activity.isFinishing) {
            try {
                val builder = ThemedAlertDialog.ThemedBuilder(activity)
                builder.setTitle(R.string.go_premium)
                builder.setMessage(R.string.iap_error_msg)
                // Buy retries through purchaseByCode; if billing is still unsupported, that call
                // opens this same dialog again.
                builder.setPositiveButton(R.string.buy) { dialog, _ ->
                    purchaseByCode(activity, iapId)
                    dialog.dismiss()
                }
                builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks at past purchases of one decoded product type and derives the stored code from them.
     */
    fun queryPurchaseHistory(context: Context) {
        BillingClientHolder.getInstance().queryHistory(context, decode("", ""), object : PurchaseHistoryListener {
            override fun onHistoryResult(records: ArrayList<PurchaseHistoryRecord>?) {
                CrashReporter.getInstance().saveLog(context, "iap queryPurchaseHistory $records")
                // No history resets the stored code to -1.
                if (records == null || records.isEmpty()) {
                    AppSettings.saveSettingValue(context, -1)
                    return
                }
                // The flag remains true only if no record's first product matches the decoded id;
                // example: records [A, B] with no match store 10.
                var cancelled = true
                for (record in records) {
                    // Each record is assumed to list at least one product; a record with an empty
                    // product list would throw at products[0].
                    LogUtils.logError(record.products[0])
                    if (record.products[0] == decode("", "")) {
                        AppSettings.saveSettingValue(context, -1)
                        cancelled = false
                    }
                }
                if (cancelled) {
                    AppSettings.saveSettingValue(context, 10)
                }
            }

            override fun onHistoryFailed(paramString: String) {
                CrashReporter.getInstance().saveLog(context, "iap query Failed $paramString")
            }

            override fun onHistoryInitFailed(paramString: String) {
                CrashReporter.getInstance().saveLog(context, "iap query initFailed $paramString")
            }
        })
    }

    // Falls back to the confirm dialog when billing is not supported
    fun purchaseByCode(activity: Activity, productId: Int, blockSuccess: () -> Unit = {}) {
        // sku is the empty string for codes outside 10 to 13, and that value is passed to the
        // purchase call unchanged.
        if (isSupported()) {
            val sku = SkuCodes.skuForCode(productId)
            IapManager.getInstance().purchaseBySku(activity, sku, object : IapCallback {
                override fun onSuccess(list: List<Purchase?>?) {
                    // The raw productId is stored as the owned code, and only one decoded sku also
                    // sets the Q flag.
                    AppSettings.saveSettingValue(activity, productId)
                    if (sku == decode("", "")) {
                        SettingsStore.saveStoredFlagQ(activity, true)
                    }
                    blockSuccess.invoke()
                }

                override fun onError(error: IapError?) {
                    CrashReporter.getInstance().saveLog(activity, "iap startPurchase error $error")
                    // Posting to the main looper ensures the dialog is built on the main thread,
                    // whatever thread onError arrives on.
                    Handler(Looper.getMainLooper()).post {
                        showConfirmDialog(activity, productId)
                    }
                }

                // An already-owned product is handled exactly like a fresh success.
                override fun onAlreadyOwned() {
                    AppSettings.saveSettingValue(activity, productId)
                    if (sku == decode("", "")) {
                        SettingsStore.saveStoredFlagQ(activity, true)
                    }
                    blockSuccess.invoke()
                }

            })
        } else {
            CrashReporter.getInstance().saveLog(activity, decode("", ""))
            showConfirmDialog(activity, productId)
        }
    }

    /**
     * Same flow as purchaseByCode, but keyed by sku; the stored code comes from codeForSku, so an
     * unknown sku stores -1.
     */
    fun purchaseBySku(activity: Activity, sku: String, blockSuccess: () -> Unit) {
        if (isSupported()) {
            IapManager.getInstance().purchaseBySku(activity, sku, object : IapCallback {
                override fun onSuccess(list: List<Purchase?>?) {
                    AppSettings.saveSettingValue(activity, SkuCodes.codeForSku(sku))
                    if (sku == decode("", "")) {
                        SettingsStore.saveStoredFlagQ(activity, true)
                    }
                    blockSuccess.invoke()
                }

                override fun onError(error: IapError?) {
                    CrashReporter.getInstance().saveLog(activity, "iap startPurchase error $error")
                    Handler(Looper.getMainLooper()).post {
                        // For an unknown sku the dialog receives -1, and Buy then retries with an
                        // empty sku.
                        showConfirmDialog(activity, SkuCodes.codeForSku(sku))
                    }
                }

                override fun onAlreadyOwned() {
                    AppSettings.saveSettingValue(activity, SkuCodes.codeForSku(sku))
                    if (sku == decode("", "")) {
                        SettingsStore.saveStoredFlagQ(activity, true)
                    }
                    blockSuccess.invoke()
                }

            })
        } else {
            CrashReporter.getInstance().saveLog(activity, decode("", ""))
            showConfirmDialog(activity, SkuCodes.codeForSku(sku))
        }
    }
}
