package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in (firebase-ui-auth's POM imports a Firebase BOM that is not served, and sign-in
 * services are not rebuilt): FirebaseUI's entry screen. Started, it ends at once as cancelled.
 */
public class KickoffActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
