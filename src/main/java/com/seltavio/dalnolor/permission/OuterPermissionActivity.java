package com.seltavio.dalnolor.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppState;
import app.text.StringDecoder;

/**
 * Opens the maker's permission screen that an auto-start guide step hands on (the step's intent
 * comes as an extra) from a screen of the app's own, then closes.
 */
public class OuterPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(StringDecoder.decode("", ""));
        if (target != null) {
            try {
                AppState.getInstance().isVisible = false;
                startActivity(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
