/*
 * Lets activities built on BaseActivity2 start a purchase by product code through BillingManager
 * in a single call.
 */
package billing

import androidx.appcompat.app.AppCompatActivity
import app.base2.BaseActivity2

abstract class PurchaseDialogBase : BaseActivity2() {
    fun showPurchaseDialog(activity: AppCompatActivity, productId: Int) {
        BillingManager.purchaseByCode(activity, productId)
    }
}
