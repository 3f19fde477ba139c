package billing.listener;

public interface ConsumeListener {
    void onConsumeSuccess(String purchaseToken);

    void onConsumeFailed(String error);

    void onInitFailed(String error);
}
