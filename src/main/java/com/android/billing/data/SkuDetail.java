package com.android.billing.data;

import com.android.billingclient.api.ProductDetails;

/** A product's store details with its id and the price shown for it. */
public class SkuDetail {
    public final String sku;
    public final String price;
    public final ProductDetails productDetails;

    public SkuDetail(String sku, String price, ProductDetails productDetails) {
        this.sku = sku;
        this.price = price;
        this.productDetails = productDetails;
    }
}
