/*
 * Shows a web permission guide in a WebView made at runtime, and lets the page open settings
 * screens or a video through a JavaScript bridge. loadGuideUrl builds the page address from the
 * home package, languages, app package, OS release, manufacturer and current time. loadPage stores
 * the host of that address as guideHost, registers WebBridge and loads the page. The WebViewClient
 * records each new page's host in pageHost, and goToSetting acts only while the two hosts match.
 * Lifecycle methods pause, resume and destroy the WebView, and back walks the page history before
 * closing.
 */
package com.seltavio.dalnolor.permission;

import app.text.StringDecoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torsavia.xplayer.activities.PlayerActivity;
import com.seltavio.dalnolor.R;

import app.base2.BaseActivity2;
import app.backup2.AppUtils;
import app.common.AppSettings;
import app.log.CrashReporter;
import com.torsavia.inplayer.bean.VideoPlayListBean;
import init.ActivityInitializer;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionGuideActivity extends BaseActivity2 {

    private WebView webView;
    private LinearLayout container;
    private ProgressBar progressBar;
    /**
     * Volatile because WebView calls JavascriptInterface methods on a background thread, while
     * onPageStarted writes pageHost on the main thread.
     */
    private volatile String guideHost;
    private volatile String pageHost;
    
    /**
     * The hosts are compared ignoring case. A null pageHost gives false, and so does a null
     * guideHost, because equalsIgnoreCase(null) returns false.
     */
    private boolean isGuidePage() {
        String host = pageHost;
        return host != null && host.equalsIgnoreCase(guideHost);
    }

    @Override
    public void setupTitle() {
        screenName = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        container = findViewById(R.id.container);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setupListeners() {

    }

    public void loadGuideUrl() {

        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(webView);
        setTitle(getString(R.string.instructions));
        // Combines the activity locale's language with the default locale's; if the default
        // language is empty, only the first is used.
        String lang1 = locale.getLanguage();
        String lang2 = Locale.getDefault().getLanguage();
        String lang = lang1;
        if (!TextUtils.isEmpty(lang2)) {
            lang = lang1 + StringDecoder.decode("", "") + lang2;
        }
        // Parts are added in a fixed order, with the current time last, so each built address
        // differs from the one before.
        StringBuffer builder = new StringBuffer();
        builder.append(StringDecoder.decode("", ""));
        builder.append(StringDecoder.decode("", ""));
        builder.append(AppUtils.getHomePackageName(this));
        builder.append(StringDecoder.decode("", ""));
        builder.append(lang);
        builder.append(StringDecoder.decode("", ""));
        builder.append(getPackageName());
        builder.append(StringDecoder.decode("", ""));
        builder.append(Build.VERSION.RELEASE);
        builder.append(StringDecoder.decode("", ""));
        builder.append(Build.MANUFACTURER.toLowerCase());
        builder.append(StringDecoder.decode("", ""));
        builder.append(System.currentTimeMillis());
        loadPage(builder.toString());
        Log.e(StringDecoder.decode("", ""), builder.toString());
    }
    
    class WebBridge {
        
        /**
         * Parses result as a JSON array of intent descriptions. Each may give an action, a class
         * that is used only together with a package, and an extras array of string key/value
         * pairs. Entries are tried in order, and the first intent that starts without throwing
         * ends the call. If the JSON cannot be parsed, the outer catch means nothing is started.
         */
        @JavascriptInterface
        public void goToSetting(String result, String type, int themeType) {
            if (!isGuidePage()) {
                return;
            }
            // The raw description text is logged before parsing, so it is kept even when parsing
            // fails.
            CrashReporter.getInstance().saveLog(PermissionGuideActivity.this, result);
            // Try each intent description in turn until one can be started
            try {
                JSONArray results = new JSONArray(result);
                for (int i = 0; i < results.length(); i++) {
                    try {
                        JSONObject json = results.getJSONObject(i);
                        String action = json.optString(StringDecoder.decode("", ""));
                        String className = json.optString(StringDecoder.decode("", ""));
                        String packageName = json.optString(StringDecoder.decode("", ""));
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(action)) {
                            intent.setAction(action);
                        }
                        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(packageName)) {
                            intent.setClassName(packageName, className);
                        }

                        // A bad extras entry stops the rest of the extras loop, but the intent is
                        // still tried with the extras added so far.
                        try {
                            JSONArray extraArray = json.optJSONArray(StringDecoder.decode("", ""));
                            if (extraArray != null) {
                                for (int j = 0; j < extraArray.length(); j++) {
                                    JSONObject extra = extraArray.optJSONObject(j);
                                    String key = extra.getString(StringDecoder.decode("", ""));
                                    String value = extra.getString(StringDecoder.decode("", ""));
                                    intent.putExtra(key, value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // setFlags replaces all existing flags; NEW_TASK is required here to
                            // start the activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        @JavascriptInterface
        public void watchVideo(String url) {
            ArrayList<VideoPlayListBean> v = new ArrayList<>();
            VideoPlayListBean in = new VideoPlayListBean();
            in.path = url;
            v.add(in);
            Intent i = new Intent(PermissionGuideActivity.this, PlayerActivity.class);
            i.putExtra(StringDecoder.decode("", ""), getString(R.string.videos));
            i.putParcelableArrayListExtra(StringDecoder.decode("", ""), v);
            i.putExtra(StringDecoder.decode("", ""), 0);
            startActivity(i);
        }
        
        @JavascriptInterface
        public void result(int result) {
            String url = StringDecoder.decode("", "");
            url += AppUtils.getHomePackageName(PermissionGuideActivity.this);
            url += StringDecoder.decode("", "") + Build.VERSION.RELEASE;
            url += StringDecoder.decode("", "") + Build.MANUFACTURER.toLowerCase();
        }

    }

    private void loadPage(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        
        // JavaScript and the bridge are set up before loadUrl, so the page can call the bridge as
        // soon as it loads.
        webView.getSettings().setJavaScriptEnabled(true);

        // If the built address has no host, guideHost is null and goToSetting never runs.
        guideHost = Uri.parse(url).getHost();
        WebBridge bridge = new WebBridge();
        webView.addJavascriptInterface(bridge, StringDecoder.decode("", ""));
        
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of every navigation, so once the page moves to another
                // host, goToSetting calls are ignored.
                pageHost = url == null ? null : Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            public void onLoadResource(final WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Hides the progress bar after each finished page, not only the first.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(url);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        AppSettings.applyLanguage(this);
        setContentView(R.layout.activity_permission_guide);

        applyToolbarAndBackground();
        setupListeners();
        loadGuideUrl();
    }

    @Override
    public void onDestroy() {
        // Clears the field after destroy, so the null checks in onKeyDown, onPause and onResume
        // skip the WebView. Exceptions and errors are caught, so super.onDestroy still runs.
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }

            if (container != null) {
                container.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in the page history if it can, after stopping any
        // load, and otherwise it closes the activity. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView != null && webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause, and onResume resumes it only after
        // super.onResume.
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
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
        } catch (Error error) {
            error.printStackTrace();
        }
    }
    
}
