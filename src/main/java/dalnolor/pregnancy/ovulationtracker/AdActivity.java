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

import baselib.core.app.state.AppCore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seltavio.dalnolor.MainActivity;
import com.seltavio.dalnolor.PinActivity;
import app.common.AppState;
import com.seltavio.dalnolor.data.PeriodStore;
import com.seltavio.dalnolor.data.Prefs;
import com.seltavio.dalnolor.data.Startup;
import com.seltavio.dalnolor.report.CrashLogger;
import com.seltavio.dalnolor.report.ReportSender;
import com.seltavio.dalnolor.tracking.EventTracker;
import com.seltavio.dalnolor.util.ActionLogger;
import com.seltavio.dalnolor.util.AnrStore;
import com.seltavio.dalnolor.util.AppBootstrap;
import com.seltavio.dalnolor.util.AppSettings;
import com.seltavio.dalnolor.util.DurationFormatter;
import com.seltavio.dalnolor.util.FirstRunChecker;
import com.seltavio.dalnolor.util.ReminderConfig;
import com.seltavio.dalnolor.util.StorageInfo;
import com.seltavio.dalnolor.util.UncaughtHandler;
import com.seltavio.dalnolor.ads.appopen.AppOpenAds;
import com.seltavio.dalnolor.ads.interstitial.InterstitialAds;
import com.seltavio.dalnolor.model.User;
import com.seltavio.dalnolor.notification.NotifyScheduler;
import com.seltavio.dalnolor.notification.ReminderManager;
import com.seltavio.dalnolor.notification.SchedulerHelper;
import com.seltavio.dalnolor.theme.ThemeColors;
import vendor.sdk.ad.AdSdk;
import vendor.sdk.ad.config.AdConfig;
import vendor.sdk.device.DeviceInfo;

import java.util.Locale;

import org.json.JSONObject;

/**
 * App启动入口
 */
public class AdActivity extends Activity {
    public static AdActivity instance;
    public boolean destroyed;
    private boolean delayPassed = false;
    private boolean adFinished = false;
    private boolean mainStarted = false;
    private ImageView bgImage, lineImage, titleImage1, titleImage2, iconImage;
    private int signInTarget = 0;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 can come from the splash timer, the ad-close callback, or both. The
            // destroyed and mainStarted checks make sure the next Activity is started at most
            // once.
            switch (msg.what) {
                // 启动主Activity
                case 1:
                    if (!destroyed && !mainStarted) {
                        mainStarted = true;
                        launchNext(getIntent());
                    }
                    break;
                case 2:
                    // 存储空间不足报告
                    String key = AppSettings.getInstance().reportKey;
                    new ReportSender().send(AdActivity.this, String.valueOf(msg.arg1), key);
                    break;
                case 3:
                    // 数据库检测
                    new CrashLogger(AdActivity.this).logEvent("splash 数据库检测");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        try {
            // 设置用户属性：语言和版本
            Locale locale = DurationFormatter.resolveLocale(this, PeriodStore.getLanguage(this));
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setUserProperty("language", locale.getLanguage().toLowerCase());
            analytics.setUserProperty("version_name", "1.71.72.GP");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 夜间模式设置为黑色导航条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ThemeColors.isNightMode(this)) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }

        // Ad SDK Start
        AdConfig config = new AdConfig();
        try {
            JSONObject adData = new JSONObject();
            adData.put("reminder_video_type", ReminderConfig.getInstance().getVideoType(this));
            config.extra = adData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        config.deviceId = DeviceInfo.getDeviceId(this);
        config.serverUrl = "https://ad.service.example/newpc";
        config.debug = false;
        config.versionCode = 72;
        try {
            AdSdk.start(this, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppBootstrap.run(this);

        // 设置单例
        instance = this;
        AppState.getInstance().launchTime = System.currentTimeMillis();
        AppState.getInstance().active = true;
        AppState.getInstance().activityName = getClass().getName();
        AppState.getInstance().paused = false;

        AppCore.getInstance().init(this);
        try {
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this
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
        Startup.init(this);

        try {
            // 记录启动事件
            EventTracker.getInstance().track(this, "open app");
            AppState.getInstance().started = true;
            AppState.getInstance().ready = true;
            checkAnr();

            Intent intent = getIntent();
            boolean showAnim = intent.getBooleanExtra("show_anim", true);
            signInTarget = intent.getIntExtra("go_sign_in", 0);
            // show_anim defaults to true. When it is false, the splash layout and the ad are
            // skipped and the next screen opens at once, but the startup checks still run.
            if (showAnim) {
                InterstitialAds.getInstance().show(this, !PeriodStore.hasSeenIntro(this), new InterstitialAds.OnAdCloseListener() {
                    @Override
                    public void onClosed(boolean clicked) {
                        if (!clicked && Startup.shouldShowInterstitial(AdActivity.this)) {
                            AppOpenAds.getInstance().show(AdActivity.this);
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
                DurationFormatter.resolveLocale(this, PeriodStore.getLanguage(this));
                setContentView(R.layout.activity_splash);
                initViews();
            } else {
                launchNext(intent);
            }
            checkStartup();
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger(this).logEvent("splash layout加载");
        }
        // Reset to -1 at the end of onCreate, even if the layout step above threw.
        AppState.getInstance().lastState = -1;

    }

    /**
     * Picks the next screen. With no pending target, a user whose password is non-empty and whose
     * pwdType is 1 goes to PinActivity. Otherwise the fixed target is stored with mode 0, so the
     * next launch takes the MainActivity path. Any other non-empty target also goes to
     * PinActivity.
     */
    private Intent buildNextIntent(Intent fromIntent) {
        Intent intent = null;
        String target = PeriodStore.getPendingTarget(this);
        if (target.equals("")) {
            User u = PeriodStore.database.getUser(this,
                    PeriodStore.getCurrentUserId(this));
            if (u != null && u.getPassword() != null) {
                if (!u.getPassword().equals("") && u.getPwdType() == 1) {
                    // 已设置密码，跳转到Pin界面
                    AppState.getInstance().pinShown = true;
                    intent = new Intent(this, PinActivity.class);
                    intent.putExtra("doAnmi", false);
                    intent.putExtra("go_sign_in", signInTarget);
                } else {
                    // 否则跳转到MainActivity
                    PeriodStore.setPendingTarget(this, "52ad07b08b2e3356b7000004");
                    PeriodStore.setPendingMode(this, 0);
                }
            }
        } else if (!target.equals("52ad07b08b2e3356b7000004")) {
            AppState.getInstance().pinShown = true;
            intent = new Intent(this, PinActivity.class);
            intent.putExtra("doAnmi", false);
            intent.putExtra("go_sign_in", signInTarget);
        }

        // 不需要Pin，跳转到MainActivity
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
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
        // Clears the session and resets reminders and schedules before building the intent for the
        // next screen.
        PeriodStore.clearSession(this);
        
        // 设置闹钟重置状态
        ReminderManager.getInstance();
        NotifyScheduler.getInstance();
        ReminderManager.getInstance().setEnabled(this, false);
        NotifyScheduler.getInstance().schedule(this, false);
        SchedulerHelper.getInstance().reset(this);
        Intent intent = buildNextIntent(fromIntent);
        try {
            startActivity(intent);
        } catch (NullPointerException e) {
            // 直接跳转到MainActivity
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("open_app", true);
            i.putExtra("go_sign_in", signInTarget);
            startActivity(i);
            e.printStackTrace();
        }
    }

    /**
     * Looks up the splash views and loads the background. The animation is posted to run after
     * layout, because view heights and positions read as zero before the first layout pass.
     */
    private void initViews() {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        lineImage = (ImageView) findViewById(R.id.view_line);
        titleImage1 = (ImageView) findViewById(R.id.iv_title1);
        titleImage2 = (ImageView) findViewById(R.id.iv_title2);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        try {
            // 设置大图
            bgImage.setImageResource(R.drawable.bg_splash);
        } catch (Exception | Error e) {
            bgImage.setImageResource(R.color.bg_splash);
            ActionLogger.log(this, "OOM", "AdActivity");
        }
        // Deferred until the background view is laid out, so startAnimations can read real getY()
        // and getHeight() values.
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
        Prefs.loadSettings(this);
        // check ANR
        int flag = AnrStore.getCheckFlag(this);
        if (flag == 1001 || flag == 1002) {
            AnrStore.saveAnrCheck(this, String.valueOf(flag));
            ActionLogger.log(this, "ANR", "CHECK_ANR=" + flag);
            AnrStore.setFlag(this, 1005);
            EventTracker.getInstance().track(this, String.valueOf(flag));
        }

        // check ADMOB_ANR
        int af = AnrStore.getAdmobFlag(this);
        if (af == 1001) {
            ActionLogger.log(this, "ANR", "ADMOB_ANR=" + af);
            AnrStore.setAdmobFlag(this, 1002);
            EventTracker.getInstance().track(
                    this,
                    String.valueOf(af)
            );
        }

        // check FAN_ANR
        int ff = AnrStore.getFanFlag(this);
        if (ff == 1001 || ff == 1003) {
            ActionLogger.log(this, "ANR", "FAN_ANR=" + ff);
            AnrStore.setFanFlag(this, 1004);
            EventTracker.getInstance().track(
                    this,
                    String.valueOf(ff)
            );
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy() so a message 1 still pending after destruction does
        // nothing.
        destroyed = true;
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
        
        // Starting offsets. The line sits its full height above its final spot. The first title
        // starts one height below and slides up. The second title and the icon start one height
        // above and slide down. All three begin transparent and fade in after 800 ms.
        int h = this.lineImage.getHeight();
        this.lineImage.setY((-h));
        int h2 = this.titleImage1.getHeight();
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

        final long s = Startup.getSplashDelay(this);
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
        final boolean noAd = Prefs.isAdFree(this);
        // After 2500 ms, or 4500 ms when ads are on, delayPassed is set. The launch then waits a
        // further s ms, unless the ad is already finished, the delay is set to be skipped, an ad
        // has loaded, or the user is ad-free, in which case it goes at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayPassed = true;
                handler.sendEmptyMessageDelayed(1, adFinished || Prefs.skipSplashDelay(AdActivity.this)
                        || AppState.getInstance().adLoaded || noAd ? 0 : s);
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

        // The launch count moves only within 1..5 and stops at 6. A count of 0 is never raised
        // here.
        int launchCount = Prefs.getLaunchCount(this);
        if (launchCount > 0 && launchCount < 6) {
            launchCount++;
            Prefs.setLaunchCount(this, launchCount);
        }
        // 区分新老用户
        if (!Prefs.getPrefs(this).contains("is_new_user")) {
            AppState.getInstance().newUser = true;
        } else {
            AppState.getInstance().newUser = false;
        }

        new FirstRunChecker().check(this);
    }

    /**
     * Runs the startup checks on a worker thread. AnrStore holds the step being run: 1001 for the
     * storage check, 1002 for the database check, and 1005 once both are done or a check has
     * stopped the launch. If the process dies mid-check, the flag stays at 1001 or 1002, and
     * checkAnr reports it on the next launch.
     */
    private void checkStartup() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                initSettings();
                String s = AnrStore.getAnrStatus(AdActivity.this);
                try {
                    // 检测内部存储空间
                    if (!s.contains("1001")) {
                        AnrStore.setFlag(AdActivity.this, 1001);
                        StorageInfo si = new StorageInfo();
                        float fm = si.getFreeMemory();
                        // Under 10 free space units the launch is cancelled. Message 1 is removed
                        // and mainStarted is set, so neither the splash timer nor the ad close can
                        // start the next screen. The main thread then sends the report with the
                        // value truncated to an int, for example 7.8 becomes 7.
                        if (fm < 10.0f) {
                            handler.removeMessages(1);
                            mainStarted = true;
                            AnrStore.setFlag(AdActivity.this, 1005);
                            Message m = Message.obtain();
                            m.what = 2;
                            m.arg1 = (int) fm;
                            handler.sendMessage(m);
                            ActionLogger.log(AdActivity.this, "内部空间检测", String.valueOf(fm));
                            return;
                        }
                    }
                } catch (VerifyError e) {
                    e.printStackTrace();
                }
                // 检测数据库
                AnrStore.setFlag(AdActivity.this, 1002);
                try {
                    // If the database is not ready, the launch is blocked the same way and message
                    // 3 logs the event instead.
                    if (!PeriodStore.database.isReady(AdActivity.this)) {
                        AnrStore.setFlag(AdActivity.this, 1005);
                        handler.removeMessages(1);
                        mainStarted = true;
                        handler.sendEmptyMessage(3);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnrStore.setFlag(AdActivity.this, 1005);
            }
        }).start();

    }
}
