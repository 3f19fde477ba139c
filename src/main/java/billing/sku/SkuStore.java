package billing.sku;

import com.android.billing.data.SkuDetail;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Store product details, the products bought, and the ids a purchase is made with. */
public class SkuStore {
    public static final SkuStore instance = new SkuStore();

    private static final Map<String, SkuDetail> skuDetails = new LinkedHashMap<>();
    private static final PurchaseInfo purchaseInfo = new PurchaseInfo();
    private String appInstanceId = "";
    private String advertisingId = "";

    public static synchronized SkuDetail getSkuDetail(String sku) {
        return skuDetails.get(sku);
    }

    public static synchronized void saveSkuDetails(List<ProductDetails> details) {
        for (ProductDetails detail : details) {
            skuDetails.put(detail.getProductId(), new SkuDetail(detail.getProductId(), priceOf(detail), detail));
        }
    }

    // A one-time product's price, or a subscription's first paid phase
    private static String priceOf(ProductDetails detail) {
        if (BillingClient.ProductType.INAPP.equals(detail.getProductType())) {
            ProductDetails.OneTimePurchaseOfferDetails offer = detail.getOneTimePurchaseOfferDetails();
            return offer == null ? null : offer.getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = detail.getSubscriptionOfferDetails();
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                    if (phase.getPriceAmountMicros() > 0) {
                        return phase.getFormattedPrice();
                    }
                }
            }
        }
        return null;
    }

    public static PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public static void savePurchases(List<String> products) {
        purchaseInfo.setPurchaseList(products);
    }

    public static void markPurchased(String sku) {
        purchaseInfo.add(sku);
    }

    public static String getGid() {
        return instance.appInstanceId;
    }

    public static String getAid() {
        return instance.advertisingId;
    }

    /** Keeps an id already set unless replace is true. */
    public synchronized void setAppInstanceId(String id, boolean replace) {
        if (replace || appInstanceId.isEmpty()) {
            appInstanceId = id;
        }
    }

    public synchronized void setAdvertisingId(String id, boolean replace) {
        if (replace || advertisingId.isEmpty()) {
            advertisingId = id;
        }
    }

    public static class PurchaseInfo {
        private final List<String> purchaseList = new ArrayList<>();

        public synchronized List<String> getPurchaseList() {
            return new ArrayList<>(purchaseList);
        }

        synchronized void setPurchaseList(List<String> products) {
            purchaseList.clear();
            purchaseList.addAll(products);
        }

        synchronized void add(String sku) {
            if (!purchaseList.contains(sku)) {
                purchaseList.add(sku);
            }
        }
    }
}
