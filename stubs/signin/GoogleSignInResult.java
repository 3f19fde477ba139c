package signin;

import android.content.Intent;

import auth.SignInResponse;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in (FirebaseUI is not served): reads the sign-in screen's result and makes sure the
 * account it names is the Firebase Auth stand-in's user.
 */
public final class GoogleSignInResult {
    private GoogleSignInResult() {
    }

    public static SignInResponse handleResult(Intent data) {
        SignInResponse response = SignInResponse.fromResultIntent(data);
        if (response != null && FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signIn(response.getProviderType(), response.getEmail(),
                    response.getDisplayName(), null);
        }
        return response;
    }
}
