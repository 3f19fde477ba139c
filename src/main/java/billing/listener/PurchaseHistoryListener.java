package billing.listener;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.ArrayList;

public interface PurchaseHistoryListener {
    void onHistoryResult(ArrayList<PurchaseHistoryRecord> records);

    void onHistoryFailed(String error);

    void onHistoryInitFailed(String error);
}
