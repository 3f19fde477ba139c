/*
 * Shows a web page in a WebView with a close button, keeping the WebView hidden behind a progress
 * bar until a page finishes. The primary URL comes from the "extra_url" intent extra; "extra_url2"
 * is a fallback, loaded at most once, either at once when the primary is empty or when a load
 * error is reported. Both onProgressChanged at 100 and onPageFinished apply the same reveal
 * condition, so whichever fires first shows the page. Links open inside the same WebView.
 */
package com.google.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.seltavio.dalnolor.R;

public class DetailWebActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView closeButton;
    private ProgressBar progressBar;
    private WebView webView;
    private String url;
    private String fallbackUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_web);

        progressBar = findViewById(R.id.progress_bar);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("DetailWebActivity", "onProgressChanged: " + newProgress);
                if (newProgress == 100) {
                    // After targetReached is set, only a page whose URL contains the fallback URL
                    // reveals the WebView.
                    if (!targetReached || view.getUrl().contains(fallbackUrl)) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        url = getIntent().getStringExtra("extra_url");
        fallbackUrl = getIntent().getStringExtra("extra_url2");
        if (TextUtils.isEmpty(url)) {
            // Passing null leaves targetReached false, so the fallback page is shown as soon as it
            // finishes.
            loadFallback(null);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Set once an error is reported for a URL containing the primary URL.
     */
    private boolean targetReached;
    /**
     * Keeps repeated errors from loading the fallback more than once.
     */
    private boolean fallbackLoaded;

    private void loadFallback(String url) {
        // The match is by substring, so a failing URL that merely contains the primary one, e.g.
        // the primary plus a query, also counts.
        if (url != null && this.url != null && url.contains(this.url)) targetReached = true;
        if (!fallbackLoaded) {
            fallbackLoaded = true;
            webView.loadUrl(fallbackUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the activity; the null checks cover the period
        // after onDestroy clears it.
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                // The cache and history are cleared before destroy, and the field is nulled so
                // later null checks skip the destroyed WebView.
                webView.removeAllViews();
                webView.setTag(null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_button) {
            finish();
        }
    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("DetailWebActivity", "onPageFinished: " + targetReached + ", " + url);
            if (!targetReached || url.contains(fallbackUrl)) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("DetailWebActivity", "onReceivedError: ");
            // Every reported error routes here, but the fallback still loads only once.
            loadFallback(failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL keeps navigation in this WebView instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
