package onboarding;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;

import auth.GoogleSignInBuilder;

/**
 * The welcome screen's "skip": the user goes on to the guide without a cloud account, so an
 * account left signed in (a sign-in started and not carried through) is signed out first, as
 * the welcome screen does itself before it starts a sign-in.
 */
public class AskConceiveLauncher {
    private static AskConceiveLauncher instance;

    public static synchronized AskConceiveLauncher getInstance() {
        if (instance == null) {
            instance = new AskConceiveLauncher();
        }
        return instance;
    }

    public void launch(Activity activity) {
        GoogleSignInBuilder.builder().clearClient(activity);
        FirebaseAuth.getInstance().p();
    }
}
