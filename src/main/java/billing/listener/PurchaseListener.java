package billing.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onSuccess(List<Purchase> result);

    void onFailed(String result);

    void onInitFailed(String result);
}
