package com.seltavio.dalnolor.setting;

import app.backup2.DisplayUtil;
import app.common.SettingsStore;
import billing.BillingManager;
import billing.PurchaseDialogBase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.seltavio.dalnolor.R;

public class RemoveAdActivity extends PurchaseDialogBase {

    private boolean pendingCheck = false;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RemoveAdActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContent() {
        tag = app.text.StringDecoder.decode("", "");
    }


    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();
        findViewById(R.id.btn_remove).setOnClickListener(v -> handleBackPress());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        height = DisplayUtil.pxToDp(this, height);
        if (height < 700) {
            findViewById(R.id.ll_banner).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_banner).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            pendingCheck = true;
            showPurchaseDialog(this, 11);
        });
        ((TextView) findViewById(R.id.remove_price)).setText(getString(R.string.remove_ad).toUpperCase());
        ((TextView) findViewById(R.id.ad_price)).setText(BillingManager.priceForCode(11));

        findViewById(R.id.btn_close).setOnClickListener(v -> finish());

    }

    public void initExtras() {

    }

    public void initTitle() {
        setTitle("");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ad);
        initExtras();
        applyToolbarAndBackground();
        initTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingCheck) {
            pendingCheck = false;
            if (SettingsStore.isCachedRefreshOn(this)) finish();
        }
    }
}
