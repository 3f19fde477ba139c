package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in (Firebase Auth is not served; sign-in services are not rebuilt): holds the user that
 * the app's sign-in stand-ins signed in, in memory, until signOut(). e() and p() are
 * getCurrentUser() and signOut() under the names some callers use.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public FirebaseUser e() {
        return getCurrentUser();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public void p() {
        signOut();
    }

    /** Signs in the account a provider handed back; the uid is derived from provider and email. */
    public synchronized FirebaseUser signIn(String providerId, String email, String displayName, Uri photoUrl) {
        String uid = Integer.toHexString((providerId + ":" + email).hashCode());
        currentUser = new FirebaseUser(uid, email, displayName, photoUrl, providerId);
        return currentUser;
    }
}
