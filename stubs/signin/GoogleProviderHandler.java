package signin;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import auth.GoogleSignInBuilder;
import auth.SignInResponse;

import com.firebase.ui.auth.viewmodel.idp.c_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import standin.GoogleAccountStandIn;

/**
 * Stand-in (FirebaseUI is not served; sign-in services are not rebuilt): Google sign-in yields
 * the account named by the system property "standin.google.account" (by default
 * "user@localhost") at once, signed in as play-services-auth would record it.
 */
public class GoogleProviderHandler extends c_2<GoogleProviderHandler.Params> {
    public static final String ACCOUNT_PROPERTY = "standin.google.account";

    public static class Params {
        public final GoogleSignInBuilder.IdpConfig config;

        public Params(GoogleSignInBuilder.IdpConfig config) {
            this.config = config;
        }
    }

    public GoogleProviderHandler(@NonNull Application application) {
        super(application);
    }

    @Override
    public void p(Activity activity) {
        String email = System.getProperty(ACCOUNT_PROPERTY, "user@localhost");
        GoogleSignInAccount account = GoogleAccountStandIn.signIn(activity, email);
        setResult(SignInResponse.success("google.com", account.getEmail(), account.getDisplayName()));
    }
}
