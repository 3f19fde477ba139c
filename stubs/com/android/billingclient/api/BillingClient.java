// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// There is no store: it answers unpaid (no purchases, no product details) and a purchase flow
// ends cancelled. Only tests may hand it purchases (BillingClient.testPurchases).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /** Purchases the store holds for this user, by product type; empty unless a test fills it. */
    public static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
    }

    public BillingResult isFeatureSupported(String feature) {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        // No catalogue: no product has details.
        l.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), Collections.<ProductDetails>emptyList());
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> owned = testPurchases.get(params.getProductType());
        l.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""),
                owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        l.onPurchaseHistoryResponse(BillingResult.of(BillingResponseCode.OK, ""), Collections.<PurchaseHistoryRecord>emptyList());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        for (List<Purchase> owned : testPurchases.values()) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                    it.remove();
                    l.onConsumeResponse(BillingResult.of(BillingResponseCode.OK, ""), params.getPurchaseToken());
                    return;
                }
            }
        }
        l.onConsumeResponse(BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.getPurchaseToken());
    }

    /** The flow opens and the user backs out: it ends cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> listener.onPurchasesUpdated(
                BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return BillingResult.of(BillingResponseCode.OK, "");
    }
}
