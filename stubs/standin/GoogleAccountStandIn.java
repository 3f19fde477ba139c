package standin;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

/**
 * Stand-in for the Google sign-in screen (sign-in services are not rebuilt, and play-services'
 * SignInHubActivity needs Google Play services, which neither Robolectric nor a bare device
 * has): records the given account as signed in, in play-services-auth's own holder and store, so that
 * GoogleSignIn.getLastSignedInAccount answers it as after a real sign-in.
 */
public final class GoogleAccountStandIn {
    private GoogleAccountStandIn() {
    }

    public static GoogleSignInAccount signIn(Context context, String email) {
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
        // zbn is play-services-auth's signed-in account holder (saved to its Storage as well).
        zbn.zbc(context).zbe(new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build(),
                account);
        return account;
    }

    public static void signOut(Context context) {
        zbn.zbc(context).zbd();
    }
}
