package auth;

import android.content.Intent;

/**
 * Stand-in (FirebaseUI is not served): the outcome of one provider sign-in, either the account
 * the provider handed back or the error that ended it.
 */
public class SignInResponse {
    public static final String EXTRA_PROVIDER = "extra_idp_provider";
    public static final String EXTRA_EMAIL = "extra_idp_email";
    public static final String EXTRA_NAME = "extra_idp_name";

    private final String providerType;
    private final String email;
    private final String displayName;
    private final Exception error;

    private SignInResponse(String providerType, String email, String displayName, Exception error) {
        this.providerType = providerType;
        this.email = email;
        this.displayName = displayName;
        this.error = error;
    }

    public static SignInResponse success(String providerType, String email, String displayName) {
        return new SignInResponse(providerType, email, displayName, null);
    }

    public static SignInResponse from(Exception e) {
        return new SignInResponse(null, null, null, e);
    }

    /** The response a sign-in screen handed back in its result intent, or null. */
    public static SignInResponse fromResultIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_PROVIDER) == null) return null;
        return success(data.getStringExtra(EXTRA_PROVIDER), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_NAME));
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Exception getError() {
        return error;
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        if (isSuccessful()) {
            intent.putExtra(EXTRA_PROVIDER, providerType);
            intent.putExtra(EXTRA_EMAIL, email);
            intent.putExtra(EXTRA_NAME, displayName);
        }
        return intent;
    }
}
