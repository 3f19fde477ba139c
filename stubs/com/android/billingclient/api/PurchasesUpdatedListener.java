// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// There is no store: it answers unpaid (no purchases, no product details) and a purchase flow
// ends cancelled. Only tests may hand it purchases (BillingClient.testPurchases).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, java.util.List<Purchase> purchases);
}
