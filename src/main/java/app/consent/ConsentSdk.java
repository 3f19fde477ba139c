package app.consent;

import android.app.Activity;

/**
 * Asks for the user's consent to ads where the law needs it. No consent is required in this
 * build (no consent service answers it), so no form opens and the request counts as accepted.
 */
public class ConsentSdk {
    private static final ConsentSdk instance = new ConsentSdk();

    public static ConsentSdk getInstance() {
        return instance;
    }

    public void showForm(Activity activity, ConsentFormListener listener) {
        listener.onConsentAccepted();
    }

    /** Opens the privacy options again: with no consent required there are none to show. */
    public void show(Activity activity) {
    }

    /** Forgets the consent given: none is stored. */
    public void reset() {
    }
}
