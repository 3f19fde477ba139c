package com.seltavio.dalnolor.iap.v11.custom

import android.app.Activity
import android.content.Intent
import billing.BillingManager

/**
 * The purchase side of BasePremiumActivity, on the app's billing code (BillingManager): starts
 * the purchase of a product code (10-13, as SkuCodes names them) and, when the screen comes back
 * from the store, checks the purchases again so a premium or remove-ads purchase takes effect.
 * Play Billing hands purchases to its listener, not to onActivityResult.
 */
class PremiumHelper(private var activity: Activity?) {
    private var purchaseStarted = false

    fun launchPurchase(activity: Activity, requestCode: Int) {
        purchaseStarted = true
        BillingManager.purchaseByCode(activity, requestCode)
    }

    /** No activity result carries a purchase; false: not this helper's. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun onResume() {
        if (shouldRefresh()) {
            refreshPurchases()
        }
    }

    /** Due once a purchase was started since the last check. */
    fun shouldRefresh(): Boolean = purchaseStarted && activity != null

    fun refreshPurchases() {
        val host = activity ?: return
        purchaseStarted = false
        BillingManager.checkIapStatus(host) { }
    }

    fun onDestroy() {
        activity = null
    }
}
