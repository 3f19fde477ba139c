package com.google.firebase.auth;

/** Stand-in (Firebase Auth is not served): the operation needs a recent sign-in. */
public class r_2 extends FirebaseAuthException {
    public r_2(String errorCode, String message) {
        super(errorCode, message);
    }
}
