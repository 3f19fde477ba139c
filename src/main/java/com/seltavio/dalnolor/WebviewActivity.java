/*
 * Shows a page in an in-app WebView with JavaScript enabled, taking its URL and title from the
 * intent extras that launchWithUrl sets. The WebView is created in code and added to a layout
 * container. If creating it throws, the URL is handed to an external activity when one resolves
 * and this screen finishes. The progress bar hides when a page finishes loading, and the WebView
 * is paused, resumed and destroyed along with the activity.
 */
package com.seltavio.dalnolor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import banner.BannerLoader;
import ads.AdsInitializer;
import app.base2.BaseActivity2;
import app.text.StringDecoder;

public class WebviewActivity extends BaseActivity2 {

    private WebView webView;
    /**
     * These empty defaults are replaced by readExtras, which stores null when an extra is missing.
     */
    private String pageUrl = "";
    private String pageTitle = "";
    private ProgressBar progressBar;
    private LinearLayout container;

    /**
     * launchWithUrl writes these keys and readExtras reads them, so both sides must use the same
     * constants.
     */
    public static final String EXTRA_URL = StringDecoder.decode("", "");
    public static final String EXTRA_TITLE = StringDecoder.decode("", "");

    public static void launchWithUrl(Context context, String url, String title) {
        Intent i = new Intent(context, WebviewActivity.class);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra(EXTRA_URL, url);
        context.startActivity(i);
    }


    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();

        container = findViewById(R.id.web_container);
        try {
            webView = new WebView(this);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(webView);
        } catch (Exception e) {
            e.printStackTrace();
            readExtras();
            Uri sendUri = Uri.parse(pageUrl);
            Intent intent = new Intent(StringDecoder.decode("", ""), sendUri);

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            finish();
        }
        // This lookup also runs after the fallback path above.
        progressBar = findViewById(R.id.web_progressbar);
    }

    public void readExtras() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra(EXTRA_TITLE);
        pageUrl = intent.getStringExtra(EXTRA_URL);
    }

    public void setupWebView() {
        setTitle(pageTitle);
        // When WebView creation failed, only the title is set and nothing is loaded.
        if (webView == null) {
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning the default result lets this WebView load the link itself instead of
                // passing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        webView.loadUrl(pageUrl);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity_webview);
        // This must run before setupWebView, which needs the created WebView. readExtras must also
        // come before setupWebView so that loadUrl receives the URL passed in.
        applyToolbarAndBackground();
        readExtras();
        setupWebView();

        AdsInitializer.init(this);
        BannerLoader.init(this);
    }

    @Override
    public void onDestroy() {
        try {
            // The WebView's children are cleared and the WebView is destroyed before the container
            // removes it. Errors as well as Exceptions are caught so super.onDestroy still runs.
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
            if (container != null) {
                container.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The pause is forwarded only to an existing WebView, and Errors are caught too so the
        // super call is always reached; onResume mirrors this.
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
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
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
