package app.consent;

public interface ConsentFormListener {
    void onConsentAccepted();

    void onFormOpened();

    void onFormLoadFailed(String error);

    void onDismissed(int code);
}
