/*
 * Receives purchase outcomes from IapManager; onCanceled and onFailed default to no-ops, and
 * implementers must supply the others.
 */
package billing.iap

import com.android.billingclient.api.Purchase
import billing.error.IapError

/**
 * description ： 真实的业务回调
 */
interface IapCallback {
    fun onSuccess(purchases: List<Purchase?>?)

    fun onCanceled() {}

    fun onAlreadyOwned()

    fun onError(it: IapError?)

    fun onFailed(desc: String?) {}

}
