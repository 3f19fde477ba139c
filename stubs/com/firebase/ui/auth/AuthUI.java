package com.firebase.ui.auth;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import standin.GoogleAccountStandIn;

/**
 * Stand-in (firebase-ui-auth cannot be had: its POM imports a Firebase BOM that is not served):
 * signing out ends the Firebase stand-in's session and forgets the Google account.
 */
public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        GoogleAccountStandIn.signOut(context);
        return Tasks.forResult(null);
    }
}
