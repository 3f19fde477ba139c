package model;

/** Stand-in (FirebaseUI is not served): the user left a sign-in without finishing it. */
public class SignInCancelledException extends Exception {
    public SignInCancelledException() {
        super("Sign-in cancelled by user");
    }
}
