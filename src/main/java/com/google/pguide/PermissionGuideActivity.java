package com.google.pguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.widget.ProgressBar;
import com.google.pguide.bean.PermissionIntent;

import com.seltavio.dalnolor.R;
import guide.GuideSharedState;
import app.backup2.AppUtils;
import app.backup2.DisplayUtil;
import app.util2.StatusBarStyle;
import guideutils.RomUtils;

public class PermissionGuideActivity extends AppCompatActivity {

    private WebView webView;
    private PermissionIntent permissionIntent;
    private ProgressBar progressBar;

    private boolean commonWeb;

    public static void launch(Activity activity, String url, PermissionIntent permissionIntent, boolean commonWeb, int requestCode) {
        Intent intent = new Intent(activity, PermissionGuideActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("permissionIntent", permissionIntent);
        intent.putExtra("isCommonWeb", commonWeb);

        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     *  尝试打开系统的应用与通知设置界面
     */
    private boolean tryOpenSettings() {
        if (permissionIntent.type != 2 || !RomUtils.isDashboardSupported() || permissionIntent.requestCode != 2) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$AppAndNotificationDashboardActivity");
            if (AppUtils.canResolveIntent(this, intent)) {
                startActivity(intent);
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void loadGuidePage(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        // 添加接口
        GuideBridge guideBridge = new GuideBridge();
        webView.addJavascriptInterface(guideBridge, "Permission");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                webView.setBackgroundColor(ContextCompat.getColor(PermissionGuideActivity.this,
                        commonWeb ? R.color.common_web_background : R.color.guide_background));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        webView.loadUrl(url);
    }

    private void applyNavigationBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    public static void start(Context context, String url, PermissionIntent permissionIntent, boolean commonWeb) {
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("permissionIntent", permissionIntent);
        intent.putExtra("isCommonWeb", commonWeb);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);

        commonWeb = getIntent().getBooleanExtra("isCommonWeb", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (commonWeb) {
                StatusBarStyle.setLightStatusBar(this, true);
                getWindow().setStatusBarColor(getColor(R.color.common_web_background));
                findViewById(R.id.top_view).setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
            } else {
                getWindow().setStatusBarColor(getColor(R.color.system_bar));
            }
            applyNavigationBarColor(getColor(commonWeb ? R.color.common_web_background : R.color.system_bar));
        }
        String url = getIntent().getStringExtra("url");
        permissionIntent = getIntent().getParcelableExtra("permissionIntent");

        if (TextUtils.isEmpty(url) || permissionIntent == null) {
            finish();
            return;
        }

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(commonWeb ? ContextCompat.getColor(this, R.color.common_web_background) : Color.TRANSPARENT);

        loadGuidePage(url);
    }

    class GuideBridge {

        @JavascriptInterface
        public void goToSetting() {
            GuideSharedState guideSharedState = GuideSharedState.getInstance();

            try {
                startActivity(permissionIntent.intent);
                guideSharedState.settingResult.m(1);
            } catch (Exception e) {
                e.printStackTrace();

                if (!tryOpenSettings()) {
                    guideSharedState.settingResult.m(-1);
                    finish();
                } else {
                    guideSharedState.settingResult.m(2);
                }
            }
        }

        @JavascriptInterface
        public void watchVideo(String url) {

        }

        @JavascriptInterface
        public void closeGuide() {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
