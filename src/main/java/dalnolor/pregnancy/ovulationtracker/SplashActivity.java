/*
 * Runs the launch splash screen and decides where the app goes next. onCreate sets up analytics,
 * ad settings, the crash handler and startup-stage reporting. It then either shows the animated
 * layout and starts loading an ad, or navigates at once. All navigation goes through the Handler:
 * messages 0 and 55 call startNext, which refreshes reminders and opens PinActivity or TabActivity
 * as chosen by buildNextIntent. Ad callbacks, the delayed start from startDelayedTimer and, on
 * some devices, the focus-driven SplashTimer each first remove any pending 0 and 55 messages, so
 * only the latest timing decision fires. A background thread can set navigating and post a dialog
 * message, which blocks navigation for the rest of this screen's life.
 */
package dalnolor.pregnancy.ovulationtracker;

import reminder.AlarmScheduler;
import reminder.CyclePredictor;
import reminder.DailyAlarmScheduler;

import app.analytics.EventLogger;

import app.text.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.seltavio.dalnolor.PinActivity;
import com.seltavio.dalnolor.model.User;

import app.backup2.CrashHandler;
import app.backup2.LocaleStrings;
import app.backup2.PrefsStore;
import app.backup2.RomDetector;
import app.backup2.StorageSpace;
import app.backup2.VersionChecker;
import app.backup2.DisplayUtil;
import app.backup2.RequestCodes;
import app.backup2.FilterConfig;

import app.ads2.AdFactory;
import app.assetcache.ThemeUtils;
import app.log.CrashReporter;
import app.util2.ConsentManager;
import app.util2.LogUtils;
import app.common.AppSettings;
import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import app.dialog.NoticeDialog;
import app.dialog.RateDialog;

import kotlin.jvm.functions.Function1;
import ads.AdDebugConfig;
import app.asset.AssetReader;
import lang.InstallerChecker;
import app.network.NetworkUtils;
import app.events.AppEvents;
import ads.AdManager;
import kotlin.Unit;
import billing.sku.SkuStore;
import ads.AdLoader;
import app.coroutines.InsightPrefs;
import billing.BillingManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read from the "go_sign_in" extra in onCreate and copied into every intent that startNext
     * opens; a value of 1 also suppresses the interstitial in showInterstitialAd.
     */
    private int signInType = 0;
    /**
     * Set only by buildNextIntent when it falls back to TabActivity; startNext clears it before
     * building and reads it afterwards to decide whether to show the interstitial.
     */
    private boolean goToTab = false;

    /**
     * Set by every ad callback; once true, scheduleDelayedStart posts with no delay and
     * onAdStatusChanged is allowed to navigate.
     */
    private boolean adReady;
    /**
     * Set true in onCreate unless isProblematicDevice; on those devices it follows
     * onWindowFocusChanged. Both navigation messages, 0 and 55, require it.
     */
    private boolean windowFocused = false;
    /**
     * Message 0 navigates only while this is true. startNext clears it so a late message 0 cannot
     * open a second screen; onPause clears it on problematic devices. Message 55 does not check
     * it.
     */
    private boolean initialLaunch = true;
    /**
     * Copied from SettingsStore.isCachedRefreshOn in onCreate; when true no ad is loaded, and
     * scheduleDelayedStart posts message 0 with no wait.
     */
    private boolean privacyAccepted;
    /**
     * Set true by the background checks when storage or the database fails; after that, messages 0
     * and 55 are ignored, and the shown dialog is the only way forward.
     */
    private boolean navigating;
    /**
     * Created only on problematic devices when focus is gained; cancelled when focus is lost and
     * in onDestroy.
     */
    private SplashTimer focusTimer = null;
    private TextView hintText;
    /**
     * Milliseconds to hold the splash before message 0 when no ad is ready; set in
     * startDelayedTimer.
     */
    private long splashDelay;
    /**
     * Stays 0 until startDelayedTimer runs; the ad callbacks treat 0 as "timer not started" and
     * always wait the fixed 1500 ms.
     */
    private Long startTime = 0L;
    /**
     * Set in onDestroy so that messages still queued are dropped rather than acting on a dead
     * activity.
     */
    public boolean destroyed;
    /**
     * Points at the most recently created splash; onDestroy clears it only if it still points at
     * this one, so an older instance cannot erase a newer one.
     */
    public static SplashActivity instance;

    /**
     * Created with the no-argument constructor during construction on the main thread, so messages
     * sent from the background thread in startBackgroundChecks are handled on the main thread.
     * Codes not listed are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Message 0 is the normal timed navigation and needs all three gates; message
                    // 55 below skips the initialLaunch check so that the focus timer can still
                    // navigate after onPause cleared it.
                    if (SplashActivity.isInitialLaunch(SplashActivity.this)
                            && SplashActivity.isWindowFocused(SplashActivity.this)
                            && !SplashActivity.isNavigating(SplashActivity.this)) {
                        startNext(getIntent());
                    }
                    break;
                case 2:
                    NoticeDialog noticeDialog = new NoticeDialog();
                    // arg1 carries the free space in whole megabytes, set by
                    // startBackgroundChecks.
                    noticeDialog.showNotice(SplashActivity.this, String.valueOf(msg.arg1), RequestCodes.getInstance().codeF);
                    break;
                case 22:
                    AppEvents.getInstance().showAd(SplashActivity.this);
                    break;
                case 3:
                    RateDialog rate = new RateDialog(SplashActivity.this);
                    rate.showDialog(StringDecoder.decode("JHBbYR1oeObisLaN5-Xfk5Oj-OaMiw==", "gAW7nXAG"));
                    break;
                case 55:
                    if (SplashActivity.isWindowFocused(SplashActivity.this)
                            && !SplashActivity.isNavigating(SplashActivity.this)) {
                        startNext(getIntent());
                    }
                    break;
            }
        }
    };

    /**
     * Picks a single sign-in provider from firebaseUser's profiles and logs one event for it;
     * nothing is logged when firebaseUser is null or no profile matches, and any exception is
     * swallowed so that logging cannot break startup.
     */
    private void logLoginProvider() {
        try {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().e();
            if (firebaseUser != null) {
                String preProvider = "";
                ArrayList<? extends UserInfo> profiles = (ArrayList<UserInfo>) firebaseUser.F1();
                // Example: profiles [password, facebook.com] first set "password" and then
                // overwrite it with facebook; profiles [facebook.com, password] keep facebook
                // because password may not replace it. A google entry wins at once and stops the
                // loop.
                for (int i = 0; i < profiles.size(); i++) {
                    String providerId = profiles.get(i).O0();
                    // google > facebook > email
                    if (TextUtils.equals(providerId, "google.com")) {
                        preProvider = providerId;
                        break;
                    }
                    if (TextUtils.equals(providerId, "facebook.com")) {
                        preProvider = providerId;
                    } else if (TextUtils.equals(providerId, "password") && !TextUtils.equals(preProvider, "facebook.com")) {
                        preProvider = providerId;
                    }
                }
                if (preProvider.endsWith("google.com")) {
                    EventLogger.logEvent(SplashActivity.this, "Setting_account", "logindau_google");
                } else if (preProvider.endsWith("facebook.com")) {
                    EventLogger.logEvent(SplashActivity.this, "Setting_account", "logindau_facebook");
                } else if (preProvider.endsWith("password")) {
                    EventLogger.logEvent(SplashActivity.this, "Setting_account", "logindau_email");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the app resources to the saved locale using the older Configuration.locale and
     * updateConfiguration calls; initViews runs this before getString so that the hint text comes
     * out in that language.
     */
    private void applyLocale() {
        // update language
        Locale locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Runs on its own thread and writes stage markers into the saved count: 1001 while checking
     * storage, 1002 while checking the database and 1005 when done or stopped. If the process dies
     * mid-check, the marker stays at 1001 or 1002 and recordCrashFlags reports that stage on the
     * next launch.
     */
    private void startBackgroundChecks() {
        Thread inB2 = new Thread(new Runnable() {
            @Override
            public void run() {
                recordLaunch(SplashActivity.this);

                String saveText = PrefsStore.getSavedText(SplashActivity.this);
                try {
                    // The storage check runs only when the saved text does not contain the
                    // StringDecoder value.
                    if (!saveText.contains(StringDecoder.decode("BjBiMQ==", "Rg7RFFGs"))) {
                        PrefsStore.setSavedCount(SplashActivity.this, 1001);
                        StorageSpace space = new StorageSpace();
                        float memory = space.dataFreeSpaceMb();
                        // Below 10 MB free, pending navigation is cancelled and blocked, and
                        // message 2 shows the notice. Example: 7.8 MB becomes arg1 7.
                        if (memory < 10f){
                            getHandler(SplashActivity.this).removeMessages(0);
                            getHandler(SplashActivity.this).removeMessages(55);
                            setNavigating(SplashActivity.this,true);
                            PrefsStore.setSavedCount(SplashActivity.this, 1005);

                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.arg1 = (int) memory;
                            getHandler(SplashActivity.this).sendMessage(msg);
                            return;
                        }
                    }
                } catch (VerifyError e) {
                    e.printStackTrace();
                }
                PrefsStore.setSavedCount(SplashActivity.this, 1002);

                try {
                    // If the database cannot be opened, navigation is blocked in the same way and
                    // message 3 shows the RateDialog instead. An exception from the check itself
                    // falls through and the run is marked finished.
                    if (!AppSettings.NoteRepository.canOpenDatabase(SplashActivity.this)) {
                        PrefsStore.setSavedCount(SplashActivity.this, 1005);
                        getHandler(SplashActivity.this).removeMessages(0);
                        getHandler(SplashActivity.this).removeMessages(55);
                        setNavigating(SplashActivity.this,true);
                        getHandler(SplashActivity.this).sendEmptyMessage(3);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrefsStore.setSavedCount(SplashActivity.this, 1005);
            }

        });
        inB2.start();
    }

    /**
     * The advertising ID is fetched on a separate thread because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread; the
     * other result is handed to saveAppInstanceId.
     */
    private void initAnalytics() {
        // get App Instance ID
        FirebaseAnalytics.getInstance(SplashActivity.this).a()
                .addOnCompleteListener(task -> saveAppInstanceId(task));

        Thread idThread = new Thread(this::fetchAdvertisingId);
        idThread.start();
    }

    /**
     * Chooses PinActivity or TabActivity. With an empty account ID, PinActivity is opened only if
     * the current user has a non-empty password and pwdType 1. A user with any other non-null
     * password gets the fixed ID and sign-in type 0 saved and goes to TabActivity, and a missing
     * user or null password also goes to TabActivity. A non-empty ID other than the fixed one
     * opens PinActivity, while the fixed one opens TabActivity. In either case the notification
     * extras are copied, with notification_type defaulting to 0.
     */
    private Intent buildNextIntent(Intent intent) {
        String userId = AppSettings.getAccountId(this);
        Intent newIntent = null;
        if (userId.equals("")) {
            // compare password type and input password
            User user = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this));
            if (null != user && null != user.getPassword()) {
                if (!user.getPassword().equals("") && user.getPwdType() == 1) {
                    AppState.getInstance().showAds = true;
                    newIntent = new Intent(SplashActivity.this, PinActivity.class);
                    newIntent.putExtra("doAnmi", false);
                    newIntent.putExtra("go_sign_in", signInType);
                } else {
                    AppSettings.saveUserId(this, "52ad07b08b2e3356b7000004");
                    AppSettings.saveSignInType(this, 0);
                }
            }

        } else if (!userId.equals("52ad07b08b2e3356b7000004")) {
            AppState.getInstance().showAds = true;
            newIntent = new Intent(SplashActivity.this, PinActivity.class);
            newIntent.putExtra("doAnmi", false);
            newIntent.putExtra("go_sign_in", signInType);
        }

        if (null == newIntent) {
            newIntent = new Intent(SplashActivity.this, TabActivity.class);
            newIntent.putExtra("showRate", true);
            newIntent.putExtra("open_app", true);
            newIntent.putExtra("go_sign_in", signInType);
            goToTab = true;
        }

        if (intent.getBooleanExtra("notification", false)) {
            newIntent.putExtra("notification", true);
            newIntent.putExtra("notification_type", intent.getIntExtra("notification_type", 0));
        }

        return newIntent;
    }

    /**
     * Installs CrashHandler as the default handler for uncaught exceptions on every thread. Error
     * is caught as well as Exception, so that a failure here does not abort onCreate.
     */
    private void setupExceptionHandler() {
        try {
            Thread.UncaughtExceptionHandler handler
                    = new CrashHandler(getApplicationContext());
            Thread.setDefaultUncaughtExceptionHandler(handler);
            AsyncTask<Integer, Integer, String> asyncTask = new AsyncTask<Integer, Integer, String>() {
                @Override
                protected String doInBackground(Integer... integers) {
                    return null;
                }
            };
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the Handler, the thread and SplashTimer read and write the
     * activity's private state through one named instance.
     */
    static boolean isWindowFocused(SplashActivity a) {
        return a.windowFocused;
    }

    static boolean isInitialLaunch(SplashActivity a) {
        return a.initialLaunch;
    }

    static Handler getHandler(SplashActivity a) {
        return a.handler;
    }

    static boolean isNavigating(SplashActivity a) {
        return a.navigating;
    }

    static long getSplashDelay(SplashActivity a) {
        return a.splashDelay;
    }

    static Long getStartTime(SplashActivity a) {
        return a.startTime;
    }

    static void setNavigating(SplashActivity a, boolean navigating) {
        a.navigating = navigating;
    }

    static void navigateWith(SplashActivity a, Intent intent) {
        a.startNext(intent);
    }

    static void recordLaunch(SplashActivity a) {
        a.updateUserState();
    }

    /**
     * Clears initialLaunch first so that a second message 0 cannot start navigation twice. The
     * cycle prediction, today's alarm and the daily alarms are refreshed before the next screen
     * opens. The NullPointerException branch covers only startActivity; it opens TabActivity
     * without showRate and always tries the interstitial.
     */
    private void startNext(final Intent intent) {
        initialLaunch = false;

        AppSettings.clearStartupFlags(this);

        CyclePredictor reminder = CyclePredictor.getInstance();
        AlarmScheduler dayReminder = AlarmScheduler.getInstance();

        reminder.recalculate(SplashActivity.this, false);
        dayReminder.saveToday(this, false);
        DailyAlarmScheduler.getInstance().rescheduleAll(this);

        // buildNextIntent only ever sets this to true, so it must be reset here or an earlier
        // run's value would carry over.
        goToTab = false;
        Intent newIntent = buildNextIntent(intent);
        try {
            startActivity(newIntent);
            if (goToTab) {
                // load full ad
                showInterstitialAd();
            }

        } catch (NullPointerException e) {
            newIntent = new Intent(this, TabActivity.class);
            newIntent.putExtra("open_app", true);
            newIntent.putExtra("go_sign_in", signInType);
            startActivity(newIntent);
            // load full ad
            showInterstitialAd();
            e.printStackTrace();
        }

    }

    /**
     * Every resource and system-service lookup of this activity goes through the context returned
     * by InstallerChecker.wrap.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(InstallerChecker.wrap(newBase));
    }

    /**
     * Picks one of twelve ad lists from three inputs: the analytics setting (new or old policy),
     * whether the region is North America, and userType (2, 3 or anything else). New-policy lists
     * take a flag that is true unless ad-free, and report through onAppOpenAdResult. Old-policy
     * lists go through AppEvents, with a dismiss callback and a status LiveData; observing with
     * this activity as owner stops delivery once it is destroyed.
     */
    private void loadAppOpenAd(boolean isNorthAmerica) {
        final int userType = AppSettings.getUserType(this);

        // --- app open ad ---

        if (SettingsStore.isAnalyticsOn(this)) {
            // new-user policy
            ArrayList mapack;
            if(isNorthAmerica){
                if (userType == 2) {
                    Log.e("ad_log_goal", "splash appopen new user uc conceive");
                    mapack = AdFactory.newUserUcConceiveAds(this,  FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
                } else if (userType == 3) {
                    Log.e("ad_log_goal", "splash appopen new user uc pregnacy");
                    mapack = AdFactory.newUserUcPregnancyAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
                } else {
                    Log.e("ad_log_goal", "splash appopen new user uc period");
                    mapack = AdFactory.newUserUcPeriodAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
                }

            }else{
                if (userType == 2) {
                    Log.e("ad_log_goal", "splash appopen new user other conceive");
                    mapack = AdFactory.newUserConceiveAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
                } else if (userType == 3) {
                    Log.e("ad_log_goal", "splash appopen new user other pregnacy");
                    mapack = AdFactory.newUserPregnancyAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
                } else {
                    Log.e("ad_log_goal", "splash appopen new user other period");
                    mapack = AdFactory.newUserPeriodAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
                }
            }

            AdManager.getInstance().showWithCallback(this, mapack, result ->
                    onAppOpenAdResult(result));

        } else {
            // old-user policy
            ArrayList mapack;
            if(isNorthAmerica){
                if (userType == 2) {
                    Log.e("ad_log_goal", "splash appopen old user uc conceive");
                    mapack = AdFactory.oldUserUcConceiveAds(this, FilterConfig.buildSecondaryList(this));
                } else if (userType == 3) {
                    Log.e("ad_log_goal", "splash appopen old user uc pregnacy");
                    mapack = AdFactory.oldUserUcPregnancyAds(this, FilterConfig.buildSecondaryList(this));
                } else {
                    Log.e("ad_log_goal", "splash appopen old user uc period");
                    mapack = AdFactory.oldUserUcPeriodAds(this, FilterConfig.buildSecondaryList(this));
                }

            }else{
                if (userType == 2) {
                    Log.e("ad_log_goal", "splash appopen old user other conceive");
                    mapack = AdFactory.oldUserConceiveAds(this, FilterConfig.buildSecondaryList(this));
                } else if (userType == 3) {
                    Log.e("ad_log_goal", "splash appopen old user other pregnacy");
                    mapack = AdFactory.oldUserPregnancyAds(this, FilterConfig.buildSecondaryList(this));
                } else {
                    Log.e("ad_log_goal", "splash appopen old user other period");
                    mapack = AdFactory.oldUserPeriodAds(this, FilterConfig.buildSecondaryList(this));
                }
            }

            AppEvents.getInstance().loadAds(this, mapack, isNorthAmerica, () -> onAppOpenAdDismissed());
            AppEvents.getInstance().getResultLiveData().observe(this, result ->
                    onAdStatusChanged(result));
        }
    }

    /**
     * Must run after setContentView: setupEdgeToEdge looks for the content's first child, and
     * findViewById needs the layout. startDelayedTimer is posted on the hint view, so startTime is
     * taken only after onCreate has finished, not during it.
     */
    private void initViews() {
        AppSettings.initStartup(this);

        setupEdgeToEdge();

        hintText = findViewById(R.id.logo_bottom_hint);
        applyLocale();

        hintText.setText(getString(SettingsStore.isAnalyticsOn(this) ? R.string.splash_hint_text : R.string.splash_hint_text_2));
        hintText.post(this::startDelayedTimer);
        LottieAnimationView animationView = findViewById(R.id.splash_anim_view);
        animationView.playAnimation();

        initAnalytics();
    }

    /**
     * Only a successful task with a non-null String result is stored; failures are dropped
     * silently.
     */
    private static void saveAppInstanceId(Task task) {
        if (task.isSuccessful()) {
            String id = (String) task.getResult();
            if (id != null) {
                SkuStore.instance.setAppInstanceId(id, true);
            }
        }
    }

    /**
     * Runs on the thread started in initAnalytics; any failure, such as Play services being
     * unavailable, is printed and the ID is left unset.
     */
    private void fetchAdvertisingId() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
            if (adInfo != null) {
                String gaid = adInfo.getId();
                if (gaid != null) {
                    // 获取Google广告id
                    SkuStore.instance.setAdvertisingId(gaid, true);
                    LogUtils.logErrorWithTag("get adid:" + gaid, "ad_log");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result value is not used; any outcome leads to navigation. With 3500 ms or more since
     * startTime, message 0 is sent at once; otherwise it waits a fixed 1500 ms. Example: 3400 ms
     * elapsed gives a total of 4900 ms, while 3600 ms navigates now. If startTime is still 0, the
     * wait is always 1500 ms.
     */
    private void onAppOpenAdResult(boolean result) {
        adReady = true;
        getHandler(SplashActivity.this).removeMessages(0);
        getHandler(SplashActivity.this).removeMessages(55);
        if (startTime != 0) {
            long delay = System.currentTimeMillis() - startTime;
            if (delay >= 3500) {
                getHandler(SplashActivity.this).sendEmptyMessage(0);
                return;
            }
        }
        getHandler(SplashActivity.this).sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Same timing as onAppOpenAdResult, but it sends message 22, which shows the ad through
     * AppEvents; navigation then waits for onAdStatusChanged to report status 2.
     */
    private void onAppOpenAdDismissed() {
        adReady = true;
        getHandler(SplashActivity.this).removeMessages(0);
        getHandler(SplashActivity.this).removeMessages(55);
        if (startTime != 0) {
            long delay = System.currentTimeMillis() - startTime;
            if (delay >= 3500) {
                getHandler(SplashActivity.this).sendEmptyMessage(22);
                return;
            }
        }
        getHandler(SplashActivity.this).sendEmptyMessageDelayed(22, 1500);
    }

    /**
     * Navigates only for status 2, and only after adReady has been set by a dismiss or result
     * callback; earlier statuses are ignored.
     */
    private void onAdStatusChanged(Integer value) {
        if (adReady) {
            if (value == 2) {
                getHandler(SplashActivity.this).sendEmptyMessage(0);
            }
        }
    }

    /**
     * Timing identical to onAppOpenAdResult, used for the full-screen ad from loadFullScreenAd.
     */
    private void onFullAdResult(boolean result) {
        adReady = true;
        getHandler(SplashActivity.this).removeMessages(0);
        getHandler(SplashActivity.this).removeMessages(55);
        if (startTime != 0) {
            long delay = System.currentTimeMillis() - startTime;
            if (delay >= 3500) {
                getHandler(SplashActivity.this).sendEmptyMessage(0);
                return;
            }
        }
        getHandler(SplashActivity.this).sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Runs 2000 ms after startDelayedTimer. It waits splashDelay only when no ad is ready, privacy
     * has not been accepted and AppState is not running; otherwise it posts 0 at once. Example:
     * with analytics off and no ad, it waits 10000 ms, about 12 s after startTime, unless an ad
     * callback replaces the message first.
     */
    private void scheduleDelayedStart() {
        getHandler(SplashActivity.this).removeMessages(0);
        getHandler(SplashActivity.this).removeMessages(55);
        getHandler(SplashActivity.this).sendEmptyMessageDelayed(0,
                !adReady && !privacyAccepted && !AppState.getInstance().isRunning
                        ? splashDelay : 0L);
    }

    /**
     * True only on API 30 to 32 for the five manufacturers listed, compared case-insensitively. On
     * these devices, focus and pause events control the timing through SplashTimer.
     */
    private static boolean isProblematicDevice() {
        return Build.VERSION.SDK_INT >= 30
                && Build.VERSION.SDK_INT <= 32
                && (Build.MANUFACTURER.equalsIgnoreCase("oppo")
                || Build.MANUFACTURER.equalsIgnoreCase("vivo")
                || Build.MANUFACTURER.equalsIgnoreCase("realme")
                || Build.MANUFACTURER.equalsIgnoreCase("oneplus")
                || Build.MANUFACTURER.equalsIgnoreCase("meizu"));
    }

    /**
     * Unlike loadAppOpenAd, it has no region split, and the old-user branch uses the fullOld
     * lists; the result always goes to onFullAdResult.
     */
    private void loadFullScreenAd() {
        ArrayList mapack;
        final int userType = AppSettings.getUserType(this);
        // --- full ad ---
        if (SettingsStore.isAnalyticsOn(this)) {
            // new-user policy
            if (userType == 2) {
                Log.e("ad_log_goal", "full new user conceive");
                mapack = AdFactory.newUserConceiveAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
            } else if (userType == 3) {
                Log.e("ad_log_goal", "full new user pregnacy");
                mapack = AdFactory.newUserPregnancyAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
            } else {
                Log.e("ad_log_goal", "full new user period");
                mapack = AdFactory.newUserPeriodAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
            }
        } else {
            // old-user full policy
            if (userType == 2) {
                Log.e("ad_log_goal", "full old user conceive");
                mapack = AdFactory.fullOldUserConceiveAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
            } else if (userType == 3) {
                Log.e("ad_log_goal", "full old user pregnacy");
                mapack = AdFactory.fullOldUserPregnancyAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
            } else {
                Log.e("ad_log_goal", "full old user period");
                mapack = AdFactory.fullOldUserPeriodAds(this, FilterConfig.buildSecondaryList(this), !AppSettings.isAdFree(this));
            }
        }
        AdManager.getInstance().showWithCallback(this, mapack, result ->
                onFullAdResult(result));
    }

    // report startup stages that were left unfinished by the previous launch
    private void recordCrashFlags() {
        // A saved count of 1001 or 1002 means the last startBackgroundChecks run never reached
        // 1005. It is kept as the last count, reset, and logged. The other two counters are moved
        // to 1002 and 1004, values they are not checked for, so each stage is reported once rather
        // than on every launch. This must run before startBackgroundChecks writes 1001 again.
        SettingsStore.initDefaults(this);
        int savedCount = PrefsStore.getSavedCount(this);
        if (savedCount == 1001 || savedCount == 1002) {
            PrefsStore.saveLastCount(this, String.valueOf(savedCount));
            PrefsStore.setSavedCount(this, 1005);
            CrashReporter.getInstance().saveLog(this, String.valueOf(savedCount));
        }
        int secondaryCount = PrefsStore.getSecondaryCount(this);
        if (secondaryCount == 1001) {
            PrefsStore.setSecondaryCount(this, 1002);
            CrashReporter.getInstance().saveLog(this, String.valueOf(secondaryCount));
        }
        int tertiaryCount = PrefsStore.getTertiaryCount(this);
        if (tertiaryCount == 1001 || tertiaryCount == 1003) {
            PrefsStore.setTertiaryCount(this, 1004);
            CrashReporter.getInstance().saveLog(this, String.valueOf(tertiaryCount));
        }
    }

    /**
     * Used only on problematic devices; onTick does nothing, and all the work happens in onFinish.
     */
    private class SplashTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SplashTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Time still owed so that the splash lasts splashDelay plus 2000 ms from startTime.
            // Example: a delay of 10000 ms with 1500 ms elapsed gives 10500, so message 55 waits
            // 10500 ms unless an ad is already ready, in which case it is sent now. A zero or
            // negative diff navigates at once.
            int diff = (int) (getSplashDelay(SplashActivity.this) + 2000 - (System.currentTimeMillis() - getStartTime(SplashActivity.this)));

            getHandler(SplashActivity.this).removeMessages(0);
            getHandler(SplashActivity.this).removeMessages(55);

            if (diff > 0) {
                // 如果节目显示的时间不够, 则继续显示,如果ad已缓存,立即显示
                if (AdManager.getInstance().isReady(SplashActivity.this)) {
                    getHandler(SplashActivity.this).sendEmptyMessage(55);
                } else {
                    getHandler(SplashActivity.this).sendEmptyMessageDelayed(55, diff);
                }
            } else {
                getHandler(SplashActivity.this).sendEmptyMessage(55);
            }
        }
    }

    /**
     * splashDelay comes from RemoteConfig.getMinVersionCode and is forced to 10000 ms when
     * analytics is off. The delayed runnable is removed by removeCallbacksAndMessages in
     * onDestroy.
     */
    private void startDelayedTimer() {
        startTime = System.currentTimeMillis();
        splashDelay = RemoteConfig.getMinVersionCode(SplashActivity.this);
        if (!SettingsStore.isAnalyticsOn(SplashActivity.this)) {
            splashDelay = 10000;
        }
        handler.postDelayed(this::scheduleDelayedStart, 2000);
    }

    /**
     * Skipped when analytics is on, signInType is 1, the launch came from a notification or
     * show_anim is false. It also returns early when the cached alert is on and AppState is
     * finished. Otherwise it preloads with a listener that ignores the result and shows through
     * AppEvents.
     */
    private void showInterstitialAd() {
        boolean hasNotify = getIntent().getBooleanExtra("notification", false);
        boolean showAnim = getIntent().getBooleanExtra("show_anim", true);

        if (!(SettingsStore.isAnalyticsOn(this) || signInType == 1 || hasNotify || !showAnim)) {
            if (SettingsStore.isCachedAlertOn(this) && AppState.getInstance().isFinished)
                return;

            AdManager.getInstance().preloadAd(this, new AdLoader.Listener() {
                @Override
                public void onLoaded(boolean isCache) {

                }
            });

            AppEvents.getInstance().showAd(this);
        }
    }

    /**
     * Runs on the background thread from startBackgroundChecks. A saved level from 1 to 5 is
     * increased by one and stored as the region index; for example, 3 becomes 4, while 0 or 6 and
     * above store nothing. isNewUser is true while the prefs lack the "is_new_user" key.
     */
    private void updateUserState() {
        int regionIdx = SettingsStore.getSavedLevel(this);
        if (regionIdx > 0 && regionIdx < 6) {
            regionIdx++;
            SettingsStore.saveRegionIndex(this, regionIdx);
        }

        AppState.getInstance().isNewUser = !SettingsStore.getPrefs(this).contains("is_new_user");
        (new VersionChecker()).checkVersionChange(this);
    }

    /**
     * Lets the window draw behind the system bars, then pads the first content child on the left,
     * right and bottom by the bar and cutout insets. Top padding stays 0, so content runs under
     * the status bar. If the content has no child yet, no listener is set.
     */
    public void setupEdgeToEdge() {
        EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0));

        View rootView = getWindow().getDecorView().getRootView();

        ViewGroup mContentParent = rootView.findViewById(android.R.id.content);
        if (mContentParent != null && mContentParent.getChildCount() != 0) {
            WindowCompat.getInsetsController(getWindow(), rootView).setSystemBarsBehavior(2);
            View mChildView = mContentParent.getChildAt(0);
            ViewCompat.setOnApplyWindowInsetsListener(mChildView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    if(Build.VERSION.SDK_INT < 26) {
                        v.setBackgroundColor(Color.BLACK);
                    } else{
                        v.setBackgroundColor(Color.WHITE);
                    }
                    v.setPadding(statusBars.left, 0, statusBars.right, statusBars.bottom); //设置边距（包含NavigationBar）
                    return insets;
                }
            });
            ViewCompat.requestApplyInsets(mChildView); // 请求每次更改padding
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher tap that reaches a task already running other screens ends here, so a second
        // splash is not stacked on top of that task.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        try {
            // The billing callback ignores the purchases; failures here and in the user-property
            // setup below are printed and startup continues.
            BillingManager.checkIapStatus(this, new Function1<ArrayList<Purchase>, Unit>() {
                @Override
                public Unit invoke(ArrayList<Purchase> purchases) {
                    return null;
                }
            });

            Locale locale = LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setUserProperty("language", locale.getLanguage().toLowerCase());
            firebaseAnalytics.setUserProperty("version_name", "1.118");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ThemeUtils.isNightMode(this)) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // If AssetReader.isValidUrl returns false, onCreate stops here with no layout, no handler
        // messages and no navigation.
        if (!AssetReader.isValidUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName())) {
            return;
        }

        AdDebugConfig.Config config = new AdDebugConfig.Config();

        // Devices not on the problematic list count as focused from the start, so message 0 can
        // navigate without waiting for a focus event.
        if (!isProblematicDevice()) {
            windowFocused = true;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("reminder_video_type", RomDetector.getInstance().detectRomType(this));
            config.extras = obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        config.adConfig = AdFactory.defaultAdConfig(this);
        config.url = "https://ads.example/newpc";
        config.testMode = false;
        config.version = 118;
        try {
            // AdDebugConfig.apply gets the ROM-type extras, the default ad config, the URL and
            // test mode off; a failure is printed and startup goes on without it.
            AdDebugConfig.apply(this, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayUtil.configure(this);

        instance = this;

        AppState.getInstance().startTime = System.currentTimeMillis();
        AppState.getInstance().initialized = true;
        AppState.getInstance().currentTitle = getClass().getName();
        AppState.getInstance().vibrationEnabled = false;

        InsightPrefs.getInstance().shuffleSavedInsight(this);

        // The crash handler is installed before the main startup block below, so crashes from that
        // point on reach CrashHandler.
        setupExceptionHandler();

        RemoteConfig.saveLastLaunchTime(this);

        try {
            CrashReporter.getInstance().saveLog(this, "open app");

            AppState.getInstance().isSkipped = true;
            AppState.getInstance().isFirstRun = true;

            recordCrashFlags();

            Intent intent = getIntent();
            boolean showAnim = intent.getBooleanExtra("show_anim", true);
            signInType = intent.getIntExtra("go_sign_in", 0);
            // Without the animation, no layout or ad is set up, and startNext runs immediately;
            // the background checks still start in both branches.
            if (showAnim) {
                LocaleStrings.loadLocale(this, AppSettings.getLocaleIndex(this));
                setContentView(R.layout.activity_splash);
                privacyAccepted = SettingsStore.isCachedRefreshOn(this);

                initViews();

                // The consent prompt runs when remote config asks for it or AppState is playing,
                // and only while the cached refresh flag is still off.
                boolean showGDPR = RemoteConfig.isPromptEnabled(this)||AppState.getInstance().isPlaying;
                CrashReporter.getInstance().saveLog(SplashActivity.this, "getShowGDPR: " + showGDPR);
                if(showGDPR && !SettingsStore.isCachedRefreshOn(SplashActivity.this)){
                    //弹出默认的
                    ConsentManager consent = ConsentManager.INSTANCE;
                    consent.restoreConsent(this);
                    consent.requestConsent(this);
                }

                // Ads load only before privacy is accepted. Premium users get an app-open ad with
                // North America meaning US or CA; everyone else gets the full-screen ad.
                if(!privacyAccepted){
                    String region = NetworkUtils.getCountryCode(this);
                    if(RemoteConfig.isPremiumUser(this)){
                        if (region.equals("US") || region.equals("CA")){
                            loadAppOpenAd(true);
                        }else{
                            loadAppOpenAd(false);
                        }
                    } else {
                        loadFullScreenAd();
                    }

                }
            } else {
                startNext(getIntent());
            }

            startBackgroundChecks();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the startup block shows the RateDialog in place of the splash.
            RateDialog rate = new RateDialog(this);
            rate.showDialog("splash layout加载");
        }

        AppState.getInstance().maxCount = -1;
        // firebase: 统计法务登录
        logLoginProvider();
        // Set back to true after all startup work, so that the timed message 0 can navigate.
        initialLaunch = true;

        CrashReporter.getInstance().saveLog(this, "--------------国家码:" + NetworkUtils.getCountryCode(this));
        SettingsStore.saveAndLogCount(this, 0);
        EventLogger.logScreen(this, "splash");
    }

    /**
     * The back button is ignored, so the user cannot leave the splash before navigation.
     */
    @Override
    public void onBackPressed() {
        // cancel back button
    }

    @Override
    public void onDestroy() {
        // Set before the queue is cleared, so that a message already being delivered is dropped by
        // the destroyed check in the Handler.
        destroyed = true;
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // On problematic devices, a pause cancels message 0 and clears initialLaunch; after
        // returning, only message 55 from the focus timer can navigate.
        if (isProblematicDevice()) {
            windowFocused = false;
            initialLaunch = false;
            handler.removeMessages(0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 解决部分手机获取不到焦点和停留不足时间的问题
        if (isProblematicDevice()) {
            handler.removeMessages(55);
            super.onWindowFocusChanged(hasFocus);

            windowFocused = hasFocus;
            if (hasFocus) {
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    focusTimer = new SplashTimer(2500, 100);
                } else {
                    CrashReporter.getInstance().saveLog(this, "splash-------------------START_APP_NEW");
                    focusTimer = new SplashTimer(1500, 100);
                }
                focusTimer.start();
            } else {
                if (focusTimer != null) {
                    focusTimer.cancel();
                }
            }
        } else {
            windowFocused = true;
        }
    }

}
