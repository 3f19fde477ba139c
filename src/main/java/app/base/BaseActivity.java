/*
 * Serves as the common base for screens. onCreate pins the font scale to 1, records whether the
 * layout is right-to-left, calls the subclass's initLayout and attaches the shared ad manager when
 * one exists. onStart reports a screen view under screenName. Each onResume sets skipResume for
 * half a second and reapplies edge-to-edge system bars. applySystemBarStyle finds the layout that
 * initLayout installs through getContentView and returns early without it. The back key is
 * reported and always finishes the screen.
 */
package app.base;

import app.ads.AdManager;
import app.ads.AdManagerHolder;
import lang.InstallerChecker;
import app.coroutines.FeedbackMailer;
import app.coroutines.InsightPrefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 0 picks a light status bar style in applySystemBarStyle; any other value picks dark.
     */
    public int themeMode;
    /**
     * When true, the content is padded by the system insets even if the navigation bar preference
     * is off.
     */
    public boolean immersive = false;
    public boolean isRtl = false;
    /**
     * Sent with the onStart screen view report and with the back key report; empty unless a
     * subclass sets it.
     */
    public String screenName = "";
    /**
     * Set by scheduleReset and cleared by resetHandler about 500 ms later.
     */
    public boolean skipResume = false;
    private final int reserved = 0;
    // Clears skipResume when the delayed message from scheduleReset() arrives.
    private final Handler resetHandler = new Handler(Looper.myLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (message.what == 0) {
                BaseActivity.this.skipResume = false;
            }
        }
    };

    // Pads the view by the inset sizes on the left, right and bottom; the top stays unpadded.
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Asking for the four types together gives, for each side, one inset that covers all of
        // them.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.captionBar());
        view.setPadding(bars.left, 0, bars.right, bars.bottom);
        return insets;
    }

    /**
     * Takes its answer from the stored dark-mode preference, not from the given resources.
     */
    private Boolean resolveNightMode(Resources resources) {
        return InsightPrefs.getInstance().isDarkMode(this);
    }

    public void applySystemBarStyle() {
        // The status bar scrim is transparent in both styles; the navigation bar scrim switches
        // between opaque white and near-black 27,27,27 according to resolveNightMode.
        EdgeToEdge.enable(this, this.themeMode == 0 ? SystemBarStyle.light(0, 0) : SystemBarStyle.dark(0),
                SystemBarStyle.auto(Color.argb(255, 255, 255, 255), Color.argb(255, 27, 27, 27), resources -> resolveNightMode(resources)));
        View contentView = getContentView();
        // With no layout yet there is no inset handling, though edge-to-edge stays enabled from
        // the call above.
        if (contentView == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Hidden bars reappear for a moment when the user swipes from the screen edge.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // With the navigation bar shown the content is padded by the insets, otherwise the bar is hidden.
        if (InsightPrefs.getInstance().isShowNaviBar(this) || this.immersive) {
            ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> applyWindowInsets(view, insets));
        } else {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
        // Forces a new inset pass so the listener or the hide above takes effect now instead of at
        // the next layout change.
        ViewCompat.requestApplyInsets(contentView);
    }

    public abstract void initLayout();

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a changed navigation bar preference is picked up when the
        // screen returns.
        scheduleReset();
        applySystemBarStyle();
    }

    @Override // android.app.Activity
    public void onStart() {
        FeedbackMailer.reportStatus(this, "screenview", this.screenName);
        super.onStart();
    }

    public void finishWithAnimation(int i) {
        finish();
        if (i != 0) {
            // 0 keeps the default transition; otherwise i is the exit animation and the entering
            // screen gets none.
            overridePendingTransition(0, i);
        }
    }

    public void scheduleReset() {
        this.skipResume = true;
        // Earlier pending messages are not removed, so the oldest one clears the flag: calls at 0
        // ms and 300 ms leave it set only until 500 ms.
        this.resetHandler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(InstallerChecker.wrap(context));
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Pins the font scale to 1 so the system font size does not change the layouts.
        try {
            Configuration configuration = getResources().getConfiguration();
            // Only touches the configuration when the scale differs, e.g. 1.3 becomes 1.0; a
            // ClassCastException is logged and creation continues.
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                getResources().updateConfiguration(configuration, null);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        this.isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Runs after the font scale and direction are set; subclasses install their layout here,
        // which getContentView and applySystemBarStyle rely on later.
        initLayout();
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        // With no ad manager the attach step is skipped.
        if (adManager != null) {
            adManager.attach(this);
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        FeedbackMailer.reportStatus(this, this.screenName, "Click_key_back");
        // Returning true consumes the key, so the superclass's back handling never runs.
        finishWithAnimation(0);
        return true;
    }

    public View getContentView() {
        // android.R.id.content holds the view passed to setContentView; its first child is
        // returned, or null when it has none.
        ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup == null) {
            return null;
        }
        return viewGroup.getChildAt(0);
    }
}
