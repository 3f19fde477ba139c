package billing.client;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import billing.listener.ConsumeListener;
import billing.listener.PurchaseHistoryListener;
import billing.listener.PurchaseListener;
import billing.listener.PurchaseQueryListener;
import billing.listener.SkuQueryListener;
import billing.listener.SupportCheckListener;

/** Holds the one billing client: connects it on demand and turns its answers into the listeners' calls. */
public class BillingClientHolder {
    private static final BillingClientHolder instance = new BillingClientHolder();

    private BillingClient client;
    private PurchaseListener purchaseListener;

    public static BillingClientHolder getInstance() {
        return instance;
    }

    private static String describe(BillingResult result) {
        return result.getResponseCode() + " # " + result.getDebugMessage();
    }

    private interface Connected {
        void run(BillingClient client);

        void onInitFailed(String error);
    }

    private synchronized void connect(Context context, Connected action) {
        if (client != null && client.isReady()) {
            action.run(client);
            return;
        }
        if (client == null) {
            client = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener((result, purchases) -> {
                        PurchaseListener listener = purchaseListener;
                        purchaseListener = null;
                        if (listener == null) {
                            return;
                        }
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            listener.onSuccess(purchases);
                        } else {
                            listener.onFailed(describe(result));
                        }
                    })
                    .enablePendingPurchases()
                    .build();
        }
        final BillingClient c = client;
        c.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    action.run(c);
                } else {
                    action.onInitFailed(describe(result));
                }
            }
        });
    }

    public void querySkuDetails(Context context, List<String> skus, String productType, SkuQueryListener listener) {
        connect(context, new Connected() {
            @Override
            public void run(BillingClient client) {
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String sku : skus) {
                    products.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku).setProductType(productType).build());
                }
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                        (result, details) -> {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                listener.onSuccess(details);
                            } else {
                                listener.onFailed(describe(result));
                            }
                        });
            }

            @Override
            public void onInitFailed(String error) {
                listener.onInitFailed(error);
            }
        });
    }

    /** The in-app purchases and subscriptions owned, in one list. */
    public void queryPurchases(Context context, PurchaseQueryListener listener) {
        connect(context, new Connected() {
            @Override
            public void run(BillingClient client) {
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(), (inappResult, inapp) -> {
                    if (inappResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onQueryFailed(describe(inappResult));
                        return;
                    }
                    client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS).build(), (subsResult, subs) -> {
                        if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            listener.onQueryFailed(describe(subsResult));
                            return;
                        }
                        ArrayList<Purchase> all = new ArrayList<>(inapp);
                        all.addAll(subs);
                        listener.onQueryResult(all);
                    });
                });
            }

            @Override
            public void onInitFailed(String error) {
                listener.onInitFailed(error);
            }
        });
    }

    public void launchBillingFlow(Activity activity, List<BillingFlowParams.ProductDetailsParams> products,
                                  String oldPurchaseToken, PurchaseListener listener, String gid, String aid) {
        connect(activity, new Connected() {
            @Override
            public void run(BillingClient client) {
                purchaseListener = listener;
                BillingResult result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(products)
                        .setObfuscatedAccountId(gid)
                        .setObfuscatedProfileId(aid)
                        .build());
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    purchaseListener = null;
                    listener.onFailed(describe(result));
                }
            }

            @Override
            public void onInitFailed(String error) {
                listener.onInitFailed(error);
            }
        });
    }

    public void consumePurchase(Context context, Purchase purchase, ConsumeListener listener) {
        connect(context, new Connected() {
            @Override
            public void run(BillingClient client) {
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (result, token) -> {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                listener.onConsumeSuccess(token);
                            } else {
                                listener.onConsumeFailed(describe(result));
                            }
                        });
            }

            @Override
            public void onInitFailed(String error) {
                listener.onInitFailed(error);
            }
        });
    }

    public void checkSupport(Context context, String feature, SupportCheckListener listener) {
        connect(context, new Connected() {
            @Override
            public void run(BillingClient client) {
                listener.onSupportResult(client.isFeatureSupported(feature).getResponseCode()
                        == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onInitFailed(String error) {
                listener.onInitFailed(error);
            }
        });
    }

    public void queryHistory(Context context, String productType, PurchaseHistoryListener listener) {
        connect(context, new Connected() {
            @Override
            public void run(BillingClient client) {
                client.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build(),
                        (result, records) -> {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                listener.onHistoryResult(records == null ? null : new ArrayList<PurchaseHistoryRecord>(records));
                            } else {
                                listener.onHistoryFailed(describe(result));
                            }
                        });
            }

            @Override
            public void onInitFailed(String error) {
                listener.onHistoryInitFailed(error);
            }
        });
    }
}
