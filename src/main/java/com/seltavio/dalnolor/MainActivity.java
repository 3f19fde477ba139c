/*
 * Runs the app's main page. On start it decides whether to show the home cards, the welcome flow,
 * a sign-in or backup prompt, or a data restore, then fills a RecyclerView with cards and an
 * inline ad. Lifecycle callbacks and activity results lead into loadData, checkNewUserFlow and
 * refreshMainPage, while restores and the weekly-card load run on plain threads and report back as
 * numbered messages to messageHandler, which owns the dialogs and screen changes that follow. The
 * fields restoring, cardTypes, cardHolder and mainAdapter are shared across these paths: restoring
 * keeps loadData and openWelcome from leaving the page during a restore, and cardHolder carries a
 * loaded ad view across card rebuilds. Leaving by the back key goes through exitApp, which
 * reschedules auto-backup and releases the ad singletons.
 */
package com.seltavio.dalnolor;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adlib.base.core.AdChecker;
import adcore.AdError2;
import adcore.InterstitialAd;
import ads.AdManager;
import adcore.AdListener2;
import adprovider.AdConfigProvider;

import com.firebase.ui.auth.AuthUI;
import adcore.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import app.device.HomeCardAdapter;
import adcore.AdInfo;
import com.seltavio.dalnolor.advert.appwall.NativeAds;
import com.seltavio.dalnolor.ads.banner.MainPageBannerAd;
import com.seltavio.dalnolor.advert.session.AdSession;
import app.common.RemoteConfig;
import app.common.AppState;
import app.common.AppSettings;
import com.seltavio.dalnolor.data.AppStatus;
import app.common.PeriodDao;
import com.seltavio.dalnolor.iap.BasePremiumActivity;
import com.seltavio.dalnolor.model.LoggedItem;
import com.seltavio.dalnolor.model.Note;
import app.period.CycleTracker;
import app.offline.CacheItem;
import com.seltavio.dalnolor.msg.MsgActivity;
import app.offline.CacheManager;
import com.seltavio.dalnolor.service.AutoBackupService;
import com.seltavio.dalnolor.service.ServiceScheduler;
import com.seltavio.dalnolor.setting.RemoveAdActivity;
import trace.PageTracker;
import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.ui.dialog.LegacyRestorer;
import app.dialog.ResultDialog.ConfirmListener;
import app.log.CrashReporter;
import app.dialog.UpdateChecker;
import com.seltavio.dalnolor.ui.FeedbackDialog;
import app.dialog.RatingPrompt;
import app.dialog.ThemedAlertDialog;
import com.seltavio.dalnolor.ui.prompt.BackupDialog;
import app.dialog.RatePromptDialog;
import app.analytics.EventLogger;
import app.backup2.FileUtils;
import app.backup2.BackupHelper;
import ltd.simpledesign.encryptlib.EncryptUtils;
import app.backup2.LocaleStrings;
import app.coroutines.FeedbackMailer;
import app.install.InstallChecker;
import app.backup2.PermissionHelper;
import app.util2.ToastUtils;
import app.prediction.UpcomingTips;
import com.seltavio.dalnolor.view.MainLinearLayoutManager;

import app.coroutines.FileStorage2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.json.JSONObject;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.SplashActivity;

public class MainActivity extends BasePremiumActivity {

    /**
     * Overlay view with its own native ad. onResume shows it unless the user is ad-free or a
     * restore is running, an ad-free activity result hides it, and the list's scroll offset fades
     * it out.
     */
    private RelativeLayout appWallLayout;

    /**
     * Set in onDestroy and checked first by messageHandler, so messages that background threads
     * post after destruction do nothing.
     */
    public boolean destroyed;

    /**
     * Set when super.onCreate or setContentView throws. onCreate then skips view setup, the card
     * build and loadData.
     */
    private boolean layoutFailed = false;
    /**
     * Database helper taken from AppSettings once the layout has loaded, so it stays null when
     * that step fails. The restore threads pass it to BackupHelper, and checkNewUserFlow counts
     * periods through it.
     */
    private PeriodDao dbHelper;
    /**
     * Read in onPause: when true, it is reset and a showing progressDialog is dismissed.
     */
    private boolean progressPending = false;
    /**
     * True while a file restore or auto restore is under way. It is written from the restore
     * worker threads as well as from the main thread.
     */
    private boolean restoring = false;
    /**
     * One progress dialog shared by all restore paths. Every message that ends a restore dismisses
     * it if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Copied from the starting intent's showRate extra in loadData. Message 2 runs its prompt
     * chain only when this is true.
     */
    private boolean showRate = false;

    private MainLinearLayoutManager layoutManager;
    /**
     * Position-to-card-type map rebuilt by buildCardTypes. Its insertion order is the list order,
     * and loadAd scans it to find the ad card's position.
     */
    private LinkedHashMap<Integer, Integer> cardTypes;
    private RecyclerView recyclerView;
    private AlertDialog alertDialog;

    /**
     * The go_sign_in extra of the starting intent, 0 when absent. A value of 1 suppresses the
     * launch interstitial, and 2 leads loadData to the import-success backup prompt.
     */
    private int signInFlag;
    /**
     * Data URI of a VIEW intent, kept so that onRequestPermissionsResult can start the restore
     * once storage permission is granted.
     */
    private Uri importUri;

    /**
     * Wall-clock time of the last interstitial request, 0 before any request. Together with
     * lastAdLoadTime it lets loadAd drop a stale ad.
     */
    private long lastAdRequestTime;
    /**
     * Time the current ad finished loading. It is reset to 0 on each new request, so the
     * refresh-age check waits until that request has loaded.
     */
    private long lastAdLoadTime;
    /**
     * Only one ad object is kept at a time. loadAd replaces it, onPause and onResume pause and
     * resume it, and exitApp destroys it.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Recreated on every refreshMainPage, but each new holder is handed the previous holder's ad
     * view, so a loaded ad is not lost when the cards are rebuilt.
     */
    private CycleTracker cardHolder = null;
    /**
     * Created by the first refreshMainPage call. Later rebuilds pass the new map and holder
     * through updateData instead of replacing the adapter.
     */
    private HomeCardAdapter mainAdapter = null;

    @Override
    public void initTitle() {
        // Screen name used as the event category for most EventLogger calls in this activity.
        screenName = "\u9996\u9875";
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public void setupViews() {
        // onCreate calls this after a successful layout. refreshMainPage depends on recyclerView
        // and layoutManager being set here.
        recyclerView = findViewById(R.id.mainpage_recycler_view);
        layoutManager = new MainLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged on the ad card swaps in the loaded view without
        // a change animation.
        recyclerView.setItemAnimator(null);
        // Uses the paging touch slop from ViewConfiguration instead of the default slop before a
        // drag counts as a scroll.
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        appWallLayout = findViewById(R.id.app_wall);
    }

    @Override
    public int getToolbarType() {
        return 0;
    }

    // card view types keyed by their position on the main page
    private void buildCardTypes() {
        // Keys run 0, 1, 2 and so on with no gaps, because each card added takes cardIndex++.
        // Example: top card off, saved order not hiding card 19, tracking mode 0, a signed-in user
        // and showAds true give {0:17, 1:18, 2:16, 3:19, 4:2}.
        if (cardTypes == null) {
            cardTypes = new LinkedHashMap<>();
        } else {
            cardTypes.clear();
        }
        int cardIndex = 0;
        cardTypes.put(cardIndex++, 17);
        cardTypes.put(cardIndex++, 18);
        cardTypes.put(cardIndex++, 16);

        if (AppSettings.isTopCardEnabled(this)) {
            cardTypes.put(cardIndex++, 21);
        }

        // the last "5" / "-5" entry of the saved card order decides this card
        boolean phaseDeleted = false;
        // Tokens are split on '#', and every token equal to 5 or -5 overwrites the flag. So
        // "3#-5#7" hides the card and "-5#5" shows it. An empty setting leaves the card shown, and
        // non-numeric tokens only print a stack trace.
        String cardOrder = AppSettings.getCardSettings(this);
        if (!cardOrder.equals("")) {
            StringTokenizer st = new StringTokenizer(cardOrder, "#");
            while (st.hasMoreElements()) {
                try {
                    int position = Integer.parseInt(st.nextElement().toString());
                    if (Math.abs(position) == 5) {
                        if (position > 0) {
                            phaseDeleted = false;
                        } else {
                            phaseDeleted = true;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!phaseDeleted) {
            cardTypes.put(cardIndex++, 19);
        }

        // Tracking modes 0 and 4 leave out card 20. refreshMainPage skips the weekly data load in
        // the same two modes.
        if (AppStatus.getTrackingMode(this) != 0
                && AppStatus.getTrackingMode(this) != 4) {
            EventLogger.log(this, screenName, "weekly show");
            cardTypes.put(cardIndex++, 20);
        }

        // Signed-out users get card 10. Any exception from Firebase is swallowed, and the card is
        // then simply left out.
        try {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser == null) {
                cardTypes.put(cardIndex++, 10);
            }
        } catch (Exception e) {
        }

        // Card 9 is added while the shared showAds flag is false. exitApp also sets that flag to
        // false.
        if (!AppState.getInstance().showAds) {
            cardTypes.put(cardIndex++, 9);
        }

        // Card 2 always closes the list, whatever optional cards were added before it.
        cardTypes.put(cardIndex++, 2);
    }

    /**
     * Clears the shared loading flag, then routes a first start in this order: sign-in requests
     * from the intent, then notification taps, then the empty-period check that picks between the
     * new-user flow and the normal main-page message. A recreated activity skips the intent and
     * goes straight to the period check.
     */
    public void loadData() {

        AppState.getInstance().isLoading = false;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (!recreated) {
            Intent intent = getIntent();
            // A sign-in request applies only while nobody is signed in to Firebase. A signed-in
            // user falls through to the normal start.
            if (signInFlag != 0 && FirebaseAuth.getInstance().getCurrentUser() == null) {
                if (signInFlag == 2) {
                    EventLogger.log(this, screenName, "import success dialog-show");
                    // Stores 1 through setBackupPrompt and stamps today through setLastPeriodTime,
                    // the value shouldShowBackupDialog reads for its 7-day check.
                    AppStatus.setBackupPrompt(this, 1);
                    AppSettings.setLastPeriodTime(this, AppSettings.dateUtils.today());
                    new BackupDialog(this, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            EventLogger.log(MainActivity.this, screenName, "import success dialog-click");
                            Intent intent1 = new Intent(MainActivity.this, MoreActivity.class);
                            intent1.putExtra("go_sign_in", 4);
                            // Request 18 returns to onActivityResult: RESULT_OK restarts through
                            // the splash, and any other result rebuilds the cards.
                            startActivityForResult(intent1, 18);
                        }
                    }).show();
                } else {
                    Intent signIn = new Intent(this, MoreActivity.class);
                    signIn.putExtra("go_sign_in", 2);
                    // Request 4 returns to onActivityResult, where a result of RESULT_OK or an
                    // ad-free state restarts through the splash.
                    startActivityForResult(signIn, 4);
                }
            } else {
                showRate = intent.getBooleanExtra("showRate", false);
                // A notification tap only opens its entry screen. In that case no main-page
                // message 2 is queued from here.
                if (!handleNotificationIntent(intent)) {
                    // An empty period list sends the start through the new-user flow, which
                    // chooses between auto restore, the language picker, the welcome page and the
                    // main page.
                    if (AppSettings.getPeriodList(this).size() == 0) {
                        checkNewUserFlow(true);
                    } else {
                        proceedToMain();
                    }
                }
            }
        } else {
            if (AppSettings.getPeriodList(this).size() == 0) {
                checkNewUserFlow(true);
            } else {
                proceedToMain();
            }
        }
    }

    /**
     * The ad-free check runs before any request code is looked at. It drops the kept ad view,
     * redraws the adapter so the ad card loses its ad, and hides the app wall.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AppStatus.isAdFree(this)) {
            if (cardHolder != null) {
                cardHolder.view = null;
                if (mainAdapter != null) {
                    mainAdapter.notifyDataSetChanged();
                }
            }
            if (appWallLayout != null) {
                appWallLayout.setVisibility(View.GONE);
            }
        }
        switch (requestCode) {
            // Request codes 1 and 101 may show the backup prompt before the cards are rebuilt.
            case 1:
            case 101:
                if (shouldShowBackupDialog()) {
                    showBackupDialog();
                }
                refreshMainPage();
                break;
            case 102:
                refreshMainPage();
                break;
            // Requests 18 and 9 restart through the splash on RESULT_OK. Any other result only
            // rebuilds the cards.
            case 18:
            case 9:
                if (resultCode != RESULT_OK) {
                    refreshMainPage();
                } else {
                    openSplash(0);
                }
                break;
            // Request 4 does nothing unless the result is RESULT_OK or the user is now ad-free, so
            // a cancelled sign-in leaves the page as it is.
            case 4:
                if (resultCode == RESULT_OK || AppStatus.isAdFree(this)) {
                    openSplash(0);
                }
                break;
        }
    }

    /**
     * Order matters here. The layout and dbHelper come first, then the encryption self-check and
     * the launch interstitial, then the VIEW-intent check, which may set restoring. Views, cards
     * and loadData come last, and loadData is skipped while a restore is pending.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate can throw IllegalStateException. The crash is reported and the page skips
        // its own setup instead of crashing.
        try {
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            layoutFailed = true;
            CrashReporter.getInstance().uploadLog(this, "\u9996\u9875layout\u52a0\u8f7d", true);
        }

        if (!layoutFailed) {
            try {
                setContentView(R.layout.activity_main);
                dbHelper = AppSettings.periodDb;
            } catch (Exception e) {
                e.printStackTrace();
                layoutFailed = true;
                CrashReporter.getInstance().uploadLog(this, "\u9996\u9875layout\u52a0\u8f7d", true);
            }
        }

        // Round-trips a fixed text through EncryptUtils and FileUtils.decryptText and logs both
        // results. Catching Error as well as Exception also reports linkage failures such as
        // UnsatisfiedLinkError, which are not Exceptions.
        try {
            String result1 = new EncryptUtils().encrypt(this, "test so");
            String result2 = FileUtils.decryptText(this, result1);
            Log.e("test so", "=result1=" + result1 + "=result2=" + result2);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().uploadLog(this, "加密解密库检测-Exception", true);
        } catch (Error e) {
            e.printStackTrace();
            CrashReporter.getInstance().uploadLog(this, "加密解密库检测-Error", true);
        }

        signInFlag = getIntent().getIntExtra("go_sign_in", 0);
        // The launch full-screen ad is skipped for premium users, for recreated activities and
        // when the intent carries go_sign_in 1. Its callback only logs whether it showed.
        if (!AppStatus.isPremium(this) && !recreated && signInFlag != 1) {
            AdManager.getInstance().show(this, new AdManager.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    EventLogger.log(MainActivity.this, "广告统计", success ? "首页全屏广告-显示-成功" : "首页全屏广告-显示-失败");
                }
            });
        }

        // Handled before loadData so that opening a backup file sets restoring, which keeps
        // loadData from moving on to another screen.
        if (!recreated) {
            Intent intent = getIntent();
            handleViewIntent(intent);
        }

        if (!layoutFailed) {
            setupViews();
            refreshMainPage();
            if (!restoring) {
                loadData();
            }
        }

        PageTracker.getInstance().record(this, "Main Page        ");
    }

    /**
     * Only request code 0 is handled here, and only through its WRITE_EXTERNAL_STORAGE entry. Code
     * 0 is the storage request made from handleViewIntent and from the retry button, so the
     * restore starts once even though two permissions are requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];

            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (requestCode == 0) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        EventLogger.log(MainActivity.this, "要读写权限-首页-从邮件恢复", "成功");
                        // On a grant, this starts the same restore for importUri that
                        // handleViewIntent starts when permission is already present.
                        if (AppSettings.getPrefs(this).getInt("uid", -1) == -1) {
                            EventLogger.log(MainActivity.this, screenName, "点击备份文件打开app-新用户直接恢复");
                            restoreFromUri(importUri);
                        } else {
                            LegacyRestorer restorer = new LegacyRestorer();
                            restorer.restore(this, importUri, messageHandler);
                        }
                    } else {
                        // On a denial, an explanation dialog offers two ways on. Retry requests
                        // both storage permissions again under code 0, which returns here. The
                        // other button restarts through the splash.
                        PermissionHelper.showPermissionDialog(this,
                                "要读写权限",
                                getString(R.string.storage_permission_explained_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PermissionHelper.checkStoragePermission(MainActivity.this, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                EventLogger.log(MainActivity.this, "要读写权限-首页-从邮件恢复", "retry");
                                                ActivityCompat.requestPermissions(MainActivity.this,
                                                        new String[]{
                                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        },
                                                        0);
                                            }
                                        }, true);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openSplash(0);
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so any message handled afterwards is ignored.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not return to a previous activity. It runs the inherited cleanup and then
        // exitApp, which finishes this page and releases the ads, and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cleanup();
            exitApp();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tap takes precedence. Otherwise the intent is checked as a backup file to
        // restore. Both handlers read their extras from the passed intent.
        if (!handleNotificationIntent(intent)) {
            handleViewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        try {
            // Tracking mode 1 is moved to 2 on every pause. Modes 0 and 4 are the ones that hide
            // the weekly card.
            if (AppStatus.getTrackingMode(this) == 1) {
                AppStatus.setTrackingMode(this, 2);
            }

            // Open dialogs are dismissed on pause. Exceptions from dismissing are caught, so the
            // ad pause and super.onPause still run.
            if (progressPending) {
                progressPending = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (interstitialAd != null) {
            interstitialAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh is inherited. It runs on every resume before the app wall and the ad are
        // updated.
        refresh();

        // The app wall stays hidden for ad-free users, during a restore, and while
        // AssetPackManager reports that an update is needed. Otherwise it is shown, its native ad
        // is loaded again on each resume, and a click opens RemoveAdActivity.
        if (AppStatus.isAdFree(this) || restoring || AssetPackManager.needsUpdate(this)) {
            if (appWallLayout != null) {
                appWallLayout.setVisibility(View.GONE);
            }
        } else {
            if (appWallLayout != null) {
                appWallLayout.setVisibility(View.VISIBLE);
                appWallLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.log(MainActivity.this, "广告统计", "情趣广告-总计-onClick");
                        RemoveAdActivity.startForResult(MainActivity.this, 0);
                    }
                });
                NativeAds nativeAds = new NativeAds();
                nativeAds.show(this, appWallLayout);
            }
        }

        if (interstitialAd != null) {
            interstitialAd.resume();
        }

        // Each resume checks whether the inline ad has aged out and requests a new one if needed.
        loadAd();
    }

    public void refreshMainPage() {
        // Calls the base-class setupViews, not this class's override, so the RecyclerView setup is
        // not repeated on each rebuild.
        super.setupViews();
        buildCardTypes();

        // Keeps the ad view already loaded into the old holder, so the new holder starts with it.
        View existAdView = cardHolder != null ? cardHolder.view : null;
        cardHolder = new CycleTracker(this, existAdView);

        if (mainAdapter == null) {
            mainAdapter = new HomeCardAdapter(this, cardTypes, cardHolder, recyclerView, appWallLayout, new androidx.lifecycle.MutableLiveData<>(false));
            recyclerView.setAdapter(mainAdapter);
            // Fades the app wall over the first 100 units of scroll offset. An offset of 40 gives
            // alpha 0.6. An offset of 150 is capped at 100 and gives 0, which also calls
            // setAppWallHidden(false).
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    float offset = layoutManager.getScrollOffset();
                    float absolute = Math.min(offset, 100);
                    float alpha = 1 - absolute / 100f;
                    appWallLayout.setAlpha(alpha);
                    if (alpha == 0) {
                        AppStatus.setAppWallHidden(MainActivity.this, false);
                    }
                }
            });
        } else {
            mainAdapter.updateData(cardTypes, cardHolder);
        }

        // Builds the weekly list off the main thread and hands it to messageHandler as message 99,
        // which sets it on the adapter. reloadData runs first when no notes are cached yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Note> notes = new ArrayList<>();
                if (AppSettings.getNotes(MainActivity.this).size() == 0) {
                    AppSettings.reloadData(MainActivity.this);
                }
                // Nothing is posted in tracking modes 0 and 4, matching buildCardTypes, which
                // leaves out card 20 in those modes.
                if (AppStatus.getTrackingMode(MainActivity.this) != 0
                        && AppStatus.getTrackingMode(MainActivity.this) != 4) {
                    Note note = AppSettings.dateUtils.findCurrentNote(AppSettings.getNotes(MainActivity.this));
                    if (note != null) {
                        // A seven-day window around the current note's day: earlyPeriod is three
                        // days before it and latePeriod three days after.
                        long latestDay = AppSettings.dateUtils.startOfDay(note.getDate());
                        long earlyPeriod = AppSettings.dateUtils.shiftDays(latestDay, -3);
                        long latePeriod = AppSettings.dateUtils.shiftDays(latestDay, 3);
                        LinkedHashMap<String, Note> map = AppSettings.periodDb.buildNoteMap(MainActivity.this,
                                AppSettings.getNotes(MainActivity.this),
                                earlyPeriod,
                                latePeriod);

                        // Walks backwards from latePeriod, so the list runs newest first. For a
                        // note on day D it holds D+3, D+2, down to D-3. Days without a stored note
                        // get an empty Note carrying only the date.
                        int calInt = 7;
                        for (int i = 0; i < calInt; i++) {
                            long temp = AppSettings.dateUtils.shiftDays(latePeriod, -i);
                            String key = AppSettings.dateUtils.formatDateKey(temp);
                            if (map.containsKey(key)) {
                                notes.add(map.get(key));
                            } else {
                                Note newNote = new Note();
                                newNote.setDate(temp);
                                notes.add(newNote);
                            }
                        }
                    }
                    // When findCurrentNote returns null, notes stays empty, and an item list is
                    // still built from it and posted.
                    ArrayList<app.model.SettingsRecord> items = UpcomingTips.buildNoteItems(MainActivity.this, notes);
                    Message message = Message.obtain();
                    message.what = 99;
                    message.obj = items;
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Shows a full-screen ad only when AdManager reports one ready. It returns showAd's result, or
     * false otherwise. The callback logs both a total event and one suffixed with the caller's
     * from value.
     */
    public boolean showFillerAd(String from) {
        boolean result = false;
        if (AdManager.getInstance().isReady(this)) {
            result = AdManager.getInstance().showAd(this, new AdManager.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    EventLogger.log(MainActivity.this, "广告统计", success ? "首页全屏广告-补位显示-成功-总计" : "首页全屏广告-补位显示-失败-总计");
                    EventLogger.log(MainActivity.this, "广告统计", success ? "首页全屏广告-补位显示-成功-" + from : "首页全屏广告-补位显示-失败-" + from);
                }
            });
        } else {
            result = false;
        }
        return result;
    }

    private void handleViewIntent(Intent intent) {
        // Only VIEW actions are handled. Concatenating with an empty string turns a null action
        // into the text "null", so the comparison needs no null check.
        if (intent != null && ("" + intent.getAction()).equals("android.intent.action.VIEW")) {
            importUri = intent.getData();
            // When checkStoragePermission returns true, the restore starts at once. Otherwise its
            // dialog's first button requests storage permission under code 0, and the second
            // restarts through the splash.
            if (PermissionHelper.checkStoragePermission(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            restoring = false;
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    },
                                    0);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSplash(0);
                        }
                    }, true)) {
                // A missing uid (-1) means no local user yet. That user gets a direct restore
                // through BackupHelper, while an existing user goes through LegacyRestorer, which
                // reports through messageHandler.
                if (AppSettings.getPrefs(this).getInt("uid", -1) == -1) {
                    EventLogger.log(this, screenName, "点击备份文件打开app-新用户直接恢复");
                    restoreFromUri(importUri);
                } else {
                    LegacyRestorer restorer = new LegacyRestorer();
                    restorer.restore(this, importUri, messageHandler);
                }
            }
            // Set at the end of every VIEW intent, so onCreate skips loadData and openWelcome does
            // nothing while the flag stays true.
            restoring = true;
        }
    }

    /**
     * Called from message 2. initDefaults always runs, and the rest runs only when the intent has
     * open_app set. Exceptions are printed and ignored, so the main page still appears.
     */
    private void onAppOpened() {
        AppSettings.initDefaults(this);
        try {
            Intent intent = getIntent();
            boolean initApp = intent.getBooleanExtra("open_app", false);
            if (initApp) {
                AppSettings.reloadData(this);
                // Corrects the stored length of the first period in the list when it is not a
                // pregnancy, the computed length differs, and that length is more than one day
                // past its menses length. Example: stored 28, computed 31, menses 5 gives 31 > 6,
                // so 31 is saved.
                if (AppSettings.getPeriodList(this).size() > 0
                        && !AppSettings.getPeriodList(this).get(0).isPregnancy()) {
                    int real = AppSettings.dateUtils.calcPeriodLength(this, AppSettings.getPeriodList(this).get(0));
                    if (AppSettings.getPeriodList(this).get(0).getPeriod_length() != real
                            && real > AppSettings.getPeriodList(this).get(0).getMensesLength(true) + 1) {
                        AppSettings.getPeriodList(this).get(0).setPeriod_length(real);
                        AppSettings.dateUtils.updatePeriod(this, AppSettings.getPeriodList(this).get(0));
                    }
                }
                // Auto backup is scheduled again only with storage permission. Without it the
                // setting is switched off.
                if (AppSettings.isAutoBackup(this)) {
                    if (app.backup2.PermissionHelper.hasStoragePermission(this)) {
                        Intent autoBackupIntent = new Intent(this, AutoBackupService.class);
                        ServiceScheduler serviceScheduler = ServiceScheduler.getInstance();
                        serviceScheduler.schedule(this, 4, autoBackupIntent);
                    } else {
                        AppSettings.setAutoBackup(this, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for any file whose path contains .auto.fpc, first in the temp cache dir and then in
     * the app cache dir. The search runs only below Android 11 (API 30) and with write permission,
     * so on newer systems it returns false and checkNewUserFlow does not start autoRestore.
     */
    private boolean hasAutoBackupFile() {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                File backupDir = new File(FileUtils.getTempCacheDir(this));
                if (backupDir.exists()) {
                    File[] files = backupDir.listFiles();
                    // listFiles returns null when the path is not a readable directory or an I/O
                    // error occurs, so a null array counts as no file.
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && file.exists() && ("" + file.getAbsolutePath()).contains(".auto.fpc")) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
                if (!result) {
                    backupDir = new File(FileUtils.getAppCacheDir(this));
                    if (backupDir.exists()) {
                        File[] files = backupDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file != null && file.exists() && ("" + file.getAbsolutePath()).contains(".auto.fpc")) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A stored uid means an existing user, who goes straight to the main page. goAutoRestore is
     * false when this runs after a failed restore (messages 10 and 22 to 25), so such a failure
     * leads to the welcome page or the picker instead of another auto restore.
     */
    private void checkNewUserFlow(boolean goAutoRestore) {
        if (AppSettings.getPrefs(this).getInt("uid", -1) == -1) {
            int periodCount = dbHelper.getPeriods(this, "", false).size();
            if (periodCount == 0 && hasAutoBackupFile() && goAutoRestore) {
                EventLogger.log(this, screenName, "新用户-自动恢复");
                autoRestore();
                // autoRestore returns before its thread finishes. The new-user flag is set now and
                // cleared by message 15 on success.
                AppStatus.setNewUserFlow(this, true);
            } else {
                EventLogger.log(this, screenName, "新用户-欢迎页面");
                // With database rows but no uid, the user is treated as existing and the main page
                // is shown.
                if (periodCount == 0) {
                    AppStatus.setNewUserFlow(this, true);
                    // A stored language index skips the picker. Otherwise four system locales get
                    // a two-choice picker and every other locale goes straight to welcome. The
                    // checks run in order, so a device whose country is in gets the first picker
                    // even if its language is ar.
                    int language = AppSettings.getLocaleIndex(this);
                    if (language != -1) {
                        openWelcome();
                    } else {
                        String[] languages = LocaleStrings.getLanguageNames();
                        String country = LocaleStrings.getSystemLocale().getCountry().toLowerCase();
                        String locale = LocaleStrings.getSystemLocale().getLanguage().toLowerCase();
                        if (country.equals("in")) {
                            showLanguagePicker(31, new String[]{languages[32], languages[0]});
                        } else if (locale.equals("ar")) {
                            showLanguagePicker(10, new String[]{languages[10], languages[0]});
                        } else if (country.equals("ca")) {
                            showLanguagePicker(1, new String[]{languages[1], languages[0]});
                        } else if (country.equals("my")) {
                            showLanguagePicker(26, new String[]{languages[27], languages[0]});
                        } else {
                            openWelcome();
                        }
                    }
                } else {
                    proceedToMain();
                }
            }
        } else {
            proceedToMain();
        }
    }

    /**
     * Returns whether the intent came from a notification, which tells callers to skip their own
     * routing. Types 1, 2, 4 and 64 only log. Every other type opens EntryActivity for today's
     * date: 11 and 12 pass their own codes and any remaining type passes 9.
     */
    private boolean handleNotificationIntent(Intent intent) {
        boolean fromNotification = intent.getBooleanExtra("notification", false);
        if (fromNotification) {

            int type = intent.getIntExtra("notification_type", 0);
            EventLogger.log(this, "通知", "点击-总计");

            switch (type) {
                default:
                    // The date is built from the device calendar's year, month and day, so the
                    // entry opens on the local calendar day.
                    Calendar today = Calendar.getInstance();
                    if (type == 11) {
                        EventLogger.log(this, "通知", "点击-喝水");
                        EntryActivity.launch(this, 1, AppSettings.dateUtils.toDateMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)), 11, 1, "首页tab", 1);
                    } else if (type == 12) {
                        EventLogger.log(this, "通知", "点击-胸部自检");
                        EntryActivity.launch(this, 1, AppSettings.dateUtils.toDateMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)), 13, 1, "首页tab", 1);
                    } else {
                        EventLogger.log(this, "通知", "点击-药物" + type);
                        EntryActivity.launch(this, 1, AppSettings.dateUtils.toDateMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)), 9, 1, "首页tab", 1);
                    }
                    break;
                case 1:
                    EventLogger.log(this, "通知", "点击-经期开始");
                    break;
                case 4:
                    EventLogger.log(this, "通知", "点击-排卵日");
                    break;
                case 2:
                    EventLogger.log(this, "通知", "点击-受孕期");
                    break;
                case 64:
                    EventLogger.log(this, "通知", "点击-经期未输入");
                    break;
            }
        }

        return fromNotification;
    }

    /**
     * Resets shared state that the next start reads: backupRunning, showAds, isLoaded and the
     * new-user flag. Auto-backup is scheduled again when enabled, and the ad singletons are
     * released after finish is called.
     */
    private void exitApp() {
        AppState.getInstance().backupRunning = false;
        if (AppSettings.isAutoBackup(this)) {
            Intent autoBackupIntent = new Intent(this, AutoBackupService.class);
            ServiceScheduler serviceScheduler = ServiceScheduler.getInstance();
            serviceScheduler.schedule(this, 4, autoBackupIntent);
        }
        AppState.getInstance().showAds = false;
        AppStatus.setNewUserFlow(this, false);
        AppState.getInstance().isLoaded = false;

        if (interstitialAd != null) {
            interstitialAd.destroy(this);
        }

        finish();

        AdManager.getInstance().release(this);
        AdSession.getInstance().release(this);
        MainPageBannerAd.getInstance().reset(this);
    }

    private void openWelcome() {
        // Does nothing while a restore is running, so that restore's result message decides the
        // next screen. Otherwise the page is replaced by WelcomeActivity.
        if (!restoring) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Created when the activity object is built, so it runs on the main thread. Background threads
     * post here to reach the UI. Each case that ends a restore dismisses progressDialog first.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }

            switch (msg.what) {
                // weekly card data ready
                case 99:
                    // mainAdapter is set here because refreshMainPage assigns it before starting
                    // the thread that posts 99.
                    mainAdapter.setLoggedItems((ArrayList<app.model.SettingsRecord>) msg.obj);
                    break;

                // restore from file started
                case 5:
                    try {
                        // This dialog can be cancelled, unlike the one autoRestore shows.
                        progressDialog = new ProgressDialog(MainActivity.this, ThemeUtils.getDialogTheme(MainActivity.this));
                        progressDialog.setMessage(getString(R.string.restore_data));
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // restore from file failed for an unknown reason
                case 4:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showToastWithArgs(new WeakReference<>(MainActivity.this), getString(R.string.restore_failed), "显示toast/首页/恢复失败");
                    // A file restore that failed for an unknown reason finishes this page and
                    // starts a fresh MainActivity after the toast.
                    restartActivity();
                    break;

                // restore from file succeeded
                case 3:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Records the period count after the restore, then restarts through the splash
                    // with action 0.
                    int newRecords = AppSettings.getPeriodList(MainActivity.this).size();
                    AppStatus.setRecordCount(MainActivity.this, newRecords);
                    ToastUtils.showToastWithArgs(new WeakReference<>(MainActivity.this), getResources().getString(R.string.restore_success, ""), "显示toast/首页/恢复成功");
                    openSplash(0);
                    break;

                // auto restore failed for an unknown reason
                case 16:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An auto restore that failed for an unknown reason falls back to the welcome
                    // page without a toast.
                    openWelcome();
                    break;

                // auto restore succeeded
                case 15:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppStatus.setNewUserFlow(MainActivity.this, false);
                    // Success restarts through the splash with action 2 instead of the usual 0.
                    openSplash(2);
                    break;

                // restore failed with a known reason
                case 10:
                case 22:
                case 23:
                case 24:
                case 25:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showToastWithArgs(new WeakReference<>(MainActivity.this), getString(R.string.restore_failed), "显示toast/首页/恢复失败");
                    // Passing false keeps the new-user check from trying auto restore again right
                    // after this failure.
                    checkNewUserFlow(false);
                    break;

                // app ready to show the main page
                case 2:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // onAppOpened runs before any prompt, so the period length and the auto-backup
                    // schedule are settled first.
                    onAppOpened();
                    boolean promoDialog = false;
                    // When the install check and shouldShowPromo both pass, the update check takes
                    // this start and every other prompt below is skipped.
                    if (new InstallChecker().isInstalled(MainActivity.this) && AppStatus.shouldShowPromo(MainActivity.this)) {
                        promoDialog = true;
                        UpdateChecker factory = new UpdateChecker();
                        factory.checkUpdate(MainActivity.this);
                    }
                    if (!destroyed && !promoDialog && !AppStatus.isPremium(MainActivity.this)) {
                        if (showRate) {
                            // The text given to AdChecker.isBlocked is built from three menu
                            // labels. When it reports blocked, no prompt is shown.
                            String feedbackBody = new StringBuilder()
                                    .append(" \" ").append(getString(R.string.more))
                                    .append(" \" ").append(" - ")
                                    .append(" \" ").append(getString(R.string.about_us))
                                    .append(" \" ").append("- ")
                                    .append(" \" ").append(getString(R.string.ad_privacy_policy))
                                    .append(" \" ")
                                    .toString();
                            if (!AdChecker.isBlocked(MainActivity.this, feedbackBody, false)) {
                                boolean showFeedback;
                                // Prompt priority is: rating dialog, then relogin when messaging
                                // is disabled, then a cached message, then the backup prompt, then
                                // the rating prompt with feedback. Only the first that applies is
                                // shown.
                                if (AppState.getInstance().forceRating || AppStatus.hasRated(MainActivity.this)) {
                                    showFeedback = true;
                                } else {
                                    showFeedback = false;
                                }
                                boolean hasMsg = false;
                                boolean msgDisabled = AppStatus.isMessagingDisabled(MainActivity.this);
                                CacheItem promoMsg = null;
                                ArrayList<CacheItem> messages = CacheManager.loadItems(MainActivity.this);
                                if (!msgDisabled) {
                                    // without a match the last message is kept
                                    for (int i = 0, len = messages.size(); i < len; i++) {
                                        promoMsg = messages.get(i);
                                        // A message qualifies with a version above 78 or a state
                                        // of 0.
                                        if (promoMsg.getVersion() > 78 || promoMsg.getState() == 0) {
                                            hasMsg = true;
                                            break;
                                        }
                                    }
                                }

                                if (showFeedback) {
                                    AppStatus.setRateShown(MainActivity.this, false);
                                    RatePromptDialog ratePromptDialog = new RatePromptDialog();
                                    ratePromptDialog.showRateDialog(MainActivity.this);
                                } else if (msgDisabled) {
                                    showReloginDialog();
                                } else if ((AppState.getInstance().forceNewFeature || hasMsg) && promoMsg != null) {
                                    if (promoMsg.getVersion() > 78) {
                                        EventLogger.log(MainActivity.this, "Msg", "MainPage-update-show-" + promoMsg.getId());
                                        int lastMsgSeen = AppSettings.getLastMsgSeen(MainActivity.this);
                                        // The seen id only moves forward, so the -uv event is
                                        // logged once per new message id.
                                        if (lastMsgSeen < promoMsg.getId()) {
                                            AppSettings.setLastMsgSeen(MainActivity.this, promoMsg.getId());
                                            EventLogger.log(MainActivity.this, "Msg", "MainPage-update-show-" + promoMsg.getId() + "-uv");
                                        }
                                    } else {
                                        EventLogger.log(MainActivity.this, "Msg", "MainPage-whatsnew-show-" + promoMsg.getId());
                                    }
                                    MsgActivity.start(MainActivity.this, promoMsg, "MainPage");
                                } else {
                                    if (shouldShowBackupDialog()) {
                                        showBackupDialog();
                                    } else {
                                        RatingPrompt ratePrompt = new RatingPrompt();
                                        if (ratePrompt.shouldPrompt(MainActivity.this)) {
                                            // onDismiss2 opens the feedback dialog, which mails
                                            // the text or logs a cancel. Plain onDismiss does
                                            // nothing.
                                            ratePrompt.showRating(MainActivity.this, new RatingPrompt.RatingListener() {
                                                @Override
                                                public void onDismiss2() {
                                                    FeedbackDialog feedbackDialog = new FeedbackDialog(new FeedbackDialog.Listener() {
                                                        @Override
                                                        public void onFeedback(String feedback) {
                                                            FeedbackMailer.sendAutoFeedback(MainActivity.this, screenName, getString(R.string.feedback_email), feedback);
                                                            EventLogger.log(MainActivity.this, "Rate Feedback", "feedback");
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            EventLogger.log(MainActivity.this, "Rate Feedback", "cancle");
                                                        }
                                                    });
                                                    feedbackDialog.show(MainActivity.this);
                                                    EventLogger.log(MainActivity.this, "Rate Feedback", "show");
                                                }

                                                @Override
                                                public void onDismiss() {
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Queued after every message 2, whatever prompt was shown, so ad preparation
                    // and downloads run 100 ms after the page is ready.
                    messageHandler.sendEmptyMessageDelayed(12, 100);
                    break;

                // deferred work after the main page is shown
                case 12:
                    // Prepares the full-screen ad and loads the asset pack items. The insight
                    // download runs only when the activity's locale language is English.
                    AdManager.getInstance().prepare(MainActivity.this);
                    AssetPackManager.getItems(MainActivity.this);
                    if (locale.getLanguage().toLowerCase().equals("en")) {
                        FileStorage2.updateDownloads(MainActivity.this, RemoteConfig.getInsightConfig(MainActivity.this),
                                "0000000000_pubic_data_fpc/insight_new/", System.getProperty("resource.server.url", "https://resource.tracker.example") + "/insight/baby/", FileStorage2.DownloadMode.AWS_FIREBASE);
                    }
                    break;
            }
        }
    };

    /**
     * Ad-free users never request. An existing ad is dropped when the last request is older than
     * the session timeout, or when its load is older than the refresh interval. Example: with a
     * refresh interval of 10 minutes and a load 12 minutes ago, the ad is destroyed and a new
     * request goes out.
     */
    private void loadAd() {
        if (AppStatus.isAdFree(this)) {
            return;
        }

        if (interstitialAd != null) {
            if (lastAdRequestTime != 0
                    && (System.currentTimeMillis() - lastAdRequestTime) > RemoteConfig.getSessionTimeoutMillis(this)) {
                interstitialAd.destroy(this);
                interstitialAd = null;
            } else if (lastAdLoadTime != 0
                    && (System.currentTimeMillis() - lastAdLoadTime) > RemoteConfig.getRefreshMinutesMillis(this)) {
                interstitialAd.destroy(this);
                interstitialAd = null;
            }
        }

        if (interstitialAd == null) {
            EventLogger.log(this, "广告统计", screenName + "-initAD");
            AdRequest adRequestList = new AdRequest(new AdListener2() {
                @Override
                public void onAdLoaded(Context context, View view, AdInfo info) {
                    EventLogger.log(MainActivity.this, "广告统计", screenName + "-onAdLoad");
                    if (!AppStatus.isAdFree(MainActivity.this)) {
                        // The loaded view is stored in cardHolder so it survives refreshMainPage,
                        // and only the ad card's row is redrawn.
                        if (cardHolder != null && view != null) {
                            cardHolder.view = view;
                            if (mainAdapter != null) {
                                // adPos ends at the index of the first type-16 card in insertion
                                // order, so {0:17, 1:18, 2:16, ...} gives 2. Without such a card
                                // the count ends at the map size.
                                int adPos = 0;
                                for (int key : cardTypes.keySet()) {
                                    if (cardTypes.get(key) == 16) {
                                        break;
                                    }
                                    adPos++;
                                }
                                mainAdapter.notifyItemChanged(adPos);
                            }
                        }
                    }
                    lastAdLoadTime = System.currentTimeMillis();
                }

                @Override
                public void onAdClicked(Context context, AdInfo info) {
                    EventLogger.log(MainActivity.this, "广告统计", screenName + "-onAdClick");
                }

                @Override
                public void onAdFailedToLoad(AdError2 error) {
                    EventLogger.log(MainActivity.this, "广告统计", screenName + "-onAdLoadFailed");
                    // A failed load drops the ad object, so the next onResume requests a new one.
                    if (interstitialAd != null) {
                        interstitialAd.destroy(MainActivity.this);
                        interstitialAd = null;
                    }
                }
            });
            AdConfigProvider.Config adConfig = AdConfigProvider.getConfig(this);
            adRequestList.addAll(adConfig.requests());
            // Reset so the refresh-age check in a later loadAd waits until this request has
            // loaded.
            lastAdLoadTime = 0;
            interstitialAd = new InterstitialAd();
            interstitialAd.load(this, adRequestList);
            lastAdRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears the new-user flag and queues message 2, whose handler runs onAppOpened and the prompt
     * chain.
     */
    private void proceedToMain() {
        AppStatus.setNewUserFlow(MainActivity.this, false);
        messageHandler.sendEmptyMessageAtTime(2, 100);
    }

    /**
     * With backup state 1, it fires at most once per 7 days from the stamped date and restamps
     * today when it does: a stamp 10 days old gives true, 3 days old gives false, and a zero stamp
     * never fires. Any other state fires when the period count exceeds the record limit and nobody
     * is signed in, and it writes setBackupPrompt(-1) even when a signed-in user then turns the
     * result back to false.
     */
    private boolean shouldShowBackupDialog() {
        boolean result = false;
        int action = AppStatus.getBackupState(this);
        switch (action) {
            case 1: {
                long lastBackupFlow = AppSettings.getLastPeriodTime(this);
                if (lastBackupFlow != 0) {
                    long today = AppSettings.dateUtils.today();
                    if (AppSettings.dateUtils.daysBetween(lastBackupFlow, today) >= 7) {
                        result = true;
                        AppSettings.setLastPeriodTime(this, AppSettings.dateUtils.today());
                    }
                }
            }
            // The break sits after case 1's block, so case 1 never falls into default.
            break;
            default:
                if (AppSettings.getPeriodList(this).size() > AppStatus.getRecordLimit(this)) {
                    AppStatus.setBackupPrompt(this, -1);
                    result = true;
                    try {
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            result = false;
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }

        return result;
    }

    /**
     * Marks the prompt state as 1 before showing. Confirming opens MoreActivity with go_sign_in 3
     * under request 18.
     */
    private void showBackupDialog() {
        EventLogger.log(this, screenName, "Backup dialog-show");
        AppStatus.setBackupPrompt(this, 1);
        new BackupDialog(this, new ConfirmListener() {
            @Override
            public void onConfirm() {
                EventLogger.log(MainActivity.this, screenName, "Backup dialog-click");
                Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                intent.putExtra("go_sign_in", 3);
                startActivityForResult(intent, 18);
            }
        }).show();
    }

    /**
     * Signs out through both FirebaseUI and FirebaseAuth. It clears the stored token and the local
     * user's avatar and name, and records the current period count, before offering to sign in
     * again. Cancel only closes the dialog, so the user stays signed out.
     */
    private void showReloginDialog() {
        EventLogger.log(this, screenName, "Relogin dialog-show");
        AppStatus.setReloginPending(this, false);
        AuthUI.getInstance().signOut(this);
        FirebaseAuth.getInstance().signOut();
        AppStatus.setSessionToken(this, "");
        AppStatus.setRecordCount(this, AppSettings.getPeriodList(this).size());
        ContentValues values = new ContentValues();
        values.put("avatar", "");
        values.put("username", "");
        AppSettings.periodDb.updateUser(this, values, AppSettings.getUserId(this));

        AlertDialog.Builder dialogBuilder = new ThemedAlertDialog.ThemedBuilder(this);
        dialogBuilder.setMessage(getString(R.string.cookie_expired_reload));
        dialogBuilder.setPositiveButton(getString(R.string.re_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventLogger.log(MainActivity.this, screenName, "Relogin dialog-click");
                Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                intent.putExtra("go_sign_in", 5);
                startActivityForResult(intent, 18);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
        dialogBuilder.show();
    }

    /**
     * The progress dialog cannot be cancelled; whichever message the restore posts dismisses it.
     * The first attempt stores times 1 with the current date. Later attempts within 10 seconds of
     * that date add one without moving the date, so the fifth such attempt reads times 4 and is
     * stopped with message 22. An entry older than 10 seconds starts a new count.
     */
    private void autoRestore() {
        restoring = true;
        progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog.setMessage(getString(R.string.restore_data));
        progressDialog.setCancelable(false);
        progressDialog.show();

        boolean check = false;
        String info = AppStatus.getPendingBackup(this);
        try {
            if (!info.equals("")) {
                JSONObject json = new JSONObject(info);
                long date = json.getLong("date");
                // more than 3 attempts within 10 seconds stop the auto restore
                if (System.currentTimeMillis() - date < 10 * 1000) {
                    int times = json.getInt("times");
                    if (times > 3) {
                        messageHandler.sendEmptyMessage(22);
                        AppStatus.setAutoBackupInfo(this, "");
                        EventLogger.log(this, screenName, "自动恢复-Check-多次重复");
                    } else {
                        check = true;
                        json.put("times", times + 1);
                        String newInfo = json.toString();
                        AppStatus.setAutoBackupInfo(this, newInfo);
                    }
                } else {
                    json.put("date", System.currentTimeMillis());
                    json.put("times", 1);
                    String newInfo = json.toString();
                    AppStatus.setAutoBackupInfo(this, newInfo);
                    check = true;
                }
            } else {
                JSONObject json = new JSONObject();
                json.put("date", System.currentTimeMillis());
                json.put("times", 1);
                String newInfo = json.toString();
                AppStatus.setAutoBackupInfo(this, newInfo);
                check = true;
            }
        } catch (Exception e) {
            // A malformed stored entry is cleared, and the attempt fails as message 22.
            e.printStackTrace();
            messageHandler.sendEmptyMessage(22);
            AppStatus.setAutoBackupInfo(this, "");
            EventLogger.log(this, screenName, "自动恢复-Check-Exception");
        }

        if (check) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int errorCode = -1;
                    try {
                        BackupHelper restorer = new BackupHelper();
                        String path = restorer.findBackupPath(MainActivity.this);
                        // With no backup path found, restoring is cleared and message 22 sends the
                        // user back through the new-user check.
                        if (path == null) {
                            restoring = false;
                            messageHandler.sendEmptyMessage(22);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-错误的自动备份文件");
                            return;
                        }
                        errorCode = restorer.restoreFromPath(MainActivity.this, dbHelper, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                    // This is cleared before the result message is queued, so openWelcome
                    // triggered by that message sees restoring as false.
                    restoring = false;
                    // Error codes map to handler messages: 0 to 15, 1 to 10, 2 to 25, 3 to 23, 4
                    // to 24, and 5 to 22. An exception leaves -1, which falls to 16 and the
                    // welcome page.
                    switch (errorCode) {
                        case 0:
                            messageHandler.sendEmptyMessage(15);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-成功");
                            break;
                        case 5:
                            messageHandler.sendEmptyMessage(22);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-没有文件");
                            break;
                        case 1:
                            messageHandler.sendEmptyMessage(10);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-需要升级程序");
                            break;
                        case 2:
                            messageHandler.sendEmptyMessage(25);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-文件错误");
                            break;
                        case 4:
                            messageHandler.sendEmptyMessage(24);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-没有空间");
                            break;
                        case 3:
                            messageHandler.sendEmptyMessage(23);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-文件只读");
                            break;
                        default:
                            messageHandler.sendEmptyMessage(16);
                            EventLogger.log(MainActivity.this, screenName, "自动恢复-失败-原因未知");
                            break;
                    }
                    app.log.EventLogger.getInstance().logText(MainActivity.this, "首页自动恢复");
                }
            }).start();
            EventLogger.log(this, screenName, "自动恢复-开始");
        }
    }

    /**
     * Replaces this page with SplashActivity with its animation turned off. action travels as the
     * go_sign_in extra.
     */
    private void openSplash(int action) {
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        intent.putExtra("show_anim", false);
        intent.putExtra("go_sign_in", action);
        startActivity(intent);
        finish();
    }

    /**
     * Finishes and starts a new MainActivity with no extras, so the new instance sees neither
     * go_sign_in nor VIEW data.
     */
    private void restartActivity() {
        finish();
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the progress dialog through message 5 and restores on a worker thread. Unlike
     * autoRestore, an exception (code -1) leads to message 4, which restarts the page, not to the
     * welcome page.
     */
    private void restoreFromUri(final Uri uri) {
        restoring = true;
        messageHandler.sendEmptyMessage(5);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errorCode = -1;
                try {
                    BackupHelper restorer = new BackupHelper();
                    errorCode = restorer.restoreFromUri(MainActivity.this, dbHelper, uri, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                restoring = false;
                // The same code-to-message mapping as autoRestore, except that success posts 3,
                // which goes through the splash with action 0.
                switch (errorCode) {
                    case 0:
                        messageHandler.sendEmptyMessage(3);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-成功");
                        break;
                    case 1:
                        messageHandler.sendEmptyMessage(10);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-失败-程序版本低");
                        break;
                    case 2:
                        messageHandler.sendEmptyMessage(25);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-失败-文件格式错误");
                        break;
                    case 3:
                        messageHandler.sendEmptyMessage(23);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-失败-文件只读");
                        break;
                    case 4:
                        messageHandler.sendEmptyMessage(24);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-失败-空间不足");
                        break;
                    case 5:
                        messageHandler.sendEmptyMessage(22);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-失败-没有文件");
                        break;
                    default:
                        messageHandler.sendEmptyMessage(4);
                        EventLogger.log(MainActivity.this, screenName, "云恢复-失败-原因未知");
                        break;
                }
            }
        }).start();

        EventLogger.log(this, screenName, "云恢复-开始");
    }

    /**
     * The first entry is preselected. Picking it stores languageConstant, and picking the other
     * stores 0. Either choice restarts the page, so the start checks run again with the index
     * stored. Cancelling finishes the activity.
     */
    private void showLanguagePicker(final int languageConstant, final String[] languages) {
        final String country = LocaleStrings.getSystemLocale().getCountry().toLowerCase();
        // country and locale only feed the logged event text, for example en_us.
        final String locale = LocaleStrings.getSystemLocale().getLanguage().toLowerCase() + "_" + country;

        AlertDialog.Builder dialogBuilder = new ThemedAlertDialog.ThemedBuilder(this);
        dialogBuilder.setTitle(getString(R.string.set_language));
        dialogBuilder.setSingleChoiceItems(languages, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    EventLogger.log(MainActivity.this, screenName, "选择语言-" + languages[0] + "(" + locale + ")");
                    AppSettings.setLanguageIndex(MainActivity.this, languageConstant);
                } else {
                    EventLogger.log(MainActivity.this, screenName, "选择语言-" + languages[1] + "(" + locale + ")");
                    AppSettings.setLanguageIndex(MainActivity.this, 0);
                }
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                restartActivity();
            }
        });
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                EventLogger.log(MainActivity.this, screenName, "选择语言-取消");
                finish();
            }
        });
        AlertDialog languageDialog = dialogBuilder.create();
        languageDialog.show();
    }
}
