package billing.listener;

public interface SupportCheckListener {
    void onSupportResult(boolean supported);

    void onInitFailed(String error);
}
