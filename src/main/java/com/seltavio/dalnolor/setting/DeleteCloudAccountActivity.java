package com.seltavio.dalnolor.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.chart.IntroPagerAdapter;
import app.dialog2.FeedbackDialog;
import app.analytics.EventLogger;
import app.base2.BaseActivity2;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class DeleteCloudAccountActivity extends BaseActivity2 {
    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, DeleteCloudAccountActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();

        ViewPager viewPager = findViewById(R.id.viewPagerOnboarding);
        DotsIndicator indicator = findViewById(R.id.dots_indicator);
        viewPager.setAdapter(new IntroPagerAdapter(this));
        indicator.setViewPager(viewPager);

        TextView tv = findViewById(R.id.tv_cloud_desc);
        tv.setText(getString(R.string.cloud_delete_desc) + StringDecoder.decode("", ""));

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) {
                    return;
                }
                markLaunching();
                EventLogger.logEvent(DeleteCloudAccountActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                new FeedbackDialog(DeleteCloudAccountActivity.this, new FeedbackDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        setResult(RESULT_OK);
                        handleBackPress();
                    }
                }).show();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(DeleteCloudAccountActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                handleBackPress();
            }
        });
    }

    public void initData() {
    }

    public void hideTitle() {
        setTitle("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_cloud_account_activity);
        initData();
        applyToolbarAndBackground();
        hideTitle();
    }
}
