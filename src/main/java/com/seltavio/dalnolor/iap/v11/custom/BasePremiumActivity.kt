/*
 * Keeps one PremiumHelper alive from onCreate to onDestroy, forwarding purchase launches, activity
 * results and resume events to it.
 */
package com.seltavio.dalnolor.iap.v11.custom

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seltavio.dalnolor.ToolbarActivity

abstract class BasePremiumActivity : ToolbarActivity() {
    /**
     * Null before onCreate and after onDestroy, so each forwarding method does nothing outside
     * that window.
     */
    private var premiumHelper: PremiumHelper? = null
    fun launchPurchase(activity: AppCompatActivity, requestCode: Int) {
        if (premiumHelper != null) {
            premiumHelper?.launchPurchase(activity, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (premiumHelper != null) {
            premiumHelper?.handleActivityResult(requestCode, resultCode, data)
        }
        // The helper sees the result first, and the superclass call runs whether or not a helper
        // exists.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        premiumHelper = PremiumHelper(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (premiumHelper != null) {
            premiumHelper?.onDestroy()
        }
        // Clearing the reference makes later calls skip the destroyed helper.
        premiumHelper = null
    }

    override fun onResume() {
        super.onResume()
        if (premiumHelper != null) {
            premiumHelper?.onResume()
        }
    }

    fun refreshPurchases() {
        // Refreshes only when shouldRefresh returns true; a null helper compares as not true.
        if (premiumHelper != null && premiumHelper?.shouldRefresh() == true) {
            premiumHelper?.refreshPurchases()
        }
    }
}
