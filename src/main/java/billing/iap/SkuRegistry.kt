/*
 * Holds the in-app and subscription SKU ids that IapManager queries and checks purchases against;
 * the add methods skip duplicates and return the registry for chaining.
 */
package billing.iap

/**
 * 内购和订阅 SKU 列表
 */
object SkuRegistry {

    val inappSkus = mutableListOf<String>()
    val subsSkus = mutableListOf<String>()



    fun addInappSkus(vararg skus: String): SkuRegistry {
        for ( skuId in skus) {
            if(!inappSkus.contains(skuId)) {
                inappSkus.add(skuId)
            }
        }
        return this
    }

    fun addSubsSkus(vararg skus: String): SkuRegistry {
        for ( skuId in skus) {
            if(!subsSkus.contains(skuId)) {
                subsSkus.add(skuId)
            }
        }
        return this
    }

   

}
