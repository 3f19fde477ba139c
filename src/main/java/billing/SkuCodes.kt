/*
 * Maps the integer product codes 10 to 13 kept in settings to decoded store product ids and back,
 * and supplies fallback price labels for codes 10 to 12.
 */
package billing

import app.text.StringDecoder.decode

object SkuCodes {
    @JvmField
    val sku10: String = decode("", "")
    @JvmField
    val sku11: String = decode("", "")
    @JvmField
    val sku12: String = decode("", "")
    @JvmField
    val skuAlt: String = decode("", "")
    @JvmField
    val sku13: String = decode("", "")

    private val subscriptionSkus: List<String> = listOf(
        decode("", ""),
        decode("", ""),
        decode("", "")
    )

    // Fallback price label shown when no product details are loaded
    fun labelForCode(id: Int): String {
        return when (id) {
            10 -> decode("", "")
            11 -> decode("", "")
            12 -> decode("", "")
            else -> ""
        }
    }

    // Returns -1 for an unknown sku
    fun codeForSku(sku: String): Int {
        return when (sku) {
            sku10 -> 10
            sku11 -> 11
            sku12 -> 12
            sku13 -> 13
            else -> -1
        }
    }

    /**
     * Inverse of codeForSku for codes 10 to 13; any other code yields an empty string, which
     * callers pass on as the sku unchanged.
     */
    fun skuForCode(productId: Int): String {
        return when (productId) {
            10 -> sku10
            11 -> sku11
            12 -> sku12
            13 -> sku13
            else -> ""
        }
    }
}
