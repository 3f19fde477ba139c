package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.seltavio.dalnolor.R;

import app.assetcache.ThemeUtils;
import app.backup2.ContextMessenger;
import app.common.AppSettings;
import app.common.SettingsStore;

import billing.BillingManager;
import billing.PurchaseDialogBase;

import billing.client.BillingClientHolder;
import billing.listener.PurchaseQueryListener;

import init.ActivityInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewUserRemoveAdActivity extends PurchaseDialogBase {
    public ProgressDialog progressDialog;

    private boolean waitingForPurchase = false;
    private final int counter = 0;
    private final Handler dismissHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void startForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, NewUserRemoveAdActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityTag() {
        this.tag = StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {
        this.themeStyle = 1;
        super.initViews();

        View back = findViewById(R.id.button);
        back.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                handleBackPress();
            }

        });

        TextView tvTitle = findViewById(R.id.view);
        String productAccess = getString(R.string.new_user_remove_ad_product_access);
        String pName = StringDecoder.decode("", "");
        String productExtra = getString(R.string.new_user_remove_ad_product_extra);
        tvTitle.setText(productAccess + pName + productExtra);

        final String price = BillingManager.priceForCode(10);
        final TextView tvOneTime = findViewById(R.id.tv_one_time);
        tvOneTime.setText(price);
        View oneTime = findViewById(com.seltavio.dalnolor.R.id.oneTime);
        oneTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                waitingForPurchase = true;
                showPurchaseDialog(NewUserRemoveAdActivity.this, 10);
            }
        });

        final TextView tvPrice2 = findViewById(com.seltavio.dalnolor.R.id.one_time_pay_price);
        tvPrice2.setText(price + " " + getString(R.string.new_user_remove_ad_tv_price2));

        View cross = findViewById(com.seltavio.dalnolor.R.id.cross);
        cross.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                handleBackPress();
            }

        });

        View restore = findViewById(com.seltavio.dalnolor.R.id.restore);
        restore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(NewUserRemoveAdActivity.this, ThemeUtils.getDialogTheme(NewUserRemoveAdActivity.this));
                progressDialog.setMessage(getString(R.string.new_user_remove_ad_message));
                progressDialog.show();
                BillingClientHolder.getInstance().queryPurchases(NewUserRemoveAdActivity.this, new PurchaseQueryListener() {

                    @Override
                    public void onQueryResult(ArrayList<Purchase> list) {
                        for (int i = 0; i < list.size(); i++) {
                            Purchase purchase = list.get(i);
                            if (purchase.getProducts().contains(StringDecoder.decode("", ""))) {
                                AppSettings.savePurchaseType(NewUserRemoveAdActivity.this, 10);
                                setResult(Activity.RESULT_OK);
                                handleBackPress();
                                return;
                            } else if (purchase.getProducts().contains(StringDecoder.decode("", ""))) {
                                AppSettings.savePurchaseType(NewUserRemoveAdActivity.this, 11);
                                setResult(Activity.RESULT_OK);
                                handleBackPress();
                                return;
                            } else if (purchase.getProducts().contains(StringDecoder.decode("", ""))) {
                                AppSettings.savePurchaseType(NewUserRemoveAdActivity.this, 12);
                                setResult(Activity.RESULT_OK);
                                handleBackPress();
                                return;
                            }
                        }
                        dismissHandler.sendEmptyMessage(0);

                    }

                    @Override
                    public void onQueryFailed(String str) {
                        ContextMessenger.showMessageWithExtra(new WeakReference<>(NewUserRemoveAdActivity.this), getString(R.string.auth_method_picker_toast_5), "");
                        dismissHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onInitFailed(String str) {
                        ContextMessenger.showMessageWithExtra(new WeakReference<>(NewUserRemoveAdActivity.this), getString(R.string.auth_method_picker_toast_5), "");
                        dismissHandler.sendEmptyMessage(0);
                    }

                });
            }

        });

        TextView tvContinueFree = findViewById(com.seltavio.dalnolor.R.id.tv_continue_free);
        SpannableStringBuilder spannableContinue = new SpannableStringBuilder();
        String featureFree = getString(R.string.new_user_remove_ad_feature_free);
        String continueTxt = getString(R.string.new_user_remove_ad_continue_txt);
        spannableContinue.append(featureFree).append(" ").append(continueTxt);
        spannableContinue.setSpan(new StyleSpan(Typeface.BOLD),0, featureFree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContinueFree.setText(spannableContinue);
    }

    public void initTitle() {
        setTitle("");
    }

    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_remove_ad);
        initData();
        initViews();
        initTitle();
        ActivityInitializer.track(this);
        ActivityInitializer.init(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(waitingForPurchase){
            waitingForPurchase = false;
            if(SettingsStore.isCachedRefreshOn(this)){
                setResult(Activity.RESULT_OK);
                handleBackPress();
            }
        }
    }
}
