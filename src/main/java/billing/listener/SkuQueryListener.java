package billing.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface SkuQueryListener {
    void onSuccess(List<ProductDetails> skuDetailList);

    void onFailed(String result);

    void onInitFailed(String result);
}
