// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// There is no store: it answers unpaid (no purchases, no product details) and a purchase flow
// ends cancelled. Only tests may hand it purchases (BillingClient.testPurchases).
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws org.json.JSONException {
        this.purchase = new Purchase(jsonPurchaseInfo, signature);
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }
}
