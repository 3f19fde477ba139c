package com.seltavio.dalnolor.ads.vib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

/**
 * The full-screen ad shown on leaving the entry screen: it shows the app's full-screen ad and
 * closes once that is done, or at once when no ad is ready.
 */
public class VibratorAdActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VibratorAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().show(this, shown -> finish());
    }
}
