package billing.listener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public interface PurchaseQueryListener {
    void onQueryResult(ArrayList<Purchase> purchases);

    void onQueryFailed(String error);

    void onInitFailed(String error);
}
