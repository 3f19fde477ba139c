package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.assetcache.ThemeUtils;

import com.seltavio.dalnolor.R;

public class SwitchActivity extends BaseActivity2 {
    private String title = "";
    private static final String EXTRA_TITLE = StringDecoder.decode("", "");

    public static void launch(Activity activity, String title) {
        Intent intent = new Intent(activity, SwitchActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();

        String tip = StringDecoder.decode("", "") + getString(R.string.customer_support)
                + StringDecoder.decode("", "");
        String welcomeText = getString(R.string.switch_tip, tip);

        TextView mTvTip = findViewById(R.id.tv_tip);
        TextView mTvNext = findViewById(R.id.tv_next);
        mTvTip.setText(Html.fromHtml(welcomeText));
        mTvNext.setText(getString(R.string.next) + StringDecoder.decode("", ""));
        int mThemeColor = ThemeUtils.getThemeColor(this);
        mTvTip.setTextColor(mThemeColor);
        mTvNext.setTextColor(mThemeColor);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void readIntentExtras() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        setResult(Activity.RESULT_OK);
    }

    public void updateTitle() {
        setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swtich);

        applyToolbarAndBackground();
        readIntentExtras();
        updateTitle();
    }
}
