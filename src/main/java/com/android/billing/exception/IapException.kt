/*
 * Exception that carries a numeric billing error code; the companion defines four codes, numbered
 * 1 to 4.
 */
package com.android.billing.exception

class IapException(val iapErrorCode: Int, message: String ? = null) : Exception(message) {
    companion object {
        const val ERROR_NETWORK_UNAVAILABLE = 1
        const val ERROR_SKU_EMPTY = 2
        const val ERROR_BILLING_INIT_FAILED = 3
        const val ERROR_START_BILLING = 4
    }
}
