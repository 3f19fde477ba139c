package com.google.firebase.auth;

/** Stand-in (Firebase Auth is not served): the account no longer exists or is disabled. */
public class p_2 extends FirebaseAuthException {
    public p_2(String errorCode, String message) {
        super(errorCode, message);
    }
}
