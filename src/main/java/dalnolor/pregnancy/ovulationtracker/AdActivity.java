/*
 * Splash entry screen that prepares app-wide state and then hands off to the next screen. On
 * create it sets analytics user properties, applies ad SDK settings, resets the shared AppState
 * singleton and installs a crash handler. It also reports startup flags left over from an earlier
 * launch. It then either shows a splash ad over an animated layout or launches the next screen at
 * once. A worker thread runs storage and database checks and records its progress in PrefsStore's
 * saved count. Navigation goes through handler message 1, whose mainStarted guard lets it launch
 * at most once, while messages 2 and 3 show the check-failure dialogs on the main thread.
 */
package dalnolor.pregnancy.ovulationtracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.seltavio.dalnolor.PinActivity;
import app.common.AppState;
import com.seltavio.dalnolor.model.User;

import ads.AdDebugConfig;
import ads.AdManager;
import app.analytics.EventLogger;
import app.ads2.AdFactory;
import app.assetcache.ThemeUtils;
import app.backup2.CrashHandler;
import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.backup2.PrefsStore;
import app.backup2.RequestCodes;
import app.backup2.RomDetector;
import app.backup2.StorageSpace;
import app.backup2.VersionChecker;
import app.common.AppSettings;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import app.coroutines.InsightPrefs;
import app.dialog.NoticeDialog;
import app.dialog.RateDialog;
import app.events.AppEvents;
import app.log.CrashReporter;
import reminder.AlarmScheduler;
import reminder.CyclePredictor;
import reminder.DailyAlarmScheduler;

import java.util.Locale;

import org.json.JSONObject;

/**
 * App启动入口
 */
public class AdActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so
     * destroying an older splash does not wipe a newer one.
     */
    public static AdActivity instance;
    /**
     * Set in onDestroy; once true the handler drops every message.
     */
    public boolean destroyed;
    /**
     * Becomes true when the final animation delay runs; with adFinished it decides whether the ad
     * callback or the delay runnable sends the launch message.
     */
    private boolean delayPassed = false;
    private boolean adFinished = false;
    /**
     * Volatile because checkStartup writes it from a worker thread while the main thread reads it;
     * setting it true is how a failed check stops the launch.
     */
    private volatile boolean mainStarted = false;
    private ImageView bgImage, lineImage, titleImage1, titleImage2, iconImage;
    /**
     * Read from the go_sign_in extra (default 0) and forwarded to whichever screen is started
     * next.
     */
    private int signInTarget = 0;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, the main thread
     * here, so messages posted by the worker thread run on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // 1 launches the next screen, 2 reports low storage, 3 reports a database failure.
            switch (msg.what) {
                // 启动主Activity
                case 1:
                    if (!destroyed && !mainStarted) {
                        // Flagged before launching, so a second message 1 (from both the ad
                        // callback and the delay runnable) starts nothing.
                        mainStarted = true;
                        launchNext(getIntent());
                    }
                    break;
                case 2:
                    // 存储空间不足报告
                    int key = RequestCodes.getInstance().codeF;
                    // arg1 holds the free space in MB, truncated to an int.
                    new NoticeDialog().showNotice(AdActivity.this, String.valueOf(msg.arg1), key);
                    break;
                case 3:
                    // 数据库检测
                    new RateDialog(AdActivity.this).showDialog("splash 数据库检测");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Analytics failures are swallowed so startup continues.
        try {
            // 设置用户属性：语言和版本
            Locale locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setUserProperty("language", locale.getLanguage().toLowerCase());
            analytics.setUserProperty("version_name", "1.71.72.GP");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 夜间模式设置为黑色导航条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ThemeUtils.isNightMode(this)) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }

        // Ad SDK Start
        AdDebugConfig.Config config = new AdDebugConfig.Config();
        // extras becomes a one-key JSON string; if building it throws, extras keeps its default.
        try {
            JSONObject adData = new JSONObject();
            adData.put("reminder_video_type", RomDetector.getInstance().detectRomType(this));
            config.extras = adData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        config.adConfig = AdFactory.defaultAdConfig(this);
        config.url = "https://ad.service.example/newpc";
        config.testMode = false;
        config.version = 72;
        // A failing ad setup is logged and does not stop the launch.
        try {
            AdDebugConfig.apply(this, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayUtil.configure(this);

        // 设置单例
        instance = this;
        AppState.getInstance().startTime = System.currentTimeMillis();
        AppState.getInstance().initialized = true;
        AppState.getInstance().currentTitle = getClass().getName();
        AppState.getInstance().vibrationEnabled = false;

        InsightPrefs.getInstance().shuffleSavedInsight(this);
        try {
            // Replaces the handler for uncaught exceptions on all threads and gets the application
            // context rather than the activity.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this
                    .getApplicationContext()));
            new AsyncTask<Integer, Integer, String>() {

                @Override
                protected String doInBackground(Integer... params) {
                    return null;
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        RemoteConfig.saveLastLaunchTime(this);

        try {
            // 记录启动事件
            CrashReporter.getInstance().saveLog(this, "open app");
            AppState.getInstance().isSkipped = true;
            AppState.getInstance().isFirstRun = true;
            // Must run before checkStartup, which overwrites the saved count with 1001 or 1002;
            // reading it first keeps the value the previous launch left.
            checkAnr();

            Intent intent = getIntent();
            // With show_anim false there is no ad or animation and the next screen starts
            // immediately, but checkStartup still runs.
            boolean showAnim = intent.getBooleanExtra("show_anim", true);
            signInTarget = intent.getIntExtra("go_sign_in", 0);
            if (showAnim) {
                // When the ad ends unclicked, an interstitial may follow. If the animation delay
                // has already passed, the delayed launch message is replaced by an immediate one.
                AdManager.getInstance().show(this, new AdManager.ResultCallback() {
                    @Override
                    public void onResult(boolean clicked) {
                        if (!clicked && AdManager.getInstance().shouldShowInterstitial(AdActivity.this)) {
                            AppEvents.getInstance().showAd(AdActivity.this);
                        }
                        adFinished = true;
                        //  动画延时已过，则广告关闭时即跳转
                        if (delayPassed && !mainStarted) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
                // 初始化所有View
                LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
                setContentView(R.layout.activity_splash);
                // The layout must be set before initViews, because findViewById needs it.
                initViews();
            } else {
                launchNext(intent);
            }
            checkStartup();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the launch block shows a RateDialog labelled with the failing step.
            new RateDialog(this).showDialog("splash layout加载");
        }
        AppState.getInstance().maxCount = -1;

    }

    /**
     * Picks the next screen. With no pending target, a user whose password is non-empty and whose
     * pwdType is 1 goes to PinActivity. Otherwise the fixed target is stored with mode 0, so the
     * next launch takes the TabActivity path. Any other non-empty target also goes to
     * PinActivity.
     */
    private Intent buildNextIntent(Intent fromIntent) {
        Intent intent = null;
        String target = AppSettings.getAccountId(this);
        // Empty account id: the stored user decides. A null user or null password leaves intent
        // null, so TabActivity starts without saving anything. Example: password "1234" with
        // pwdType 1 goes to PinActivity; pwdType 0 saves the fixed id.
        if (target.equals("")) {
            User u = AppSettings.NoteRepository.getUser(this,
                    AppSettings.currentUserId(this));
            if (u != null && u.getPassword() != null) {
                if (!u.getPassword().equals("") && u.getPwdType() == 1) {
                    // 已设置密码，跳转到Pin界面
                    AppState.getInstance().showAds = true;
                    intent = new Intent(this, PinActivity.class);
                    intent.putExtra("doAnmi", false);
                    intent.putExtra("go_sign_in", signInTarget);
                } else {
                    // 否则跳转到TabActivity
                    AppSettings.saveUserId(this, "52ad07b08b2e3356b7000004");
                    AppSettings.saveSignInType(this, 0);
                }
            }
        } else if (!target.equals("52ad07b08b2e3356b7000004")) {
            AppState.getInstance().showAds = true;
            intent = new Intent(this, PinActivity.class);
            intent.putExtra("doAnmi", false);
            intent.putExtra("go_sign_in", signInTarget);
        }

        // 不需要Pin，跳转到TabActivity
        if (intent == null) {
            intent = new Intent(this, TabActivity.class);
            intent.putExtra("showRate", true);
            intent.putExtra("open_app", true);
            intent.putExtra("go_sign_in", signInTarget);
        }
        // 判断是否由通知跳转
        if (fromIntent.getBooleanExtra("notification", false)) {
            intent.putExtra("notification", true);
            intent.putExtra("notification_type", fromIntent.getIntExtra(
                    "notification_type", 0));
        }
        return intent;
    }

    /**
     * 跳转到下一级Activity
     */
    private void launchNext(Intent fromIntent) {
        // Clears the startup flags and refreshes the cycle prediction, today's alarm and all daily
        // alarms before leaving the splash.
        AppSettings.clearStartupFlags(this);
        
        // 设置闹钟重置状态
        CyclePredictor.getInstance();
        AlarmScheduler.getInstance();
        CyclePredictor.getInstance().recalculate(this, false);
        AlarmScheduler.getInstance().saveToday(this, false);
        DailyAlarmScheduler.getInstance().rescheduleAll(this);
        Intent intent = buildNextIntent(fromIntent);
        // If startActivity throws NullPointerException, TabActivity starts with only open_app and
        // go_sign_in, without showRate or the notification extras.
        try {
            startActivity(intent);
        } catch (NullPointerException e) {
            // 直接跳转到TabActivity
            Intent i = new Intent(this, TabActivity.class);
            i.putExtra("open_app", true);
            i.putExtra("go_sign_in", signInTarget);
            startActivity(i);
            e.printStackTrace();
        }
    }

    private void initViews() {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        lineImage = (ImageView) findViewById(R.id.view_line);
        titleImage1 = (ImageView) findViewById(R.id.iv_title1);
        titleImage2 = (ImageView) findViewById(R.id.iv_title2);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        // Catching Error also covers OutOfMemoryError while decoding the large background; it
        // falls back to a colour resource and logs an "OOM" event.
        try {
            // 设置大图
            bgImage.setImageResource(R.drawable.bg_splash);
        } catch (Exception | Error e) {
            bgImage.setImageResource(R.color.bg_splash);
            EventLogger.logEvent(this, "OOM", "AdActivity");
        }
        // Posting defers the animation until the view is laid out, so getY and getHeight return
        // measured values.
        bgImage.post(new Runnable() {

            @Override
            public void run() {
                startAnimations();
            }
        });
    }

    /**
     * ANR检测
     */
    private void checkAnr() {
        // Defaults are set before the counters are read.
        SettingsStore.initDefaults(this);
        // check ANR
        int flag = PrefsStore.getSavedCount(this);
        // 1001 or 1002 means the previous launch died during the storage or database check. Moving
        // it to 1005 makes it reported only once.
        if (flag == 1001 || flag == 1002) {
            PrefsStore.saveLastCount(this, String.valueOf(flag));
            EventLogger.logEvent(this, "ANR", "CHECK_ANR=" + flag);
            PrefsStore.setSavedCount(this, 1005);
            CrashReporter.getInstance().saveLog(this, String.valueOf(flag));
        }

        // check ADMOB_ANR
        int af = PrefsStore.getSecondaryCount(this);
        // Only 1001 is reported; moving it to 1002 prevents a repeat report.
        if (af == 1001) {
            EventLogger.logEvent(this, "ANR", "ADMOB_ANR=" + af);
            PrefsStore.setSecondaryCount(this, 1002);
            CrashReporter.getInstance().saveLog(
                    this,
                    String.valueOf(af)
            );
        }

        // check FAN_ANR
        int ff = PrefsStore.getTertiaryCount(this);
        // 1001 or 1003 is reported, then replaced by 1004 so it is logged once.
        if (ff == 1001 || ff == 1003) {
            EventLogger.logEvent(this, "ANR", "FAN_ANR=" + ff);
            PrefsStore.setTertiaryCount(this, 1004);
            CrashReporter.getInstance().saveLog(
                    this,
                    String.valueOf(ff)
            );
        }
    }

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops pending messages and postDelayed runnables, so no
        // animation step or launch runs after destruction.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 启动页动画
     * 显示自定义启动页Art并进行Art动画
     */
    private void startAnimations() {
        float y = this.titleImage1.getY();
        float y2 = this.titleImage2.getY();
        float y3 = this.iconImage.getY();
        
        int h = this.lineImage.getHeight();
        // The line starts one height above the top and slides back to translationY 0 at 800 ms.
        this.lineImage.setY((-h));
        int h2 = this.titleImage1.getHeight();
        // Title 1 starts one height lower and rises by that height. Example: y 300 and height 60
        // start at 360 and end at 300 after 1500 ms; title 2 and the icon start one height higher
        // and move down.
        this.titleImage1.setY(y + ((float) h2));
        this.titleImage1.setAlpha(0f);
        this.titleImage1.setVisibility(View.VISIBLE);
        this.titleImage1.animate().translationYBy((-h2)).setDuration(1500).start();
        h2 = this.titleImage2.getHeight();
        this.titleImage2.setY(y2 - ((float) h2));
        this.titleImage2.setAlpha(0f);
        this.titleImage2.setVisibility(View.VISIBLE);
        this.titleImage2.animate().translationYBy(h2).setDuration(1500).start();
        h2 = this.iconImage.getHeight();
        this.iconImage.setY(y3 - ((float) h2));
        this.iconImage.setAlpha(0f);
        this.iconImage.setVisibility(View.VISIBLE);
        this.iconImage.animate().translationYBy(h2).setDuration(1500).start();

        // At 800 ms the line slides in over 500 ms, and the hidden texts and icon fade in over
        // 1500 ms.
        handler.postDelayed(new Runnable() {

            public void run() {
                // 线条下滑
                lineImage.setVisibility(View.VISIBLE);
                lineImage.animate().translationY(0).setDuration(500).start();
                // 文字
                titleImage1.animate().alpha(1.0f).setDuration(1500).start();
                titleImage2.animate().alpha(1.0f).setDuration(1500).start();
                iconImage.animate().alpha(1.0f).setDuration(1500).start();
            }
        }, 800);

        // s is both the extra wait given to the ad and part of the background scaling time.
        final long s = RemoteConfig.getMinVersionCode(this);
        // 文字放大
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 文字
                titleImage1.animate().scaleX(1.05f).scaleY(1.05f).setDuration(1800).start();
                titleImage2.animate().scaleX(1.05f).scaleY(1.05f).setDuration(1800).start();
                iconImage.animate().scaleX(1.05f).scaleY(1.05f).setDuration(1800).start();
            }
        }, 2700);

        // 动画结束，启动主Activity
        final boolean noAd = AppSettings.isAdFree(this);
        // Fires at 2500 ms when ad-free, otherwise at 4500 ms. It launches at once if the ad is
        // finished, the app is running, an ad is ready or the user is ad-free. Otherwise it waits
        // s more ms, which the ad callback can cut short. Example: s 3000 with no ad gives 7500
        // ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayPassed = true;
                handler.sendEmptyMessageDelayed(1, adFinished || AppState.getInstance().isRunning
                        || AdManager.getInstance().isReady(AdActivity.this) || noAd ? 0 : s);
            }
        }, noAd ? 2500 : 4500);
        // 背景
        bgImage.animate().scaleX(1.3f).scaleY(1.3f).setInterpolator(new BounceInterpolator())
                .setDuration(s + 4500).start();
    }

    /**
     * 初始化用户设置，检测首次启动
     */
    private void initSettings() {

        int launchCount = SettingsStore.getSavedLevel(this);
        // Values 1 to 5 are incremented and saved with saveRegionIndex; 0 and 6 or more stay
        // unchanged.
        if (launchCount > 0 && launchCount < 6) {
            launchCount++;
            SettingsStore.saveRegionIndex(this, launchCount);
        }
        // 区分新老用户
        if (!SettingsStore.getPrefs(this).contains("is_new_user")) {
            AppState.getInstance().isNewUser = true;
        } else {
            AppState.getInstance().isNewUser = false;
        }

        new VersionChecker().checkVersionChange(this);
    }

    /**
     * Runs the startup checks on a worker thread. PrefsStore's saved count holds the step being
     * run: 1001 for the storage check, 1002 for the database check, and 1005 once both are done or a check has
     * stopped the launch. If the process dies mid-check, the flag stays at 1001 or 1002, and
     * checkAnr reports it on the next launch.
     */
    private void checkStartup() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                initSettings();
                // The storage check is skipped when the saved text contains "1001".
                String s = PrefsStore.getSavedText(AdActivity.this);
                try {
                    // 检测内部存储空间
                    if (!s.contains("1001")) {
                        // Marked before measuring, so a crash during the check leaves 1001 behind.
                        PrefsStore.setSavedCount(AdActivity.this, 1001);
                        StorageSpace si = new StorageSpace();
                        float fm = si.dataFreeSpaceMb();
                        // Below 10 MB the launch is stopped: mainStarted blocks message 1, the
                        // pending one is removed and message 2 reports the space. Example: 7.8 MB
                        // shows 7.
                        if (fm < 10.0f) {
                            mainStarted = true;
                            handler.removeMessages(1);
                            PrefsStore.setSavedCount(AdActivity.this, 1005);
                            Message m = Message.obtain();
                            m.what = 2;
                            m.arg1 = (int) fm;
                            handler.sendMessage(m);
                            EventLogger.logEvent(AdActivity.this, "内部空间检测", String.valueOf(fm));
                            return;
                        }
                    }
                } catch (VerifyError e) {
                    e.printStackTrace();
                }
                // 检测数据库
                PrefsStore.setSavedCount(AdActivity.this, 1002);
                try {
                    // An unopenable database stops the launch the same way but sends message 3. An
                    // exception thrown by the check is only logged and the flow continues.
                    if (!AppSettings.NoteRepository.canOpenDatabase(AdActivity.this)) {
                        PrefsStore.setSavedCount(AdActivity.this, 1005);
                        handler.removeMessages(1);
                        mainStarted = true;
                        handler.sendEmptyMessage(3);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both checks finished, so checkAnr on the next launch finds nothing to report.
                PrefsStore.setSavedCount(AdActivity.this, 1005);
            }
        }).start();

    }
}
