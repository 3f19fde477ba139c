package com.seltavio.dalnolor.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.base2.BaseActivity;
import app.text.StringDecoder;
import app.backup2.DisplayUtil;
import app.backup2.ViewStyler;

import com.seltavio.dalnolor.R;

public class LoginTipActivity extends BaseActivity {
    private RelativeLayout contentLayout;

    private View statusBarView, navBarView;

    private void dismiss() {
        if (launching) {
            return;
        }
        markLaunching();
        systemUiMode = 0;
        applySystemBars();

        statusBarView.setBackgroundResource(R.color.col_63);

        finish();
        overridePendingTransition(0, R.anim.bottom_translate_out);
    }

    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginTipActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    public void initViews() {
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK));
        statusBarView = findViewById(R.id.bar_status_bar);
        statusBarView.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        // The outside area only dismisses after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                statusBarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }, 400);

        navBarView = findViewById(R.id.navigate_bar);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_cloud_sync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                dismiss();
            }
        });

        contentLayout = findViewById(R.id.ll_content);
    }

    public void initData() {
    }

    public void applyInsets() {
        navBarView.setPadding(0, 0, 0, DisplayUtil.getNavBarHeight(this));
        ViewCompat.setOnApplyWindowInsetsListener(contentLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), inset.bottom);
                return insets;
            }
        });
        ViewStyler.applyStyle(this, navBarView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        systemUiMode = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_tip_activity);
        initData();
        initViews();
        applyInsets();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
