/*
 * Drives the purchase flow. purchaseBySku checks connectivity and looks up stored product details,
 * purchaseWithCurrentIds adds the gid and aid held in SkuStore, and launchPurchase builds billing
 * flow params and hands them to BillingClientHolder. Results come back through a PurchaseListener,
 * which checks the SKU against SkuRegistry, records ownership in SkuStore and turns the outcome
 * into IapCallback calls. queryPurchases fetches product details for each registered product type
 * and, on a new thread, the owned purchases, rewriting SkuStore's purchase list when it differs.
 * purchaseBySku reports error 2 until SkuStore holds details for the SKU, and the detail queries
 * in queryPurchases save those details.
 */
package billing.iap

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import billing.client.BillingClientHolder
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import billing.error.IapError
import kotlin.concurrent.thread
import billing.listener.PurchaseListener
import billing.listener.PurchaseQueryListener
import billing.listener.SkuQueryListener
import logging.Logger
import billing.sku.SkuStore

/**
 * Description 内购管理，内购流程整体把控
 */
class IapManager private constructor() {
    /**
     * Lazily created process-wide singleton using double-checked locking.
     */
    companion object {

        /**
         * Volatile so that a thread which skips the lock still sees a fully published instance.
         */
        @Volatile
        private  var instance: IapManager? = null

        fun getInstance(): IapManager =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one manager.
                instance ?: IapManager().also { instance = it }
            }
    }


    /**
     * 是否网络正常
     *
     * @param context
     * @return
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        // Returns true as soon as any network reports connected. An exception from the system
        // service, or having no connected network, yields false, which purchaseBySku turns into
        // error 1.
        try {
            val connectivityMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetworks = connectivityMgr.allNetworks
            if (allNetworks != null) {
                for (network in allNetworks) {
                    val networkInfo = connectivityMgr.getNetworkInfo(network)
                    if (networkInfo != null && networkInfo.isConnected) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Finds the offer whose pricing phases contain the lowest price.
     *
     * @param productDetails Product details from the Play Store billing library.
     * @return The offer token of that subscription offer, or an empty string if there are no offers.
     */
    private fun findSubsOfferToken(productDetails: ProductDetails): String {
        // Only subscription products carry offer tokens, so any other type throws; launchPurchase
        // calls this only for subscriptions.
        val productType = productDetails.productType
        if (BillingClient.ProductType.SUBS != productType) {
            throw Exception("productType must be BillingManager.SKU_TYPE_SUBS")
        }
        val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
        var subsOfferToken = ""
        // With no offers the empty string is returned and is then set as the offer token
        // unchanged.
        if (subscriptionOfferDetails.isNullOrEmpty()) {
            return subsOfferToken
        }
        // Scans every pricing phase of every offer and keeps the token of the offer that owns the
        // lowest single phase price; strict less-than keeps the first offer on ties. Example:
        // offer A with phases 0 (trial) and 9990000 micros and offer B with 4990000 micros gives
        // A, because its 0 phase is the lowest.
        var minPrice = Long.MAX_VALUE

        subscriptionOfferDetails.forEach { detail ->
            detail.pricingPhases.pricingPhaseList.forEach { pricingPhases ->
                if (pricingPhases.priceAmountMicros < minPrice) {
                    minPrice = pricingPhases.priceAmountMicros
                    subsOfferToken = detail.offerToken
                }
            }
        }
        return subsOfferToken
    }


    /**
     *
     * 发起支付
     * @param activity
     * @param skuDetail
     * @param gid
     * @param aid
     */
    fun launchPurchase(
        activity: Activity,
        skuDetail: SkuDetail,
        gid: String,
        aid: String,
        callback: IapCallback?
    ) {
        // Any exception while building params or launching the flow lands in the catch below and
        // is reported as error 4.
        try {
            val products = ArrayList<BillingFlowParams.ProductDetailsParams>()
            val params: BillingFlowParams.ProductDetailsParams
            // Subscription params carry the chosen offer token, while in-app products are passed
            // with their details only.
            if (BillingClient.ProductType.SUBS == skuDetail.productDetails.productType) {
                val offerToken = findSubsOfferToken(skuDetail.productDetails)
                params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetail.productDetails).setOfferToken(offerToken)
                    .build()
            } else {
                params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetail.productDetails).build()
            }
            products.add(params)
            Logger.debug("make purchase sku:${skuDetail.sku}, gid:${gid}, aid:${aid}")
            // A single product goes into each flow, and the anonymous listener below receives the
            // outcome of that flow.
            BillingClientHolder.getInstance().launchBillingFlow(
                activity,
                products,
                null,
                object : PurchaseListener {

                    override fun onSuccess(
                        result: MutableList<Purchase>
                    ) {

                        // When the SKU is empty, or is registered in neither SkuRegistry list, the
                        // result is only logged and no callback method is invoked.
                        if (skuDetail.sku.isEmpty()) {
                            Logger.log("IapManager", "make purchase success but sku is empty")
                        } else {
                            if (!SkuRegistry.subsSkus.contains(skuDetail.sku)
                                && !SkuRegistry.inappSkus.contains(skuDetail.sku)
                            ) {
                                Logger.log(
                                    "IapManager",
                                    "make purchase success but sku is not correct"
                                )
                            } else if (result.none {
                                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                                            && it.products.contains(skuDetail.sku)
                                }) {
                                Logger.log(
                                    "IapManager",
                                    "make purchase not completed ${skuDetail.sku}"
                                )
                                callback?.onFailed("purchase not completed")
                            } else {
                                Logger.log("IapManager", "make purchase success ${skuDetail.sku}")
                                // SkuStore is updated before the callback runs, and the whole
                                // result list is passed on, not only the matching purchase.
                                SkuStore.markPurchased(skuDetail.sku)
                                callback?.onSuccess(result)
                            }
                        }
                    }

                    override fun onFailed(result: String?) {
                        Logger.log("IapManager", "make purchase failed $result")
                        // Failures are classified by substrings of the message text. The
                        // user-canceled marker goes to onCanceled, and the already-owned marker
                        // marks the SKU purchased and goes to onAlreadyOwned. Anything else,
                        // including a null message, goes to onFailed.
                        if (result != null && result.contains("1 # User canceled")) {
                            // 用户手动取消
                            callback?.onCanceled()
                        } else if (result != null && result.contains("7 # Item already owned")) {
                            // 已经付费
                            SkuStore.markPurchased(skuDetail.sku)
                            callback?.onAlreadyOwned()
                        } else {
                            callback?.onFailed(result)
                        }
                    }

                    override fun onInitFailed(result: String?) {
                        Logger.log("IapManager", "make purchase init failed $result")
                        // A failure to set up the billing client is reported as error 3.
                        callback?.onError(IapError(3, result))
                    }

                }, gid, aid
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("IapManager", "make purchase exception ${e.message}")
            Log.d("IapManager", "makePurchase startBilling exception")
            callback?.onError(
                IapError(
                    4,
                    "makePurchase startBilling exception"
                )
            )
        }

    }


    /**
     *
     * 拿当前SkuStore中的 gid aid 进行 发起支付
     * @param activity
     * @param skuDetail
     */
    fun purchaseWithCurrentIds(
        activity: Activity,
        skuDetail: SkuDetail,
        callback: IapCallback?
    ) {
        // The ids are read at call time, so the values in SkuStore when the purchase starts are
        // the ones logged and passed to launchBillingFlow.
        val currentGid = SkuStore.getGid()
        val currentAid = SkuStore.getAid()
        launchPurchase(activity, skuDetail, currentGid, currentAid, callback)
    }


    /**
     * 通过 sku 支付
     *
     */
    fun purchaseBySku(
        activity: Activity,
        sku: String,
        callback: IapCallback?
    ) {

        // Connectivity is checked before the detail lookup. With no connected network the caller
        // gets error 1 and nothing else runs.
        if (!isNetworkAvailable(activity)) {
            Logger.log("IapManager", "make purchase net error")
            callback?.onError(IapError(1, "iap network error"))
            return
        }
        // Details are looked up in SkuStore, where the queries in queryPurchases save them. A SKU
        // with no stored details yields error 2 and no purchase is started.
        val skuDetails = SkuStore.getSkuDetail(sku)
        if (skuDetails == null) {
            Logger.log("IapManager", "makePurchase stop, skuDetails is null, try again later")
            callback?.onError(
                IapError(
                    2,
                    "makePurchase stop, skuDetails is null, try again later"
                )
            )
        } else {
            // Returns Unit; the return only ends this branch.
            return purchaseWithCurrentIds(
                activity = activity,
                skuDetail = skuDetails,
                callback = callback
            )
        }
    }


    /**
     * 获取产品信息
     * Obtain product information
     * @param context
     */
    fun queryPurchases(
        context: Context,
        listener: PurchaseQueryListener?
    ) {


        // Each product type is queried only when its SKU list is non-empty. Both detail queries
        // and the purchase query below start without waiting on one another, so they may finish in
        // any order.
        if (SkuRegistry.inappSkus.isNotEmpty()) {
            Logger.info("start query inapp_skus details ${SkuRegistry.inappSkus}")
            /**
             * 获取内购类似产品信息:商品价格，加价
             * Gets product information for purchase types
             */
            BillingClientHolder.getInstance().querySkuDetails(
                context,
                SkuRegistry.inappSkus,
                BillingClient.ProductType.INAPP,
                object :
                    SkuQueryListener {
                    override fun onSuccess(skuDetailList: List<ProductDetails>?) {
                        Logger.log("IapManager", "query inapp_skus success:$skuDetailList")
                        // A null or empty result is only logged, and saveSkuDetails is not called.
                        if (!skuDetailList.isNullOrEmpty()) {
                            SkuStore.saveSkuDetails(skuDetailList)
                        }
                    }

                    // Query failures are only logged, and the listener passed to queryPurchases is
                    // not told about them.
                    override fun onFailed(result: String?) {
                        Logger.log("IapManager", "query inapp_skus failed $result")
                    }

                    override fun onInitFailed(result: String?) {
                        Logger.log("IapManager", "initFailed inapp_skus  $result")
                    }
                })
        }

        if (SkuRegistry.subsSkus.isNotEmpty()) {
            Logger.info("start query subs_skus details ${SkuRegistry.subsSkus}")
            /**
             * 获取订阅类似产品信息:商品价格，加价
             * Gets product information for subscription types
             */
            BillingClientHolder.getInstance().querySkuDetails(
                context,
                SkuRegistry.subsSkus,
                BillingClient.ProductType.SUBS,
                object :
                    SkuQueryListener {
                    override fun onSuccess(skuDetailList: List<ProductDetails>?) {
                        Logger.log("IapManager", "query subs_skus success:$skuDetailList")
                        // Same handling as the in-app query; both product types are saved through
                        // the same SkuStore call.
                        if (!skuDetailList.isNullOrEmpty()) {
                            SkuStore.saveSkuDetails(skuDetailList)
                        }
                    }

                    override fun onFailed(result: String?) {
                        Logger.log("IapManager", "query subs_skus failed$result")
                    }

                    override fun onInitFailed(result: String?) {
                        Logger.log("IapManager", "initFailed subs_skus$result")
                    }
                })

        }


        /**
         * 查询购买列表
         * Query the list of purchases
         * 在新线程执行
         */
        thread(name = "queryPurchase") {
            // The purchase query is issued from a new thread named queryPurchase rather than from
            // the caller's thread.
            Logger.info("start queryPurchase")
            BillingClientHolder.getInstance().queryPurchases(
                context,
                object :
                    PurchaseQueryListener {
                    override fun onQueryResult(purchaseList: ArrayList<Purchase>?) {
                        Logger.info("query purchase success: ${purchaseList}")
                        // The caller's listener gets the raw list, including null, before SkuStore
                        // is updated.
                        listener?.onQueryResult(purchaseList)
                        if (purchaseList != null) {
                            val curlist = SkuStore.getPurchaseInfo().getPurchaseList()
                            Logger.info("query purchase success curlist: ${curlist}")
                            val newlist = mutableListOf<String>()
                            // Collects product ids from PURCHASED entries only, so pending
                            // purchases drop out, and a purchase that lists several products
                            // contributes each one. Example: A purchased with p1 and B pending
                            // with p2 gives [p1].
                            purchaseList.filter {
                                it.purchaseState == Purchase.PurchaseState.PURCHASED
                            }.forEach {
                                newlist.addAll(it.products)
                            }
                            Logger.info("query purchase success newlist: ${newlist}")
                            // Compares string forms, so the same ids in a different order count as
                            // a change and trigger a save, and an empty result replaces a
                            // non-empty stored list. An identical list is not rewritten.
                            if (curlist.toString() != newlist.toString()) {
                                SkuStore.savePurchases(newlist)
                                Logger.log(
                                    "IapManager",
                                    "query purchase success update list $newlist"
                                )
                            }
                        }
                    }

                    override fun onQueryFailed(result: String?) {
                        Logger.log("IapManager", "query purchase failed $result")
                        // Failures pass to the caller's listener unchanged, and the stored
                        // purchase list is left as it is.
                        listener?.onQueryFailed(result)
                    }

                    override fun onInitFailed(result: String?) {
                        Logger.log(
                            "IapManager",
                            "query purchase init failed $result"
                        )
                        listener?.onInitFailed(result)
                    }
                })
        }

    }

}
