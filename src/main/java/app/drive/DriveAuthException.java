package app.drive;

import android.content.Intent;

import java.io.IOException;

/** Drive needs the user to (re)authorise: the intent starts the Google sign-in. */
public class DriveAuthException extends IOException {
    private final Intent intent;

    public DriveAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
