/*
 * Runs the account and settings screen: a list whose header shows the sign-in, premium and cycle
 * summary, whose rows are rebuilt by buildItemList on every resume, and whose footer shows a
 * version string. Row clicks are keyed by the string resource id stored in each row and open other
 * screens or start work such as sign-in, local backup, file import, Drive restore and account
 * deletion. Each long job shows the shared progressDialog, runs on its own thread or callback, and
 * reports back as a Message to the main-thread handler. The handler dismisses the progress dialog
 * and picks a toast or error dialog from the what and arg1 codes. The static helpers at the end
 * let LoginListener and DriveBackupTask reach the private state and steps of this screen.
 */
package com.seltavio.dalnolor;

import app.text.StringDecoder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.p_2;
import com.google.firebase.auth.r_2;
import com.seltavio.dalnolor.googledrive.FindDataActivity;
import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;
import com.seltavio.dalnolor.iap.pay.PayActivity;
import com.seltavio.dalnolor.model.User;
import com.seltavio.dalnolor.msg.MsgActivity;
import com.seltavio.dalnolor.setting.DeleteCloudAccountActivity;
import com.seltavio.dalnolor.setting.DeveloperOptionsActivity;
import com.seltavio.dalnolor.setting.LocalizationActivity;
import com.seltavio.dalnolor.setting.LoginTipActivity;
import com.seltavio.dalnolor.setting.MensesPredictionActivity;
import com.seltavio.dalnolor.setting.OvulationPredictionActivity;
import com.seltavio.dalnolor.setting.PDFPrevieActivity;
import com.seltavio.dalnolor.setting.PasswordActivity;
import com.seltavio.dalnolor.setting.PeriodPredictionActivity;
import com.seltavio.dalnolor.setting.PrivacyActivity;
import com.seltavio.dalnolor.setting.SettingActivity;
import com.seltavio.dalnolor.setting.UserInfoActivity;
import com.seltavio.dalnolor.setting.pregnancy.BabyBornActivity;
import com.seltavio.dalnolor.setting.pregnancy.PregnancyActivity;
import com.seltavio.dalnolor.setting.pregnancy.PregnancySettingActivity;
import com.seltavio.dalnolor.setting.profile.FileSelectActivity;
import com.seltavio.dalnolor.setting.profile.FolderSelectActivity;
import com.seltavio.dalnolor.theme.ThemeActivity;

import app.backup2.AppUtils;
import app.backup2.BitmapHelper;
import app.backup2.ContextMessenger;
import app.backup2.CrashLogger;
import app.backup2.DataSyncManager;
import app.backup2.ExportFileHelper;
import app.backup2.FileUtils;
import app.backup2.LocaleStrings;
import workout.NetworkUtils;
import app.backup2.ShareIntentSender;
import app.backup2.StorageSpace;

import app.chart.ItemListAdapter2;
import ads.AdManager;
import app.analytics.EventLogger;
import ask.AskConceiveLauncher;
import app.backup.BackupException;
import app.backup.BackupManager;
import app.backup.PeriodBackupImporter;
import app.autostart.BatteryOptimizationHelper;
import billing.BillingManager;
import billing.PurchaseDialogBase;
import app.common.AppSettings;
import app.common.AppState;
import app.common.CycleCalculator;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import crypto.Base64Codec;
import app.dialog.FeedbackDialog;
import app.dialog.NoticeDialog2;
import app.dialog.RatingPrompt;
import app.dialog.ThemedAlertDialog;
import com.seltavio.dalnolor.googledrive.ShowFile;
import app.drive.DriveApiException;
import app.drive.DriveAuthException;
import app.drive.DriveService;
import auth.GoogleSignInBuilder;
import auth.SignInResponse;
import events.AppEvents;
import feedback.FeedbackLauncher;
import init.ActivityInitializer;
import app.offline.CacheItem;
import app.offline.CacheManager;
import app.period.PeriodEntry;
import app.log.CrashReporter;
import app.model.ReminderSettings;
import ads.AdsInitializer;
import app.assetcache.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import dalnolor.pregnancy.ovulationtracker.ui.ChangeBackupActivity;
import dalnolor.pregnancy.ovulationtracker.ui.iosdownload.IosDownloadActivity;
import dalnolor.pregnancy.ovulationtracker.ui.setting.WhySeeAdsActivity;

/**
 * List clicks are handled here directly, while dialogs and purchase helpers such as launching,
 * markLaunching, locale and tag come from PurchaseDialogBase.
 */
public class MoreActivity extends PurchaseDialogBase implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key that onCreate reads into pendingMode; any nonzero value makes the screen go
     * straight to sign-in as soon as it opens.
     */
    public static final String modeExtraKey = StringDecoder.get("", "");
    public static int choiceOne = 1;
    public static int choiceTwo = 2;
    public static int choiceThree = 3;
    public static int choiceFour = 4;
    public static int choiceFive = 5;
    public static int choiceSix = 6;
    /**
     * choiceSix is passed to setTheme for the sign-in picker opened from the menu.
     */
    public static int choiceSeven = 7;
    /**
     * choiceEight is the pendingMode set after the login tip screen returns OK; a cancelled
     * sign-in in this mode keeps the screen open instead of finishing it.
     */
    public static int choiceEight = 8;
    public static int choiceNine = 9;
    public static int choiceTen = 10;

    /**
     * Holds the header view, the adapter rows and a non-selectable footer, so list position 0 is
     * the header and item i sits at position i + 1.
     */
    protected ListView listView;
    /**
     * Row models filled by buildItemList; each row's duration holds the string id that onItemClick
     * matches and its version selects how the adapter draws it.
     */
    protected ArrayList<ReminderSettings> items;
    protected ItemListAdapter2 adapter;
    /**
     * Inflated once in findViews; refreshHeader quietly does nothing while it is null.
     */
    private View headerView;
    /**
     * Profile row for the current user id, reloaded after the user info screen returns and when
     * the AppState live value turns true; most header and sign-out code assumes it is not null.
     */
    private User currentUser;
    /**
     * Last avatar decoded in refreshHeader; recycled and cleared by signOut and onDestroy.
     */
    private Bitmap avatarBitmap;
    /**
     * File counter shown by updateProgressMessage; message 7 adds arg1 to it only while it is zero
     * or above.
     */
    private int progressCount;
    /**
     * One dialog reference shared by every long operation; each new job replaces it, and
     * dismissProgress closes whichever dialog it points to at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Mode taken from the launch intent, or set to choiceEight after the login tip; it decides
     * whether a cancelled sign-in or an empty Drive restore closes the screen, and it is saved
     * across recreation.
     */
    private int pendingMode;
    /**
     * Google sign-in helper for Drive; onActivityResult gives it every result first and stops if
     * it consumes one.
     */
    private GoogleSignInHelper driveHelper;
    /**
     * Cached items loaded in initData; an empty list hides menu item 0, and the messages menu
     * entry opens the first one.
     */
    private ArrayList<CacheItem> messages;

    private final int codeZero = 0;
    private final int codeSix = 6;
    private final int codeEight = 8;
    private final int codeNine = 9;
    private final int codeEleven = 11;
    private final int codeFourteen = 14;
    private final int codeSixteen = 16;
    private final int codeSeventeen = 17;
    private final int codeZeroAlt = 0;
    private final int codeOneAlt = 1;
    private final int codeEightAlt = 8;
    private final int codeTwentyFive = 25;
    private final int codeTwentyThree = 23;
    private final int codeTwentyFour = 24;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeSixAlt = 6;
    private final int codeEightB = 8;
    private final int codeNineB = 9;
    private final int codeElevenB = 11;
    private final int codeFifteen = 15;
    private final int codeNineteen = 19;
    private final int codeFive = 5;
    private final int codeSeven = 7;
    private final int codeSixteenB = 16;
    private final int codeTwoThousand = 2000;
    private final int codeHundred = 100;
    private final int codeTwoC = 2;
    private final int codeFiveB = 5;
    private final int codeSixB = 6;
    private final int codeSixteenC = 16;
    /**
     * Shared through ShareIntentSender when the PDF screen (request 8) returns OK, and then only
     * if it is not empty.
     */
    private String pendingUrl = "";
    private final int codeNinetyNine = 99;
    /**
     * Set by handler message 99 when the background check finds the legacy folder; startSignIn
     * passes it to setSmartLock.
     */
    private boolean legacyFolderFound = false;
    /**
     * Value returned by BatteryOptimizationHelper.openGuideIfNeeded; stays -1 until the guide is
     * requested, and onResume sets it back to -1 when it is 1 or 2.
     */
    private int batteryRequestState = -1;
    private final int codeThree = 3;
    private final int codeTwelve = 12;
    private final int codeTen = 10;
    private final int codeThirteen = 13;
    private final int codeFifteenB = 15;
    private final int codeThousand = 1000;
    private final int codeTwelveB = 12;
    private final int codeTwoB = 2;
    private final int codeThreeB = 3;
    private final int codeFiveC = 5;
    private final int codeSixC = 6;
    private final int codeSevenB = 7;
    private final int codeTwoThousandB = 2000;
    /**
     * True from onCreate until the first onPause, so refreshHeader can open ChangeBackupActivity
     * automatically at most once per creation; refreshHeader also clears it when it does so.
     */
    private boolean pendingReload = false;
    /**
     * Outcome of the Firebase account deletion in deleteCloudData: 1 when it counts as done, 0
     * when it failed.
     */
    private int authStatus = -1;
    /**
     * Outcome of the Drive file deletion thread in deleteCloudData: 1 when every listed file was
     * deleted, 0 on any exception; message 2000 waits until neither this nor authStatus is -1.
     */
    private int backupStatus = -1;
    /**
     * Holds the provider id recorded by refreshHeader, or a StringDecoder constant, rather than a
     * user name; empty means none recorded yet, which lets a new sign-in overwrite the stored name
     * and avatar. signOut empties it.
     */
    private String lastUsername = "";
    /**
     * Set by either button of the login choice dialog so its dismiss listener logs only dismissals
     * without a button press; the listener resets it after each dismissal.
     */
    private boolean dialogConfirmed = false;

    /**
     * Bound to the main looper so worker threads and Task callbacks can post results here and have
     * the dialogs and views touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what chooses the operation: 1 import, 2 local backup, 3 file list, 5 toast, 6 and 7
            // progress text, 8 and 25 export finished, 99 legacy folder, 2000 account deletion, 23
            // and 24 login or Drive restore results; arg1 then carries that operation's status
            // code.
            switch (msg.what) {
                // Import results from importBackupFile; onActivityResult also posts arg1 1 here
                // when sign-in returns RESULT_FIRST_USER, which reuses the success path.
                case 1:
                    dismissProgress();
                    switch (msg.arg1) {
                        // Success: logging is switched off, the current period count is stored as
                        // the debug count, a toast is shown, and the screen closes with RESULT_OK.
                        case 1:
                            SettingsStore.saveLoggingEnabled(MoreActivity.this, false);
                            SettingsStore.saveDebugCount(MoreActivity.this, AppSettings.getPeriods(MoreActivity.this).size());
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(MoreActivity.this),
                                    getString(R.string.more_text_3, ""), StringDecoder.get("", ""));
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 2:
                            // Generic import failure; showDownloadErrorDialog adds 2000 to the
                            // code it displays, so the user sees 2100 while 100 is what gets
                            // logged.
                            showDownloadErrorDialog(100);
                            break;
                        case 6:
                            new NoticeDialog2().showNotice(MoreActivity.this);
                            break;
                        case 11:
                            // Same add-2000 rule does not apply here: showSyncPrompt displays 2106
                            // as given, and its export button leads to message 8.
                            showSyncPrompt(2106);
                            break;
                        case 15:
                            // Shown as 2116 (116 + 2000), but saved to the crash log as 116.
                            showErrorCodeDialog(116);
                            break;
                        case 8:
                            // Storage full and save failure use the 2100 range directly, 2102 and
                            // 2105, with no offset added.
                            showStorageFullDialog(2102);
                            break;
                        case 9:
                            showSaveErrorDialog(2105);
                            break;
                        default:
                            break;
                    }
                    break;
                // Results of uploadBackup; arg2 carries the state the upload was started with, so
                // a retry can repeat it.
                case 2:
                    dismissProgress();
                    switch (msg.arg1) {
                        case 1:
                            // Success: obj is the result string returned by createLocalBackup,
                            // shown on a second line of the toast before the session is cleared.
                            String store = (String) msg.obj;
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(MoreActivity.this),
                                    getString(R.string.auth_method_picker_toast) + "\n" + store, StringDecoder.get("", ""));
                            AppSettings.clearSession(MoreActivity.this);
                            break;
                        case 2:
                            showDownloadPrompt(1100);
                            break;
                        case 8:
                            showLowStorageDialog(1102);
                            break;
                        case 9:
                            // obj is the failing result string; when it equals the data directory
                            // only a plain error is shown, otherwise the retry dialog re-runs
                            // uploadBackup on the data directory with the same state.
                            if (((String) msg.obj).equals(FileUtils.getDataDir(MoreActivity.this))) {
                                showErrorDialog(1105);
                            } else {
                                showErrorWithRetry(1105, msg.arg2);
                            }
                            break;
                        case 11:
                            showSyncPrompt(1106);
                            break;
                        default:
                            break;
                    }
                    break;
                // arg1 1 means obj is an ordered folder-to-files map that is flattened for
                // FileSelectActivity.
                case 3:
                    dismissProgress();
                    if (msg.arg1 == 1) {
                        Intent intent = new Intent(MoreActivity.this, FileSelectActivity.class);
                        // Unchecked cast: the sender must put a LinkedHashMap of folder name to
                        // file names in obj.
                        LinkedHashMap<String, ArrayList<String>> map = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
                        Iterator<String> ite = map.keySet().iterator();
                        ArrayList<String> titles = new ArrayList<>();
                        ArrayList<Integer> viewTypes = new ArrayList<>();
                        // Builds two parallel lists in map order, a folder as type 1 followed by
                        // its files as type 0; for example {A:[x,y], B:[]} gives titles [A,x,y,B]
                        // and types [1,0,0,1].
                        while (ite.hasNext()) {
                            String folder = ite.next();
                            ArrayList<String> files = map.get(folder);
                            titles.add(folder);
                            viewTypes.add(Integer.valueOf(1));
                            for (String file : files) {
                                titles.add(file);
                                viewTypes.add(Integer.valueOf(0));
                            }
                        }
                        intent.putExtra(StringDecoder.get("", ""), titles);
                        intent.putExtra(StringDecoder.get("", ""), viewTypes);
                        // Request 12; its OK result refreshes the header and offers to import the
                        // returned location.
                        startActivityForResult(intent, 12);
                    }
                    break;
                case 5:
                    dismissProgress();
                    ContextMessenger.showMessageWithExtra(new WeakReference<>(MoreActivity.this),
                            getString(R.string.auth_method_picker_toast_6), StringDecoder.get("", ""));
                    break;
                // Updates the text only while the dialog is up, so late messages after a dismissal
                // are dropped; obj's string is used as the file name.
                case 6:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        updateProgressMessage(msg.obj.toString());
                    }
                    break;
                // Once progressCount goes negative it is frozen, since further increments are
                // ignored.
                case 7:
                    if (progressCount >= 0) {
                        progressCount = progressCount + msg.arg1;
                    }
                    break;
                // Sent by ExportFileHelper when an export started with code 8 finishes; it ends
                // with the feedback dialog.
                case 8:
                    dismissProgress();
                    new FeedbackDialog(StringDecoder.get("", "")).showDialog(MoreActivity.this);
                    break;
                // Posted by runConnectionCheck; only read later when startSignIn builds the
                // picker.
                case 99:
                    legacyFolderFound = true;
                    break;
                // Join point for deleteCloudData: both the account callback and the Drive thread
                // send 2000, and only the second arrival gets past the -1 check.
                case 2000:
                    if (authStatus == -1 || backupStatus == -1) {
                        return;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only the account result chooses the outcome: a deleted (or p_2-failed)
                    // account signs out and resets the app, anything else shows a toast and keeps
                    // the screen; the backup status value itself is not inspected.
                    if (authStatus == 1) {
                        signOut();
                        AppUtils.resetAndFinish(MoreActivity.this, false);
                    } else {
                        ContextMessenger.showMessageWithExtra(new WeakReference<>(MoreActivity.this),
                                getString(R.string.loading_dialog_toast), "");
                    }
                    break;
                // Login or Drive restore result; arg1 1 is success and every listed error code
                // clears the stored city text.
                case 23:
                    dismissProgress();
                    switch (msg.arg1) {
                        case 1:
                            SettingsStore.saveLoggingEnabled(MoreActivity.this, false);
                            // arg2 16 is set by downloadBackupFromDrive when no backup file was
                            // found; the screen closes with RESULT_OK only when it was opened with
                            // a nonzero mode.
                            if (msg.arg2 == 16) {
                                ContextMessenger.showMessageWithExtra(new WeakReference<>(MoreActivity.this),
                                        getString(R.string.auth_method_picker_toast_7), getString(R.string.auth_method_picker_toast_7));
                                if (pendingMode != 0) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                // A backup was found and imported, so the login/backup flow is
                                // started again, without the post flag.
                                syncWithCloud(false, StringDecoder.get("", ""), false, "");
                            }
                            break;
                        // Error codes 2, 5 to 9, 11, 15 and 19 all clear the same stored text;
                        // other codes are ignored.
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 15:
                        case 19:
                            SettingsStore.saveCityText(MoreActivity.this, "");
                            break;
                        default:
                            break;
                    }
                    break;
                // Like 23 but without the no-backup case: success always starts the login/backup
                // flow again.
                case 24:
                    dismissProgress();
                    switch (msg.arg1) {
                        case 1:
                            SettingsStore.saveLoggingEnabled(MoreActivity.this, false);
                            syncWithCloud(false, StringDecoder.get("", ""), false, "");
                            break;
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 15:
                        case 19:
                            SettingsStore.saveCityText(MoreActivity.this, "");
                            break;
                        default:
                            break;
                    }
                    break;
                // Export started from the export row with code 25; the dismissal sits in its own
                // try so a failure there does not stop the feedback dialog.
                case 25:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new FeedbackDialog("").showDialog(MoreActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * tag is the base-class field used for logging here and passed to MsgActivity.start.
     */
    @Override
    public void setActivityTag() {
        tag = StringDecoder.get("", "");
    }

    /**
     * Called first in onCreate, so the header is attached before initViews sets the adapter, which
     * ListView requires for header views on older platform versions.
     */
    public void findViews() {
        applyToolbarAndBackground();
        themeStyle = 1;
        listView = (ListView) findViewById(R.id.list_view);
        // Header layout inflated without a parent; it becomes list position 0 and is selectable,
        // so clicks on it reach onItemClick.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_more_2, null);
        headerView = view;
        if (view != null) {
            listView.addHeaderView(view, null, true);
        }

        // Auto-mirroring flips the arrow drawable in right-to-left layouts; a missing drawable
        // simply leaves the image unset.
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_d);
        if (d != null) {
            d.setAutoMirrored(true);
            ((ImageView) headerView.findViewById(R.id.more_view)).setImageDrawable(d);
        }
        final TextView usernameText = (TextView) headerView.findViewById(R.id.username_text);
        // Lifecycle-bound observer, so it stops with the activity; only a true value reloads the
        // user and refreshes the shown name.
        AppState.getInstance().valueLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (changed) {
                    currentUser = AppSettings.NoteRepository.getUser(MoreActivity.this, AppSettings.currentUserId(MoreActivity.this));
                    usernameText.setText(currentUser.getUsername(MoreActivity.this));
                }
            }
        });

        // Any failure while building the footer is swallowed, leaving the list without a version
        // footer rather than breaking the screen.
        try {
            Properties properties = new Properties();
            // A missing or unreadable asset leaves the properties empty, so versionText becomes an
            // empty string and the footer shows only its prefix.
            try (InputStream in = getAssets().open(StringDecoder.get("", ""))) {
                properties.load(in);
            } catch (IOException e) {
            }
            String versionText = properties.containsKey(StringDecoder.get("", ""))
                    ? StringDecoder.get("", "") + properties.getProperty(StringDecoder.get("", "")) : "";
            View footView = LayoutInflater.from(this).inflate(R.layout.more_foot, null);
            TextView versionNameText = (TextView) footView.findViewById(R.id.version_name_text);
            versionNameText.setText(StringDecoder.get("", "") + versionText);
            versionNameText.setTextColor(ThemeUtils.getAccentColor(this));
            // Footer added as not selectable, so it never counts as a clickable row.
            listView.addFooterView(footView, null, false);
        } catch (Exception e) {
        }
    }

    /**
     * Runs between findViews and initViews; it loads state but does not fill the list, which
     * buildItemList does on every resume.
     */
    public void initData() {
        // Loaded before invalidateOptionsMenu because onCreateOptionsMenu reads messages.size()
        // and would fail on a null list.
        messages = CacheManager.loadAvailableItems(this);
        invalidateOptionsMenu();

        // Created before any result can arrive, since onActivityResult calls it first for every
        // request.
        driveHelper = new GoogleSignInHelper(this);

        // When the stored current user id has no row, a default user is created, with one more
        // attempt if the first reports false, then id 0 is selected and read back.
        if ((currentUser = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this))) == null) {
            if (!AppSettings.DateMath.initDefaultUser(this, AppSettings.NoteRepository)) {
                AppSettings.DateMath.initDefaultUser(this, AppSettings.NoteRepository);
            }
            AppSettings.saveCurrentUserId(this, 0);
            currentUser = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this));
        }

        // Shared list object: buildItemList clears and refills this same instance, so the adapter
        // keeps seeing it.
        items = new ArrayList<>();
        adapter = new ItemListAdapter2(this, items);

        // With no stored avatar, the signed-in Firebase photo is downloaded in the background and
        // stored through uploadAvatar.
        if (currentUser.getAvatar().equals("")) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser != null && firebaseUser.getPhotoUrl() != null) {
                loadAvatarFromUrl(firebaseUser.getPhotoUrl().toString());
            }
        }
    }

    public void initViews() {
        setTitle(R.string.more_title);
        refreshHeader(false);

        // Header, rows and footer all route through onItemClick, which separates them by position.
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * The saved int is read back in onCreate, which finishes the screen right away when it equals
     * 2.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putInt(StringDecoder.get("", ""), pendingMode);
        super.onSaveInstanceState(saveInstanceState);
    }

    /**
     * Order matters: pendingReload is set before initViews so the first refreshHeader may
     * auto-open the backup screen, and the views exist before data and adapter are wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        pendingReload = true;
        findViews();
        initData();
        initViews();

        // Starts the legacy folder check early so legacyFolderFound may be set before a sign-in
        // picker is built.
        runConnectionCheck();

        // A restored state whose saved mode is 2 closes the screen; otherwise pendingMode comes
        // from the launch intent, and a nonzero mode starts sign-in immediately.
        if (savedInstanceState != null && savedInstanceState.getInt(StringDecoder.get("", "")) == 2) {
            finish();
        } else if ((pendingMode = getIntent().getIntExtra(modeExtraKey, 0)) != 0) {
            startSignIn();
        }

        // Exposes this instance through AppState until onDestroy clears it.
        AppState.getInstance().moreScreen = this;
        EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));

        ActivityInitializer.initialize(this);
        AdsInitializer.init(this);
    }

    /**
     * Visibility is set by menu position, so it depends on the item order in more_menu: 0
     * messages, 1 always shown, 2, 4 and 5 for signed-in users, 3 for signed-out users.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_menu, menu);
        int size = messages.size();
        boolean isSignedIn = false;
        // Hides the messages entry when the cache held no items at load time.
        if (size == 0) {
            menu.getItem(0).setVisible(false);
        }
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            isSignedIn = true;
        }
        menu.getItem(1).setVisible(true);
        menu.getItem(2).setVisible(isSignedIn);
        menu.getItem(3).setVisible(!isSignedIn);
        menu.getItem(4).setVisible(isSignedIn);
        menu.getItem(5).setVisible(isSignedIn);
        return true;
    }

    /**
     * Maps menu ids to dialogs and screens; anything else falls back to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.more_view_2:
                showDeleteAccountDialog();
                return true;
            case R.id.more_view_3:
                showBackupOptions();
                return true;
            case R.id.more_view_4:
                showDeleteDataDialog();
                return true;
            case R.id.more_view_5:
                startActivityForResult(new Intent(this, FindDataActivity.class), 9);
                return true;
            case R.id.more_view_6:
                // Opens only the first cached item; an empty list makes the entry do nothing.
                if (messages.size() > 0) {
                    MsgActivity.start(this, messages.get(0), tag);
                }
                return true;
            // Signed-in users go straight to syncWithCloud; otherwise the sign-in picker opens
            // with isHidden set, and the result handler reads that flag and clears it again.
            case R.id.auth_method_picker_view_6:
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    syncWithCloud(false, StringDecoder.get("", ""), true, "");
                } else {
                    EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    AppState.getInstance().isHidden = true;
                    List<GoogleSignInBuilder.IdpConfig> providers = Arrays.asList(new GoogleSignInBuilder.IdpConfig[]{
                            new GoogleSignInBuilder.IdpConfig.GoogleBuilder().build(), new GoogleSignInBuilder.IdpConfig.EmailBuilder().build()});
                    // Request 123 lands in the sign-in branch of onActivityResult; this path
                    // passes choiceSix as the theme and disables smart lock.
                    startActivityForResult(GoogleSignInBuilder.getInstance().createSignInIntentBuilder()
                            .setProviders(providers)
                            .setTosEnabled(false)
                            .setLogo(R.drawable.ic_more_6)
                            .setSmartLock(false)
                            .setTheme(choiceSix)
                            .setTitle(getString(R.string.auth_method_picker_title, StringDecoder.get("", "")))
                            .build(), 123);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request codes: 6 settings, 8 PDF, 9 Drive file pick, 10 folder pick, 11 sign-out, 12 file
     * select, 13 and 14 login tips, 15 birth date, 16 cloud deletion, 17 user info, 123 sign-in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Drive sign-in helper gets first claim on every result; when it consumes one, nothing
        // below runs, not even the feedback launcher.
        if (driveHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        int delAccount = -1;
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Sign-in result: the response is parsed first, and on success the profile is
            // refreshed and the login/backup flow starts.
            case 123:
                SignInResponse.fromResultIntent(data);
                if (resultCode == RESULT_OK) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        CrashReporter.getInstance().saveLog(this, StringDecoder.get("", "") + user.getEmail());
                        // No provider recorded yet, so the new account's display name and photo
                        // replace the local profile, and the header refresh logs the provider
                        // event.
                        if (lastUsername.equals("")) {
                            if (currentUser != null) {
                                currentUser.setUsername(user.getDisplayName());
                            }
                            saveUsername();
                            if (user.getPhotoUrl() != null) {
                                loadAvatarFromUrl(user.getPhotoUrl().toString());
                            }
                            refreshHeader(true);
                        } else if (currentUser != null && !TextUtils.isEmpty(user.getDisplayName())) {
                            // Known provider: the name is only overwritten when it is still the
                            // default text or differs from a non-empty display name.
                            String username = currentUser.getUsername(this);
                            if (username.equals(getString(R.string.more_text)) || !username.equals(user.getDisplayName())) {
                                currentUser.setUsername(user.getDisplayName());
                                saveUsername();
                            }
                        }
                        String first;
                        String second;
                        if (AppState.getInstance().isHidden) {
                            first = "";
                            second = "";
                        } else {
                            first = "";
                            second = "";
                        }
                        // post is true here, and isHidden from the menu path is passed on as the
                        // restore flag.
                        syncWithCloud(true, StringDecoder.get(first, second), AppState.getInstance().isHidden,
                                getString(R.string.auth_method_picker_title, StringDecoder.get("", "")));
                    }
                } else if (resultCode == RESULT_FIRST_USER) {
                    // RESULT_FIRST_USER is turned into an import-success message (what 1, arg1 1),
                    // which toasts and closes the screen with RESULT_OK.
                    Message msg = Message.obtain();
                    msg.arg1 = 1;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else if (pendingMode != 0 && pendingMode != choiceEight) {
                    // A cancelled sign-in closes the screen only when it was opened with a mode
                    // other than 0 or choiceEight.
                    finish();
                }
                // Cleared whatever the outcome, so the next sign-in starts without the hidden
                // flag.
                AppState.getInstance().isHidden = false;
                break;
            case 8:
                // Shares pendingUrl only on OK and only when it is not empty.
                if (resultCode == RESULT_OK && !pendingUrl.equals("")) {
                    ShareIntentSender.shareFiles(this, pendingUrl);
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    // FindDataActivity must return both a file id and a revision id; a missing one
                    // skips the download.
                    String fileId = data.getExtras().getString(StringDecoder.get("", ""));
                    String revisionId = data.getExtras().getString(StringDecoder.get("", ""));
                    if (fileId != null && revisionId != null) {
                        downloadBackup(fileId, revisionId);
                    }
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    try {
                        String path = data.getStringExtra(StringDecoder.get("", ""));
                        // A writable folder is backed up with state 3; otherwise the retry prompt
                        // shows code 1112 and its button backs up to the data directory instead.
                        if (new java.io.File(path).canWrite()) {
                            uploadBackup(path, 3);
                            break;
                        }
                        // Reached only when canWrite is false; the break above leaves the switch
                        // on the writable path, and either way the feedback launcher still runs.
                        showRetryPrompt(1112, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    signOut();
                }
                break;
            // FileSelectActivity closed with OK: the header is refreshed and, when data came back,
            // the user is asked to confirm importing the returned location.
            case 12:
                if (resultCode == RESULT_OK) {
                    refreshHeader(false);
                    if (data != null) {
                        showOpenUrlDialog(data.getStringExtra(StringDecoder.get("", "")));
                    }
                }
                break;
            case 13:
                if (resultCode == RESULT_OK) {
                    startActivityForResult(new Intent(this, FolderSelectActivity.class), 10);
                }
                break;
            // Login tip accepted: choiceEight is stored first so that a cancelled sign-in later
            // does not close this screen.
            case 14:
                if (resultCode == RESULT_OK) {
                    pendingMode = choiceEight;
                    EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    startSignIn();
                }
                break;
            // Birth date returned by BabyBornActivity (request 15); a zero time is treated as no
            // answer.
            case 15:
                if (resultCode == RESULT_OK && data != null) {
                    long time = data.getLongExtra(StringDecoder.get("", ""), 0L);
                    if (time != 0L) {
                        // Needs at least one stored period; the first entry is the one being
                        // closed out.
                        PeriodEntry p = AppSettings.getPeriods(this).get(0);
                        CycleCalculator dateMath = AppSettings.DateMath;
                        // Days from the date addDays derives from the menses start and
                        // pregnancyDate up to the birth time, counted inclusively by the + 1.
                        int days = dateMath.daysBetween(dateMath.addDays(p.getMenses_start(), p.getPregnancyDate()), time) + 1;
                        // Counts above 290 are replaced by 280, so 300 becomes 280 while 290 stays
                        // 290.
                        int pregnancyLength = days > 290 ? 280 : days;
                        AppSettings.setPregnancyMode(this, false);
                        // Under 11 days the entry stops being a pregnancy and its period length is
                        // recalculated; otherwise the period runs from menses start to the birth
                        // day inclusive.
                        if (pregnancyLength < 11) {
                            p.setPregnancy(false);
                            p.setPeriod_length(AppSettings.DateMath.getCycleLength(this, p));
                        } else {
                            p.setPeriod_length(AppSettings.DateMath.daysBetween(p.getMenses_start(), time) + 1);
                            // Keeps the menses length shorter than the new period while keeping
                            // its sign: with period length 20, a length of 25 becomes 19 and -25
                            // becomes -19.
                            if (p.getPeriod_length() < Math.abs(p.getMensesLength(true))) {
                                p.setMenses_length(p.getMensesLength(true) > 0 ? p.getPeriod_length() - 1 : -p.getPeriod_length() + 1);
                            }
                        }
                        // The updated entry is saved before the list is rebuilt, so the pregnancy
                        // rows disappear with pregnancy mode now off.
                        AppSettings.DateMath.updatePeriod(this, p);
                        buildItemList();
                    }
                }
                break;
            case 16:
                if (resultCode == RESULT_OK) {
                    deleteCloudData();
                }
                break;
            case 17:
                // The user row is reloaded whatever the result, since the user info screen may
                // have edited it.
                currentUser = AppSettings.NoteRepository.getUser(this, AppSettings.currentUserId(this));
                if (resultCode == RESULT_OK && data != null) {
                    // The returned code picks the follow-up: 5 signs out, 4 deletes cloud data, 3
                    // signs out and offers a fresh sign-in, anything else just refreshes the
                    // header.
                    delAccount = data.getIntExtra(StringDecoder.get("", ""), -1);
                }
                if (delAccount == 5) {
                    signOut();
                    break;
                }
                if (delAccount == 4) {
                    deleteCloudData();
                    break;
                }
                if (delAccount == 3) {
                    signOut();
                    showSignOutConfirm();
                    break;
                }
                refreshHeader(false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        // Runs for every request not consumed by the Drive helper, including codes this switch
        // passed to super.
        FeedbackLauncher.Launcher.handleResult(this, requestCode, resultCode);
    }

    /**
     * Position 0 is the header, so row i of items sits at position i + 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last item is always the closing spacer from buildItemList, so skipping position
        // items.size() only ignores that spacer, and the footer beyond it never reaches the
        // lookup.
        if (position >= items.size()) {
            return;
        }

        // Header tap: signed-out users get the sign-in flow, signed-in users get the user info
        // screen with request 17.
        if (position == 0) {
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                startSignIn();
            } else {
                UserInfoActivity.launch(this, 17);
            }
        } else {
            // getDuration returns the string id that buildItemList stored as the row key, so rows
            // with the same label id share one branch.
            int localId = items.get(position - 1).getDuration();
            if (localId == R.string.more_password) {
                // While the launching flag is set, a second tap returns early; markLaunching is
                // called right before the screen starts.
                if (launching) {
                    return;
                }
                markLaunching();
                startActivity(new Intent(this, PasswordActivity.class));
            } else if (localId == R.string.more_period_prediction) {
                if (launching) {
                    return;
                }
                markLaunching();
                startActivity(new Intent(this, PeriodPredictionActivity.class));
            } else if (localId == R.string.more_menses_prediction) {
                if (launching) {
                    return;
                }
                markLaunching();
                startActivity(new Intent(this, MensesPredictionActivity.class));
            } else if (localId == R.string.more_ovulation_prediction) {
                if (launching) {
                    return;
                }
                markLaunching();
                startActivity(new Intent(this, OvulationPredictionActivity.class));
            } else if (localId == R.string.symptom_text_content_6 || localId == R.string.more_item_3) {
                // In pregnancy mode with stored periods this opens the pregnancy screen, otherwise
                // the pregnancy settings.
                if (AppSettings.isPregnancyMode(this) && AppSettings.getPeriods(this).size() > 0) {
                    EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    PregnancyActivity.start4(this, 0);
                } else {
                    PregnancySettingActivity.start(this, 0);
                }
            } else if (localId == R.string.more_item) {
                // Request 15 brings the chosen birth time back into the period recalculation in
                // onActivityResult.
                BabyBornActivity.launch(this, 0L, true, 15, 1);
            } else if (localId == R.string.more_theme) {
                if (launching) {
                    return;
                }
                markLaunching();
                ThemeActivity.startForResult(this, AppSettings.getImageIndex(this, locale), ThemeUtils.getThemeResId(this), 0);
            } else if (localId == R.string.more_setting) {
                if (launching) {
                    return;
                }
                markLaunching();
                // The setting tip flag is cleared before opening settings; an OK result (request
                // 6) closes this screen with RESULT_OK too.
                SettingsStore.saveSettingTipOn(this, false);
                startActivityForResult(new Intent(this, SettingActivity.class), 6);
            } else if (localId == R.string.more_restore_backup) {
                // Request 10: the chosen folder is checked for write access and then used for
                // uploadBackup.
                startActivityForResult(new Intent(this, FolderSelectActivity.class), 10);
            } else if (localId == R.string.more_enable_ads) {
                // After alert-on is saved, the next list rebuild shows this row's label without
                // its extra prefix and suffix.
                WhySeeAdsActivity.Launcher.start(this);
                SettingsStore.saveAlertOn(this, true);
            } else if (localId == R.string.more_pdf_export) {
                startActivityForResult(new Intent(this, PDFPrevieActivity.class), 8);
            } else if (localId == R.string.more_battery) {
                // Opens the battery guide only when the remote config value matches; the returned
                // state is kept for onResume.
                if (RemoteConfig.getPrimaryValue(this).equals(StringDecoder.get("", ""))) {
                    batteryRequestState = BatteryOptimizationHelper.openGuideIfNeeded(this, StringDecoder.get("", ""));
                }
            } else if (localId == R.string.more_ios_download) {
                startActivity(new Intent(this, IosDownloadActivity.class));
            } else if (localId == R.string.more_export) {
                progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
                progressDialog.setMessage(getString(R.string.base_progress_dialog));
                progressDialog.setCancelable(false);
                // Code 25 makes the handler dismiss this dialog and show the feedback dialog when
                // the export ends.
                ExportFileHelper.exportInBackground(this, handler, 25);
            } else if (localId == R.string.more_item_4) {
                sendFeedbackEmail();
            } else if (localId == R.string.more_localization) {
                if (launching) {
                    return;
                }
                markLaunching();
                startActivity(new Intent(this, LocalizationActivity.class));
            } else if (localId == R.string.more_item_2 || localId == R.string.more_rate) {
                // Only the second dismiss callback leads anywhere, opening the feedback dialog;
                // the other does nothing.
                new RatingPrompt().showRating(this, new RatingPrompt.RatingListener() {
                    @Override
                    public void onDismiss2() {
                        new FeedbackDialog(StringDecoder.get("", "")).showDialog(MoreActivity.this);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            } else if (localId == R.string.more_share) {
                try {
                    // isVisible is cleared before leaving the app and restored only when no
                    // activity can handle the share intent.
                    AppState.getInstance().isVisible = false;
                    Intent intent = new Intent(StringDecoder.get("", ""));
                    intent.setType(StringDecoder.get("", ""));
                    intent.putExtra(StringDecoder.get("", ""), getString(R.string.more_extra_2));
                    intent.putExtra(StringDecoder.get("", ""),
                            getString(R.string.more_text_4, StringDecoder.get("", "") + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppState.getInstance().isVisible = true;
                    e.printStackTrace();
                }
            } else if (localId == R.string.more_privacy_policy) {
                if (launching) {
                    return;
                }
                markLaunching();
                PrivacyActivity.start(this);
            } else if (localId == R.string.more_developer_options) {
                if (launching) {
                    return;
                }
                markLaunching();
                startActivity(new Intent(this, DeveloperOptionsActivity.class));
            }
        }
    }

    /**
     * The list and header are rebuilt on every resume, so changes made in other screens show up
     * without extra signalling.
     */
    @Override
    public void onResume() {
        super.onResume();
        buildItemList();
        refreshHeader(false);
        // 1 and 2 are the guide states that get reset here; any other value is kept.
        int state = batteryRequestState;
        if (state == 1 || state == 2) {
            // back from the guide: the list above was rebuilt with the battery row as it now stands
            batteryRequestState = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the window in which refreshHeader may open ChangeBackupActivity by itself.
        pendingReload = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native pixels of the last avatar once the screen is gone.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        // Releases the reference exposed to AppState in onCreate.
        AppState.getInstance().moreScreen = null;
    }

    /**
     * reset only controls whether the provider event is logged; every other view update runs on
     * each call.
     */
    private void refreshHeader(boolean reset) {
        if (headerView != null) {
            // One try covers the whole refresh, so a failure part-way leaves the remaining views
            // as they were, while the menu is still invalidated afterwards.
            try {
                View accountItemLayout = headerView.findViewById(R.id.account_item_layout);
                View accountPremium = headerView.findViewById(R.id.account_premium);
                LinearLayout statisticLayout = (LinearLayout) headerView.findViewById(R.id.statistic_layout);
                TextView noDataText = (TextView) headerView.findViewById(R.id.no_data_text);
                TextView dayCountText = (TextView) headerView.findViewById(R.id.day_count_text);
                dayCountText.setTextColor(ThemeUtils.getTextColor(this));
                ImageView avatarImage = (ImageView) headerView.findViewById(R.id.avatar_image);
                ImageView cloudIcon = (ImageView) headerView.findViewById(R.id.cloud_icon);
                TextView usernameText = (TextView) headerView.findViewById(R.id.username_text);
                TextView emailText = (TextView) headerView.findViewById(R.id.email_text);
                TextView logoutButton = (TextView) headerView.findViewById(R.id.logout_button);
                ConstraintLayout accountBackupLayout = (ConstraintLayout) headerView.findViewById(R.id.account_backup_layout);
                View accountPremiumTag = headerView.findViewById(R.id.account_premium_tag);
                View premiumButton = headerView.findViewById(R.id.premium_button);
                AppCompatImageView premiumIcon = (AppCompatImageView) headerView.findViewById(R.id.cover1);
                CardView premiumCardView = (CardView) headerView.findViewById(R.id.premium_card_view);
                TextView premiumHint = (TextView) headerView.findViewById(R.id.premium_hint);
                // Hidden first, then shown again only by the auto-start check below or by the
                // second provider branch.
                accountBackupLayout.setVisibility(View.GONE);

                TextView yearlyDiscountText = (TextView) headerView.findViewById(R.id.yearly_discount_text);
                // Right-to-left layouts put a StringDecoder prefix before the percent; one
                // language upper-cases with its own locale; every other language appends a suffix
                // and upper-cases with the default locale.
                if (AppSettings.isRtlLayout(this)) {
                    yearlyDiscountText.setText(getString(R.string.more_yearly_discount_text, StringDecoder.get("", "") + BillingManager.instance.getYearlyDiscountPercent(this)).toUpperCase());
                } else if (locale.getLanguage().equalsIgnoreCase(StringDecoder.get("", ""))) {
                    yearlyDiscountText.setText(getString(R.string.more_yearly_discount_text, BillingManager.instance.getYearlyDiscountPercent(this) + StringDecoder.get("", ""))
                            .toUpperCase(Locale.forLanguageTag(StringDecoder.get("", ""))));
                } else {
                    yearlyDiscountText.setText(getString(R.string.more_yearly_discount_text, BillingManager.instance.getYearlyDiscountPercent(this) + StringDecoder.get("", "")).toUpperCase());
                }

                // The premium tag, button and colours need both the cached alert flag and a paid
                // or trial state.
                if (SettingsStore.isCachedAlertOn(this) && (AppSettings.isPaidUser(locale) || AppSettings.isTrialUser(locale))) {
                    accountPremiumTag.setVisibility(View.VISIBLE);
                    premiumButton.setVisibility(View.VISIBLE);
                    premiumIcon.setImageResource(R.drawable.ic_premium);
                    usernameText.setTextColor(Color.parseColor(StringDecoder.get("", "")));
                    emailText.setTextColor(Color.parseColor(StringDecoder.get("", "")));
                } else {
                    accountPremiumTag.setVisibility(View.GONE);
                    premiumButton.setVisibility(View.GONE);
                    premiumIcon.setImageResource(R.drawable.ic_premium_2);
                    usernameText.setTextColor(getResources().getColor(R.color.text_primary_color));
                    emailText.setTextColor(Color.parseColor(StringDecoder.get("", "")));
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) premiumCardView.getLayoutParams();
                // Free users get a flat card with no radius or elevation; paid or trial users get
                // a raised, rounded card, and their premium row hides when the cached alert is on.
                if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
                    accountPremium.setVisibility(View.GONE);
                    layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.more_size_2),
                            getResources().getDimensionPixelSize(R.dimen.more_size_5),
                            getResources().getDimensionPixelSize(R.dimen.more_size_2), 0);
                    premiumCardView.setRadius(0.0F);
                    premiumCardView.setCardElevation(0.0F);
                    logoutButton.setBackgroundResource(R.drawable.ic_logout_button);
                    LinearLayout.LayoutParams emailLayoutParams = (LinearLayout.LayoutParams) emailText.getLayoutParams();
                    emailLayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.more_size_7));
                    emailText.setLayoutParams(emailLayoutParams);
                } else {
                    if (SettingsStore.isCachedAlertOn(this)) {
                        accountPremium.setVisibility(View.GONE);
                    } else {
                        accountPremium.setVisibility(View.VISIBLE);
                    }
                    layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.more_size_4),
                            getResources().getDimensionPixelSize(R.dimen.more_size_2),
                            getResources().getDimensionPixelSize(R.dimen.more_size_4),
                            getResources().getDimensionPixelSize(R.dimen.more_size));
                    premiumCardView.setRadius(getResources().getDimensionPixelSize(R.dimen.more_size_4));
                    premiumCardView.setCardElevation(getResources().getDimensionPixelSize(R.dimen.more_size_3));
                    logoutButton.setBackgroundResource(R.drawable.ic_logout_button_2);
                    LinearLayout.LayoutParams emailLayoutParams = (LinearLayout.LayoutParams) emailText.getLayoutParams();
                    emailLayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.more_size_3));
                    emailText.setLayoutParams(emailLayoutParams);
                }

                // The margins set in either branch take effect only when the params are applied
                // here.
                premiumCardView.setLayoutParams(layoutParams);
                accountPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayActivity.Companion.start(MoreActivity.this, StringDecoder.get("", ""));
                    }
                });
                // Shown only when auto-start is enabled and AppState allows the backup option.
                if (SettingsStore.isAutoStartEnabled(this) && AppState.getInstance().backupOptionEnabled) {
                    accountBackupLayout.setVisibility(View.VISIBLE);
                }
                // Request 123 sends this screen's result through the same sign-in branch of
                // onActivityResult.
                accountBackupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(MoreActivity.this, ChangeBackupActivity.class), 123);
                    }
                });
                logoutButton.setAllCaps(true);
                // The button always calls startSignIn; with a signed-in user that runs
                // syncWithCloud instead of signing out.
                logoutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                            EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                        }
                        startSignIn();
                    }
                });

                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // The name text is set before the branches, which then decide whether it stays
                // visible.
                usernameText.setText(currentUser.getUsername(this));
                if (user != null) {
                    // Signed-in branch: account prompt hidden, name and email shown, button text
                    // switched.
                    AskConceiveLauncher.getInstance().show(this);
                    accountItemLayout.setVisibility(View.GONE);
                    usernameText.setVisibility(View.VISIBLE);
                    emailText.setVisibility(View.VISIBLE);
                    emailText.setText(user.getEmail());
                    logoutButton.setText(R.string.auth_method_picker_logout_button);
                    // Picks one provider id: a match on the first constant wins and ends the loop;
                    // matches on the second or third keep being overwritten by later ones.
                    ArrayList<? extends UserInfo> providers = (ArrayList<? extends UserInfo>) user.getProviderData();
                    String providerId = "";
                    for (int i = 0; i < providers.size(); i++) {
                        String p = providers.get(i).getProviderId();
                        if (TextUtils.equals(p, StringDecoder.get("", ""))) {
                            providerId = p;
                            break;
                        }
                        // Because of operator precedence this reads as second || (third && not
                        // first), and providerId can never hold the first constant inside the
                        // loop, so for [third, second] the result is second and for [second,
                        // first] it is first.
                        if (TextUtils.equals(p, StringDecoder.get("", "")) || TextUtils.equals(p, StringDecoder.get("", ""))
                                && !TextUtils.equals(providerId, StringDecoder.get("", ""))) {
                            providerId = p;
                        }
                    }
                    // The suffix decides the cloud icon and what is recorded in lastUsername; a
                    // provider matching none of the three suffixes gets an icon chosen only by
                    // paid status.
                    if (providerId.endsWith(StringDecoder.get("", ""))) {
                        if (reset) {
                            EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                        }
                        cloudIcon.setImageResource(R.drawable.ic_cloud_5);
                        // The display name and photo are adopted only when lastUsername equals the
                        // StringDecoder constant and the name differs.
                        if (currentUser != null && !currentUser.getUsername(this).equals(user.getDisplayName())
                                && lastUsername.equals(StringDecoder.get("", ""))) {
                            currentUser.setUsername(user.getDisplayName());
                            saveUsername();
                            usernameText.setText(currentUser.getUsername(this));
                            if (user.getPhotoUrl() != null) {
                                loadAvatarFromUrl(user.getPhotoUrl().toString());
                            }
                        }
                        lastUsername = providerId;
                    } else if (providerId.endsWith(StringDecoder.get("", ""))) {
                        // Second provider branch: the backup row is always visible, and the backup
                        // chooser may open by itself once per creation.
                        if (reset) {
                            EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                        }
                        // Both flags are cleared before launching, so later refreshes do not open
                        // the chooser again.
                        if (SettingsStore.isOptionOn(this) && pendingReload) {
                            SettingsStore.saveAutoStartEnabled(this, false);
                            pendingReload = false;
                            startActivityForResult(new Intent(this, ChangeBackupActivity.class), 123);
                        }
                        accountBackupLayout.setVisibility(View.VISIBLE);
                        cloudIcon.setImageResource(R.drawable.ic_cloud_4);
                        lastUsername = providerId;
                    } else if (providerId.endsWith(StringDecoder.get("", ""))) {
                        // Third provider branch: only the icon changes, plus lastUsername when
                        // auto-start is enabled.
                        if (reset) {
                            EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                        }
                        cloudIcon.setImageResource(R.drawable.ic_cloud_3);
                        if (SettingsStore.isAutoStartEnabled(this)) {
                            lastUsername = StringDecoder.get("", "");
                        }
                    } else if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
                        // Unmatched provider: the icon depends only on free versus paid or trial.
                        cloudIcon.setImageResource(R.drawable.ic_cloud_2);
                    } else {
                        cloudIcon.setImageResource(R.drawable.ic_cloud);
                    }
                } else {
                    // Signed-out branch: the name stays hidden while the account prompt is
                    // showing.
                    if (AskConceiveLauncher.getInstance().isShown(this)) {
                        usernameText.setVisibility(View.GONE);
                    } else {
                        usernameText.setVisibility(View.VISIBLE);
                    }
                    // Free users see the sign-in prompt row; paid or trial users see the premium
                    // row unless the cached alert is on.
                    if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
                        accountItemLayout.setVisibility(View.VISIBLE);
                        accountPremium.setVisibility(View.GONE);
                    } else {
                        accountItemLayout.setVisibility(View.GONE);
                        if (SettingsStore.isCachedAlertOn(this)) {
                            accountPremium.setVisibility(View.GONE);
                        } else {
                            accountPremium.setVisibility(View.VISIBLE);
                        }
                    }
                    // Request 14 returns through onActivityResult, which sets choiceEight and
                    // starts sign-in.
                    accountItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                            LoginTipActivity.launch(MoreActivity.this, 14);
                        }
                    });
                    // A name still equal to the default text is hidden together with the premium
                    // tag.
                    if (currentUser.getUsername(this).equals(getString(R.string.more_text))) {
                        usernameText.setVisibility(View.GONE);
                        accountPremiumTag.setVisibility(View.GONE);
                    }
                    emailText.setVisibility(View.GONE);
                    logoutButton.setText(R.string.more_logout_button);
                    avatarImage.setImageResource(R.drawable.ic_avatar_image);
                    if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
                        cloudIcon.setImageResource(R.drawable.ic_cloud_2);
                    } else {
                        cloudIcon.setImageResource(R.drawable.ic_cloud);
                    }
                }

                // The stored avatar is a Base64 PNG string written by uploadAvatar; an empty
                // string keeps the current bitmap.
                String avatarString = currentUser.getAvatar();
                if (!avatarString.equals("")) {
                    // A string that fails to decode to an image leaves avatarBitmap unchanged.
                    byte[] b = Base64Codec.decode(avatarString, 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        avatarBitmap = bitmap;
                    }
                }
                // A corner radius of half the width makes a square avatar round: a 200 px wide
                // bitmap gets radius 100.
                if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                    avatarImage.setImageBitmap(BitmapHelper.roundCorners(avatarBitmap, avatarBitmap.getWidth() / 2.0F));
                }

                // -1 from getLastPeriodStart means no last start is stored; with no periods
                // either, the no-data text replaces the statistics.
                long mensesDate = AppSettings.getLastPeriodStart(this);
                if (AppSettings.getPeriods(this).size() == 0 && mensesDate == -1L) {
                    // The premium hint shows only for paid or trial users who are signed out;
                    // every other case hides it and enlarges the no-data text.
                    if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale) || user != null) {
                        premiumHint.setVisibility(View.GONE);
                        LinearLayout.LayoutParams txtLayoutParams = (LinearLayout.LayoutParams) noDataText.getLayoutParams();
                        txtLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.cover_size), 0,
                                getResources().getDimensionPixelSize(R.dimen.more_size_6));
                        noDataText.setLayoutParams(txtLayoutParams);
                        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_9));
                    } else {
                        premiumHint.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams txtLayoutParams = (LinearLayout.LayoutParams) noDataText.getLayoutParams();
                        txtLayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.more_size_6));
                        noDataText.setLayoutParams(txtLayoutParams);
                        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_8));
                    }
                    statisticLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    statisticLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    // Same hint rule as the no-data case above.
                    if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale) || user != null) {
                        premiumHint.setVisibility(View.GONE);
                    } else {
                        premiumHint.setVisibility(View.VISIBLE);
                    }
                    // A known last start is shown as a formatted date; signed-in users always get
                    // the smaller text size.
                    if (mensesDate != -1L) {
                        if (user == null) {
                            if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
                                dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_9));
                            } else {
                                dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_8));
                            }
                            dayCountText.setText(getString(R.string.more_day_count_text_2) + StringDecoder.get("", "")
                                    + AppSettings.DateMath.formatDate(this, mensesDate, locale));
                        } else {
                            dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_8));
                            dayCountText.setText(getString(R.string.more_day_count_text_2) + StringDecoder.get("", "")
                                    + AppSettings.DateMath.formatDate(this, mensesDate, locale));
                        }
                    } else {
                        // Reached only when no last start is stored, so the period list must be
                        // non-empty here and the get calls have an entry to read.
                        int d;
                        // When there is more than one period and the first entry starts after
                        // today, the span between the last and first entries is used instead of
                        // the span to today.
                        if (AppSettings.getPeriods(this).size() > 1
                                && AppSettings.getPeriods(this).get(0).getMenses_start() > AppSettings.DateMath.today()) {
                            d = Math.abs(AppSettings.DateMath.daysBetween(
                                    AppSettings.getPeriods(this).get(AppSettings.getPeriods(this).size() - 1).getMenses_start(),
                                    AppSettings.getPeriods(this).get(0).getMenses_start()));
                        } else {
                            // Days from the last entry's start to today, made positive; the text
                            // shows d + 1, so a start 10 days ago reads as 11.
                            d = Math.abs(AppSettings.DateMath.daysBetween(
                                    AppSettings.getPeriods(this).get(AppSettings.getPeriods(this).size() - 1).getMenses_start(),
                                    AppSettings.DateMath.today()));
                        }
                        if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
                            dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_9));
                        } else {
                            dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.more_size_8));
                        }
                        dayCountText.setText(getString(R.string.more_day_count_text, String.valueOf(d + 1)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sign-in state may have changed, so the menu is rebuilt to update which entries are
            // visible.
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Rebuilds every row in order; onItemClick depends on the positions this produces and on the
     * closing spacer always being last.
     */
    private void buildItemList() {
        // Clears the same list the adapter holds, so only notifyDataSetChanged is needed at the
        // end.
        items.clear();

        // Free users get an extra spacer before the first row.
        if (!AppSettings.isPaidUser(locale) && !AppSettings.isTrialUser(locale)) {
            ReminderSettings spacer = new ReminderSettings();
            spacer.setVersion(10);
            spacer.setSound(false);
            items.add(spacer);
        }

        // Pregnancy rows appear only in pregnancy mode with at least one period, which makes the
        // get(0) below possible.
        boolean isPregnant = AppSettings.isPregnancyMode(this) && AppSettings.getPeriods(this).size() > 0;
        if (isPregnant) {
            ReminderSettings item = new ReminderSettings();
            // Version 16 rows carry a title line, here the week and day count; version 13 and 8
            // rows are plain.
            item.setVersion(16);
            item.setDuration(R.string.more_item_3);
            item.setUrl(getString(R.string.more_item_3));
            item.setPeriodLength(R.drawable.ic_more_15);
            PeriodEntry p = AppSettings.getPeriods(this).get(0);
            // Days since the menses start of the first entry.
            int passed = AppSettings.DateMath.daysBetween(p.getMenses_start(), System.currentTimeMillis());
            p.getPeriod_length();
            // Pregnancy days exclude pregnancyDate: with 100 days passed and pregnancyDate 14 this
            // gives 86, shown as 12 weeks and 2 days.
            int days = passed - p.getPregnancyDate();
            // Integer division truncates towards zero, so a negative day count such as -3 shows 0
            // weeks and -3 days.
            int w = days / 7;
            item.setTitle(LocaleStrings.formatDaysCount(this, w) + StringDecoder.get("", "")
                    + LocaleStrings.formatCountWithNoun(this, days % 7));
            item.setVibrate(true);
            items.add(item);

            item = new ReminderSettings();
            item.setVersion(13);
            item.setDuration(R.string.more_item);
            item.setUrl(getString(R.string.more_item));
            item.setPeriodLength(R.drawable.ic_more_9);
            item.setVibrate(false);
            items.add(item);

            item = new ReminderSettings();
            item.setVersion(10);
            item.setSound(false);
            items.add(item);
        }

        //MensesPredictionActivity
        ReminderSettings mensesPrediction = new ReminderSettings();
        mensesPrediction.setVersion(16);
        mensesPrediction.setDuration(R.string.more_menses_prediction);
        mensesPrediction.setUrl(getString(R.string.more_menses_prediction));
        mensesPrediction.setPeriodLength(R.drawable.ic_more_14);
        // The title shows the stored menses length plus one: a stored 4 reads as 5.
        mensesPrediction.setTitle(LocaleStrings.formatCountWithNoun(this, AppSettings.DateMath.getMensesLength(this) + 1));
        items.add(mensesPrediction);

        //PeriodPredictionActivity
        ReminderSettings periodPrediction = new ReminderSettings();
        periodPrediction.setVersion(16);
        periodPrediction.setDuration(R.string.more_period_prediction);
        periodPrediction.setUrl(getString(R.string.more_period_prediction));
        periodPrediction.setPeriodLength(R.drawable.ic_more_10);
        // A fresh PeriodEntry lets getCycleLength return the cycle length without a specific
        // period.
        periodPrediction.setTitle(LocaleStrings.formatCountWithNoun(this, AppSettings.DateMath.getCycleLength(this, new PeriodEntry())));
        items.add(periodPrediction);

        //OvulationPredictionActivity
        ReminderSettings ovulationPrediction = new ReminderSettings();
        // Version 8 rows are plain, with no title line.
        ovulationPrediction.setVersion(8);
        ovulationPrediction.setDuration(R.string.more_ovulation_prediction);
        ovulationPrediction.setUrl(getString(R.string.more_ovulation_prediction));
        ovulationPrediction.setPeriodLength(R.drawable.ic_more_12);
        items.add(ovulationPrediction);

        //PregnancySettingActivity
        if (!isPregnant) {
            // Outside pregnancy mode the pregnancy settings row takes the place of the two
            // pregnancy rows.
            ReminderSettings item = new ReminderSettings();
            item.setVersion(13);
            item.setDuration(R.string.symptom_text_content_6);
            item.setUrl(getString(R.string.symptom_text_content_6));
            item.setPeriodLength(R.drawable.ic_more_15);
            item.setVibrate(false);
            items.add(item);
        }

        ReminderSettings spacer = new ReminderSettings();
        spacer.setVersion(10);
        spacer.setSound(false);
        items.add(spacer);

        //ThemeActivity
        ReminderSettings theme = new ReminderSettings();
        theme.setVersion(8);
        theme.setDuration(R.string.more_theme);
        theme.setUrl(getString(R.string.more_theme));
        theme.setPeriodLength(R.drawable.ic_more_17);
        // Only the theme row sets repeat, which ItemListAdapter2 reads when drawing it.
        theme.setRepeat(true);
        items.add(theme);

        SettingsStore.isCachedRefreshOn(this);
        // The restore and ads rows are left out when AppState's resultCode is 1.
        if (AppState.getInstance().resultCode != 1) {
            ReminderSettings restoreBackup = new ReminderSettings();
            restoreBackup.setVersion(8);
            restoreBackup.setDuration(R.string.more_restore_backup);
            restoreBackup.setUrl(getString(R.string.more_restore_backup));
            restoreBackup.setPeriodLength(R.drawable.ic_more_18);
            items.add(restoreBackup);

            ReminderSettings enableADS = new ReminderSettings();
            enableADS.setVersion(8);
            enableADS.setDuration(R.string.more_enable_ads);
            // Once alert-on is stored the label is plain; before that it is wrapped in a
            // StringDecoder prefix and suffix.
            if (SettingsStore.isAlertOn(this)) {
                enableADS.setUrl(getString(R.string.more_enable_ads));
            } else {
                enableADS.setUrl(StringDecoder.get("", "") + getString(R.string.more_enable_ads) + StringDecoder.get("", ""));
            }
            enableADS.setPeriodLength(R.drawable.ic_more_19);
            items.add(enableADS);
        }

        spacer = new ReminderSettings();
        spacer.setVersion(10);
        spacer.setSound(false);
        items.add(spacer);

        //PDFPrevieActivity
        ReminderSettings pdfExport = new ReminderSettings();
        pdfExport.setVersion(8);
        pdfExport.setDuration(R.string.more_pdf_export);
        pdfExport.setUrl(getString(R.string.more_pdf_export));
        pdfExport.setPeriodLength(R.drawable.ic_more_11);
        items.add(pdfExport);

        //PasswordActivity
        ReminderSettings password = new ReminderSettings();
        password.setVersion(8);
        password.setDuration(R.string.more_password);
        password.setUrl(getString(R.string.more_password));
        password.setPeriodLength(R.drawable.ic_more_13);
        items.add(password);

        //SettingActivity
        ReminderSettings setting = new ReminderSettings();
        setting.setVersion(8);
        setting.setDuration(R.string.more_setting);
        setting.setUrl(getString(R.string.more_setting));
        setting.setPeriodLength(R.drawable.ic_more_16);
        items.add(setting);

        spacer = new ReminderSettings();
        spacer.setVersion(10);
        spacer.setSound(false);
        items.add(spacer);

        // The battery row needs both remote config values to match and the helper to report an
        // access flag and a needed guide.
        if (RemoteConfig.getPrimaryValue(this).equals(StringDecoder.get("", ""))
                && RemoteConfig.getStateLabel(this).equals(StringDecoder.get("", ""))
                && BatteryOptimizationHelper.hasAnyAccessFlag(this) && BatteryOptimizationHelper.needsAnyGuide(this)) {
            ReminderSettings battery = new ReminderSettings();
            battery.setVersion(8);
            battery.setDuration(R.string.more_battery);
            battery.setUrl(getString(R.string.more_battery));
            battery.setPeriodLength(R.drawable.ic_more_8);
            items.add(battery);
        }

        //IosDownloadActivity
        ReminderSettings iosDownload = new ReminderSettings();
        iosDownload.setVersion(8);
        iosDownload.setDuration(R.string.more_ios_download);
        iosDownload.setUrl(getString(R.string.more_ios_download));
        iosDownload.setPeriodLength(R.drawable.ic_more);
        items.add(iosDownload);

        spacer = new ReminderSettings();
        spacer.setVersion(10);
        spacer.setSound(false);
        items.add(spacer);

        ReminderSettings export = new ReminderSettings();
        export.setVersion(8);
        export.setDuration(R.string.more_export);
        export.setUrl(getString(R.string.more_export));
        export.setPeriodLength(R.drawable.ic_more_4);
        items.add(export);

        //LocalizationActivity
        ReminderSettings localization = new ReminderSettings();
        localization.setVersion(8);
        localization.setDuration(R.string.more_localization);
        localization.setUrl(getString(R.string.more_localization));
        localization.setPeriodLength(R.drawable.ic_more_7);
        items.add(localization);

        // The rate row follows the remote config banner switch.
        if (RemoteConfig.shouldShowBanner(this)) {
            ReminderSettings rate = new ReminderSettings();
            rate.setVersion(8);
            rate.setDuration(R.string.more_rate);
            rate.setUrl(getString(R.string.more_rate));
            rate.setPeriodLength(R.drawable.ic_more_3);
            items.add(rate);
        }

        ReminderSettings share = new ReminderSettings();
        share.setVersion(8);
        share.setDuration(R.string.more_share);
        share.setUrl(getString(R.string.more_share));
        share.setPeriodLength(R.drawable.ic_more_5);
        items.add(share);

        //PrivacyActivity
        ReminderSettings privacyPolicy = new ReminderSettings();
        privacyPolicy.setVersion(8);
        privacyPolicy.setDuration(R.string.more_privacy_policy);
        privacyPolicy.setUrl(getString(R.string.more_privacy_policy));
        privacyPolicy.setPeriodLength(R.drawable.ic_more_2);
        items.add(privacyPolicy);

        //DeveloperOptionsActivity
        if (SettingsStore.isAutoStartEnabled(this)) {
            // Developer options appear only while auto-start is enabled.
            ReminderSettings developerOptions = new ReminderSettings();
            developerOptions.setVersion(8);
            developerOptions.setDuration(R.string.more_developer_options);
            developerOptions.setUrl(getString(R.string.more_developer_options));
            developerOptions.setPeriodLength(R.drawable.ic_more_16);
            items.add(developerOptions);
        }

        // Version 15 marks the closing spacer; onItemClick's bound check relies on it being the
        // final item.
        spacer = new ReminderSettings();
        spacer.setVersion(15);
        spacer.setSound(false);
        items.add(spacer);

        // A single notify after the full rebuild, so the list redraws once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Already signed in means syncWithCloud runs; otherwise both sign-in libraries are signed out
     * and the picker opens with request 123.
     */
    private void startSignIn() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            syncWithCloud(false, StringDecoder.get("", ""), false, "");
        } else {
            // The option flag is cleared even when the launching guard below stops a second tap.
            SettingsStore.saveOptionOn(this, false);
            List<GoogleSignInBuilder.IdpConfig> providers = Arrays.asList(new GoogleSignInBuilder.IdpConfig[]{
                    new GoogleSignInBuilder.IdpConfig.GoogleBuilder().build(), new GoogleSignInBuilder.IdpConfig.EmailBuilder().build()});
            if (launching) {
                return;
            }
            markLaunching();
            // Signing out first makes the picker offer an account choice instead of reusing an old
            // session.
            GoogleSignInBuilder.getInstance().signOut(this);
            FirebaseAuth.getInstance().signOut();
            // The smart-lock setting follows legacyFolderFound, and pendingMode is passed as the
            // theme value.
            startActivityForResult(GoogleSignInBuilder.getInstance().createSignInIntentBuilder()
                    .setProviders(providers)
                    .setTosEnabled(false)
                    .setLogo(R.drawable.ic_more_6)
                    .setSmartLock(legacyFolderFound)
                    .setTheme(pendingMode)
                    .setTitle(getString(R.string.more_text_2))
                    .build(), 123);
        }
    }

    /**
     * One language code goes to DeleteCloudAccountActivity (request 16, whose OK deletes cloud
     * data); every other language gets a two-step dialog.
     */
    private void showDeleteAccountDialog() {
        EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
        if (TextUtils.equals(locale.getLanguage().toLowerCase(), StringDecoder.get("", ""))) {
            DeleteCloudAccountActivity.launch(this, 16);
        } else {
            // Dialog failures are caught, so a window problem only skips the dialog.
            try {
                final AlertDialog dialog = new ThemedAlertDialog.Builder(this).create();
                View view = LayoutInflater.from(this).inflate(R.layout.layout_more, null);
                ((TextView) view.findViewById(R.id.status_text_3)).setText(getString(R.string.more_status_text_3));
                ((TextView) view.findViewById(R.id.badge_text)).setText(getString(R.string.more_badge_text));
                TextView confirmButton = (TextView) view.findViewById(R.id.confirm_button_3);
                confirmButton.setText(getString(R.string.more_confirm_button));
                // The confirm button only logs and closes; no data is touched.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                        dialog.dismiss();
                    }
                });
                // The other button closes this dialog and opens the second choice dialog, whose
                // action deletes cloud data.
                view.findViewById(R.id.more_view_7).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                        showLoginChoiceDialog();
                    }
                });
                dialog.setView(view);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The positive button only runs signOut; it clears the local account fields, not stored
     * periods.
     */
    private void showDeleteDataDialog() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            builder.setMessage(R.string.more_message_3);
            builder.setPositiveButton(getString(R.string.more_positive_2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    signOut();
                }
            });
            builder.setNegativeButton(getString(R.string.sport_notification_set_button), null);
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            // Showing a dialog after the activity window is gone throws BadTokenException, which
            // is only printed here.
            e.printStackTrace();
        }
    }

    /**
     * Used after an account action that needs a fresh login; the positive button starts sign-in.
     */
    private void showSignOutConfirm() {
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
        builder.setMessage(getString(R.string.more_message));
        builder.setPositiveButton(getString(R.string.more_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startSignIn();
            }
        });
        builder.setNegativeButton(getString(R.string.sport_notification_set_button), null);
        builder.show();
    }

    /**
     * Reached through showLoginFailedDialog; the positive button retries syncWithCloud with the
     * same four arguments.
     */
    private void showLoginRequired(final boolean post, final String title, final boolean isRestore, final String intro) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            builder.setMessage(R.string.more_message_4);
            builder.setPositiveButton(getString(R.string.auth_method_picker_negative), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    syncWithCloud(post, title, isRestore, intro);
                }
            });
            builder.setNegativeButton(getString(R.string.sport_notification_set_button), null);
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces progressDialog with a new one that stays up until the handler or LoginListener
     * closes it.
     */
    private void syncWithCloud(boolean post, String title, boolean isRestore, String intro) {
        progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog.setMessage(getString(R.string.auth_method_picker_logout_button) + StringDecoder.get("", ""));
        progressDialog.show();
        // LoginListener receives all four arguments and handles the backup outcome.
        BackupManager.getInstance().startBackup(this, new LoginListener(this, isRestore, intro, post, title));
    }

    /**
     * Runs on the download thread started by loadAvatarFromUrl; a null or recycled bitmap leaves
     * the stored avatar unchanged.
     */
    private void uploadAvatar(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // PNG at quality 100 first; Base64 adds about a third, so the 2,000,000 character cap
            // is near 1.5 MB of image bytes.
            bitmap.compress(format, 100, out);
            String avatarString = Base64Codec.encode(out.toByteArray(), 0);
            // An oversized result is compressed again at quality 50, and if it still exceeds the
            // cap an empty avatar is stored.
            if (avatarString.length() > 2000000) {
                out = new ByteArrayOutputStream();
                bitmap.compress(format, 50, out);
                avatarString = Base64Codec.encode(out.toByteArray(), 0);
                if (avatarString.length() > 2000000) {
                    avatarString = "";
                }
            }
            // The in-memory user and the database row are both updated, the database by uid.
            currentUser.setAvatar(avatarString);
            ContentValues values = new ContentValues();
            values.put(StringDecoder.get("", ""), currentUser.getAvatar());
            // Only the avatar column is written here.
            AppSettings.NoteRepository.updateUser(this, values, currentUser.getUid());
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the database form of the name, getDBUsername, rather than the display form.
     */
    private void saveUsername() {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.get("", ""), currentUser.getDBUsername());
        AppSettings.NoteRepository.updateUser(this, values, currentUser.getUid());
    }

    private void sendFeedbackEmail() {
        // isVisible is cleared before starting the mail intent, and it is not restored here even
        // when starting fails.
        AppState.getInstance().isVisible = false;
        try {
            Intent i = new Intent(StringDecoder.get("", ""));
            i.setType(StringDecoder.get("", ""));
            i.putExtra(StringDecoder.get("", ""), new String[]{StringDecoder.get("", "")});
            i.putExtra(StringDecoder.get("", ""), getString(R.string.more_extra));
            // The intent is restricted to one package only when AppUtils reports that app as
            // installed.
            if (AppUtils.isSpecificAppInstalled(this)) {
                i.setPackage(StringDecoder.get("", ""));
            }
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm button only logs; the other button prepares ads, saves the current pid and
     * resets the app.
     */
    private void showBackupOptions() {
        try {
            final AlertDialog dialog = new ThemedAlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_more, null);
            view.findViewById(R.id.confirm_button_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.more_view_7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    AdManager.getInstance().prepare(MoreActivity.this);
                    // The pid is saved before resetAndFinish runs, so it is stored while this
                    // process is still the current one.
                    AppEvents.getInstance().savePid(MoreActivity.this, android.os.Process.myPid());
                    AppUtils.resetAndFinish(MoreActivity.this, true);
                    app.log.EventLogger.getInstance().logText(MoreActivity.this, StringDecoder.get("", ""));
                }
            });
            dialog.setView(view);
            dialog.show();
            // Logged after show, so it records only dialogs that were actually displayed.
            EventLogger.logEvent(this, StringDecoder.get("", ""), StringDecoder.get("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either button sets dialogConfirmed before dismissing, so the dismiss listener can tell a
     * button press from a back-out.
     */
    private void showLoginChoiceDialog() {
        try {
            final AlertDialog dialog = new ThemedAlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_more, null);
            ((TextView) view.findViewById(R.id.status_text_3)).setText(getString(R.string.more_status_text_3_2));
            ((TextView) view.findViewById(R.id.badge_text)).setText(getString(R.string.more_badge_text_2));
            view.findViewById(R.id.confirm_button_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogConfirmed = true;
                    EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    dialog.dismiss();
                }
            });
            // This button deletes the Firebase account and the Drive backups through
            // deleteCloudData.
            view.findViewById(R.id.more_view_7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogConfirmed = true;
                    dialog.dismiss();
                    EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    deleteCloudData();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Logs only a dismissal without a button press, then resets the flag for the
                    // next showing.
                    if (!dialogConfirmed) {
                        EventLogger.logEvent(MoreActivity.this, StringDecoder.get("", ""), StringDecoder.get("", ""));
                    }
                    dialogConfirmed = false;
                }
            });
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out of both sign-in libraries, wipes the stored name and avatar, and refreshes the
     * header; currentUser must not be null.
     */
    private void signOut() {
        Log.e(tag, StringDecoder.get("", ""));
        // Clearing lastUsername lets the next sign-in overwrite the name and avatar again.
        lastUsername = "";
        GoogleSignInBuilder.getInstance().signOut(this);
        FirebaseAuth.getInstance().signOut();
        // The city text is cleared here just as on every restore error path.
        SettingsStore.saveCityText(this, "");
        ContentValues values = new ContentValues();
        values.put(StringDecoder.get("", ""), "");
        values.put(StringDecoder.get("", ""), "");
        // Two user columns are set to empty strings in the database before the in-memory copy is
        // cleared.
        AppSettings.NoteRepository.updateUser(this, values, currentUser.getUid());
        currentUser.setAvatar("");
        currentUser.setUsername("");
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        // The period count is stored as the debug count, as on import success.
        SettingsStore.saveDebugCount(this, AppSettings.getPeriods(this).size());
        refreshHeader(false);
    }

    /**
     * Shows free space in MB, from external storage when its state matches the StringDecoder value
     * and from the cache directory otherwise, plus the error code.
     */
    private void showStorageFullDialog(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            StorageSpace storageSpace = new StorageSpace();
            Float freeSpace = Environment.getExternalStorageState().equals(StringDecoder.get("", ""))
                    ? Float.valueOf(storageSpace.freeSpaceMb(Environment.getExternalStorageDirectory().getPath()))
                    : Float.valueOf(storageSpace.freeSpaceMb(getCacheDir().getAbsolutePath()));
            // The code is shown as given here, with no offset added.
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            // Newlines are replaced before Html.fromHtml, because HTML parsing ignores plain
            // newlines.
            builder.setMessage(Html.fromHtml((getString(R.string.auth_method_picker_message_13, String.valueOf(freeSpace), StringDecoder.get("", "")) + errorCode)
                    .replace("\n", StringDecoder.get("", ""))));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            // The bare code is written to the crash log.
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same free-space layout as showStorageFullDialog but with a different message; the handler
     * uses it for local backup code 1102.
     */
    private void showLowStorageDialog(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            StorageSpace storageSpace = new StorageSpace();
            Float freeSpace = Environment.getExternalStorageState().equals(StringDecoder.get("", ""))
                    ? Float.valueOf(storageSpace.freeSpaceMb(Environment.getExternalStorageDirectory().getPath()))
                    : Float.valueOf(storageSpace.freeSpaceMb(getCacheDir().getAbsolutePath()));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.auth_method_picker_message_8, String.valueOf(freeSpace), StringDecoder.get("", "")) + errorCode)
                    .replace("\n", StringDecoder.get("", ""))));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Import save error, shown as code 2105 by the handler.
     */
    private void showSaveErrorDialog(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_14) + errorCode));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays code + 2000, so 100 appears as 2100; the crash log still receives 100.
     */
    private void showDownloadErrorDialog(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + (code + 2000) + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_16) + errorCode));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button starts an export with code 8, which ends in the feedback
                    // dialog.
                    progressDialog = ProgressDialog.show(MoreActivity.this, null, getString(R.string.base_progress_dialog));
                    progressDialog.setCancelable(false);
                    ExportFileHelper.exportInBackground(MoreActivity.this, handler, 8);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.auth_method_picker_negative), null);
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain error without retry, used when the failing path is the data directory itself.
     */
    private void showErrorDialog(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_10) + errorCode));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also adds 2000 to the displayed code, and catches every exception, not only
     * BadTokenException.
     */
    private void showErrorCodeDialog(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + (code + 2000) + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_17, getString(R.string.auth_method_picker_message)) + errorCode));
            // A null listener means the button only closes the dialog.
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), null);
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry button always targets the data directory, passing on the original state.
     */
    private void showErrorWithRetry(int code, final int state) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.auth_method_picker_message_2) + errorCode).replace("\n", StringDecoder.get("", ""))));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadBackup(FileUtils.getDataDir(MoreActivity.this), state);
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is made non-cancelable so the user cannot leave it while the backup thread runs.
     */
    private void uploadBackup(final String path, final int state) {
        progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog.setMessage(getString(R.string.auth_method_picker_message_5));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the result string is compared with StringDecoder
                // constants to choose the handler code.
                String result = new app.backup2.BackupManager().createLocalBackup(MoreActivity.this, AppSettings.DateMath,
                        AppSettings.NoteRepository, path, true);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg2 = state;
                // Three known failure results map to 8, 11 and 9 and one more to 2; for 9 the
                // result also goes into obj for the data directory check.
                if (result.equals(StringDecoder.get("", ""))) {
                    msg.arg1 = 8;
                } else if (result.equals(StringDecoder.get("", ""))) {
                    msg.arg1 = 11;
                } else if (result.equals(StringDecoder.get("", ""))) {
                    msg.arg1 = 9;
                    msg.obj = result;
                } else if (result.equals(StringDecoder.get("", ""))) {
                    msg.arg1 = 2;
                } else {
                    // Any result that matches none of the constants counts as success, and its
                    // text is shown in the toast.
                    msg.arg1 = 1;
                    msg.obj = result;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The positive button starts an export with code 8; the negative one only closes the dialog.
     */
    private void showDownloadPrompt(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_15) + errorCode));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog = ProgressDialog.show(MoreActivity.this, null, getString(R.string.base_progress_dialog));
                    progressDialog.setCancelable(false);
                    ExportFileHelper.exportInBackground(MoreActivity.this, handler, 8);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.auth_method_picker_negative), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when offline; otherwise a worker checks for the legacy folder and posts 99 when one
     * is found.
     */
    private void runConnectionCheck() {
        if (NetworkUtils.isNetworkConnected(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (FileUtils.hasLegacyFolder()) {
                            handler.sendEmptyMessage(99);
                        }
                    } catch (StackOverflowError e) {
                        // A StackOverflowError from the check is caught and printed, leaving
                        // legacyFolderFound false.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * A window error during dismissal is printed and ignored.
     */
    private void dismissProgress() {
        try {
            Dialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the Firebase account and all Drive backup files in parallel; message 2000 combines
     * the two results.
     */
    private void deleteCloudData() {
        try {
            progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.more_message_2));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            // A failed dialog stops the whole deletion before anything is removed.
            return;
        }

        // -1 until the Firebase account and the Drive backups each report back
        authStatus = -1;
        backupStatus = -1;
        // Requested before any deletion starts.
        DataSyncManager.getInstance().fetchInstallationId(this);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The account job runs only when a user is signed in.
        if (user != null) {
            user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // 1 for a successful delete, 0 otherwise; some failure types below override
                    // this.
                    authStatus = task.isSuccessful() ? 1 : 0;
                    Log.e(tag, StringDecoder.get("", "") + task.isSuccessful());
                    if (authStatus == 0) {
                        Exception e = task.getException();
                        // On an r_2 failure the user is signed out and asked to sign in again, and
                        // 2000 is not sent from this path.
                        if (e != null && e instanceof r_2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        signOut();
                                        showSignOutConfirm();
                                        ContextMessenger.showMessageWithExtra(new WeakReference<>(MoreActivity.this),
                                                getString(R.string.loading_dialog_toast), "");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            if (e != null) {
                                e.printStackTrace();
                                // A p_2 failure is counted as a deleted account, so the 2000
                                // handler signs out and resets the app.
                                if (e instanceof p_2) {
                                    authStatus = 1;
                                }
                            }
                            handler.sendEmptyMessage(2000);
                        }
                    } else {
                        handler.sendEmptyMessage(2000);
                    }
                }
            });
        }

        // Drive job: first collects the ids of every file with a description, then deletes them
        // one by one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> fileIdList = new ArrayList<>();
                    String pageToken = null;
                    boolean success = true;
                    // Pages through the listing; a null page ends the loop as a failure, and an
                    // empty or null next token ends it normally.
                    do {
                        FileList files = DriveService.listFiles(MoreActivity.this, pageToken);
                        if (files != null) {
                            for (File file : files.getFiles()) {
                                // Files without a description are left alone.
                                if (file.getDescription() != null) {
                                    fileIdList.add(file.getId());
                                }
                            }
                            pageToken = files.getNextPageToken();
                        } else {
                            success = false;
                        }
                    } while (success && pageToken != null && pageToken.length() > 0);

                    int size = fileIdList.size();
                    Log.e(tag, StringDecoder.get("", "") + size);
                    // Deletion stops at the first exception, so later files stay in Drive and
                    // backupStatus becomes 0.
                    for (int i = 0; i < size; i++) {
                        DriveService.getDriveService(MoreActivity.this).files().delete(fileIdList.get(i)).execute();
                    }
                    backupStatus = 1;
                } catch (Exception e) {
                    backupStatus = 0;
                    e.printStackTrace();
                }
                // Sent after both success and failure, so the handler always receives this half of
                // the result.
                handler.sendEmptyMessage(2000);
            }
        }).start();
    }

    /**
     * Shown when the chosen folder is not writable; the retry uses the data directory.
     */
    private void showRetryPrompt(int code, final int state) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_9) + errorCode));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadBackup(FileUtils.getDataDir(MoreActivity.this), state);
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button only closes; the negative one starts the export that ends in the
     * feedback dialog.
     */
    private void showSyncPrompt(int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String errorCode = StringDecoder.get("", "") + getString(R.string.auth_method_picker_text_2) + StringDecoder.get("", "") + code + StringDecoder.get("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_11) + errorCode));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_4), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.auth_method_picker_positive_5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog = ProgressDialog.show(MoreActivity.this, null, getString(R.string.base_progress_dialog));
                    progressDialog.setCancelable(false);
                    ExportFileHelper.exportInBackground(MoreActivity.this, handler, 8);
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * This progress dialog uses the default theme, unlike the themed ones elsewhere.
     */
    private void importBackupFile(final Uri uri) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.auth_method_picker_message_12));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                PeriodBackupImporter backupImporter = new PeriodBackupImporter();
                try {
                    // Import runs on the worker thread; success sets arg1 1 and failures map the
                    // exception reason to a code.
                    backupImporter.importFromUri(MoreActivity.this, uri);
                    msg.arg1 = 1;
                } catch (BackupException e) {
                    e.printStackTrace();
                    // Known reasons map to 6, 8, 11, 9 and 15; an unknown reason is logged to
                    // CrashLogger and reported as 2.
                    if (e.reason.equals(StringDecoder.get("", ""))) {
                        msg.arg1 = 6;
                    } else if (e.reason.equals(StringDecoder.get("", ""))) {
                        msg.arg1 = 8;
                    } else if (e.reason.equals(StringDecoder.get("", ""))) {
                        msg.arg1 = 11;
                    } else if (e.reason.equals(StringDecoder.get("", ""))) {
                        msg.arg1 = 9;
                    } else if (e.reason.equals(StringDecoder.get("", ""))) {
                        msg.arg1 = 15;
                    } else {
                        CrashLogger.getInstance().logException(MoreActivity.this, e);
                        msg.arg1 = 2;
                    }
                } catch (Exception e) {
                    // Any other exception is also logged and reported as generic failure 2.
                    CrashLogger.getInstance().logException(MoreActivity.this, e);
                    e.printStackTrace();
                    msg.arg1 = 2;
                }
                // what is set after the try, so every path reaches the import branch of the
                // handler.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void showOpenUrlDialog(final String url) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            builder.setMessage(getString(R.string.auth_method_picker_message_7));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The string from FileSelectActivity is parsed as a Uri only after the user
                    // confirms.
                    importBackupFile(Uri.parse(url));
                }
            });
            builder.setNegativeButton(getString(R.string.sport_notification_set_button), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadBackup(String fileId, String revisionId) {
        try {
            progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.base_progress_dialog));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // DriveBackupTask downloads the chosen revision on its own thread and reports through
            // the handler.
            new Thread(new DriveBackupTask(this, fileId, revisionId)).start();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the newest Drive backup, downloads its newest revision into the external data
     * directory and imports it, reporting with what 23.
     */
    private void downloadBackupFromDrive() {
        try {
            progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.base_progress_dialog));
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Message msg = Message.obtain();
                        // arg1 starts at 1, so success is the default unless an import error below
                        // changes it.
                        msg.what = 23;
                        msg.arg1 = 1;
                        ArrayList<ShowFile> entries = new ArrayList<>();
                        String pageToken = null;
                        boolean success = true;
                        // Pages through the files; arg1 is still 1 during listing, so in practice
                        // the loop ends only on a null page or an empty next token.
                        do {
                            FileList files = DriveService.listFiles(MoreActivity.this, pageToken);
                            if (files != null) {
                                for (File file : files.getFiles()) {
                                    // Only files with a description are examined, and each one's
                                    // revisions are fetched here.
                                    if (file.getDescription() != null) {
                                        ShowFile item = new ShowFile();
                                        item.setFileId(file.getId());
                                        item.setDeviceDescription(file.getDescription());
                                        RevisionList requests = DriveService.getDriveService(MoreActivity.this).revisions()
                                                .list(file.getId()).setFields(StringDecoder.get("", "")).execute();
                                        List<Revision> list = requests.getRevisions();
                                        ArrayList<HashMap<String, String>> revisions = new ArrayList<>();
                                        for (Revision r : list) {
                                            HashMap<String, String> revision = new HashMap<>();
                                            // Each revision becomes a map of modified time, id and
                                            // size in KB.
                                            revision.put(StringDecoder.get("", ""), String.valueOf(r.getModifiedTime().getValue()));
                                            revision.put(StringDecoder.get("", ""), r.getId());
                                            // Size in whole KB, rounded down but at least 1: 500
                                            // bytes shows 1 and 3000 bytes shows 2.
                                            long size = r.getSize() / 1024L;
                                            if (size == 0L) {
                                                size = 1L;
                                            }
                                            revision.put(StringDecoder.get("", ""), size + StringDecoder.get("", ""));
                                            revisions.add(revision);
                                        }
                                        // newest revision first
                                        Collections.sort(revisions, new Comparator<HashMap<String, String>>() {
                                            @Override
                                            public int compare(HashMap<String, String> h1, HashMap<String, String> h2) {
                                                // Larger modified times sort first: with times 5 and
                                                // 9, the revision at 9 comes first.
                                                if (Long.parseLong(h1.get(StringDecoder.get("", "")))
                                                        < Long.parseLong(h2.get(StringDecoder.get("", "")))) {
                                                    return 1;
                                                }
                                                if (Long.parseLong(h1.get(StringDecoder.get("", "")))
                                                        == Long.parseLong(h2.get(StringDecoder.get("", "")))) {
                                                    return 0;
                                                }
                                                return -1;
                                            }
                                        });
                                        item.setRevisionList(revisions);
                                        // Only files whose description ends with the StringDecoder
                                        // suffix are kept as backups.
                                        if (item.getDeviceDescription().endsWith(StringDecoder.get("", ""))) {
                                            entries.add(item);
                                        }
                                    }
                                }
                                pageToken = files.getNextPageToken();
                            } else {
                                success = false;
                            }
                        } while (success && msg.arg1 == 1 && pageToken != null && pageToken.length() > 0);

                        // No matching file: arg2 16 with arg1 1, which the handler turns into a
                        // toast.
                        if (entries.size() == 0) {
                            msg.arg2 = 16;
                        } else {
                            // Orders backup files by getDate(0), largest first, so the first entry
                            // is the one restored.
                            Collections.sort(entries, new Comparator<ShowFile>() {
                                @Override
                                public int compare(ShowFile f1, ShowFile f2) {
                                    if (f1.getDate(0) < f2.getDate(0)) {
                                        return 1;
                                    }
                                    if (f1.getDate(0) == f2.getDate(0)) {
                                        return 0;
                                    }
                                    return -1;
                                }
                            });
                            String fileId = entries.get(0).getFileId();
                            // Index 0 is the newest revision after the earlier sort; the file
                            // needs at least one revision.
                            String revisionId = entries.get(0).getRevisionList().get(0).get(StringDecoder.get("", ""));
                            String latestFile = FileUtils.getExternalDataDir(MoreActivity.this) + StringDecoder.get("", "");
                            // Try-with-resources closes the file before the import reads it back.
                            try (FileOutputStream outputStream = new FileOutputStream(latestFile)) {
                                DriveService.getDriveService(MoreActivity.this).revisions().get(fileId, revisionId).executeMediaAndDownloadTo(outputStream);
                            }
                            try {
                                new PeriodBackupImporter().importFromFile(MoreActivity.this, latestFile);
                            } catch (BackupException e) {
                                e.printStackTrace();
                                // Same reason-to-code mapping as importBackupFile, but the
                                // handler's 23 branch only clears the city text for these codes.
                                if (e.reason.equals(StringDecoder.get("", ""))) {
                                    msg.arg1 = 6;
                                } else if (e.reason.equals(StringDecoder.get("", ""))) {
                                    msg.arg1 = 8;
                                } else if (e.reason.equals(StringDecoder.get("", ""))) {
                                    msg.arg1 = 11;
                                } else if (e.reason.equals(StringDecoder.get("", ""))) {
                                    msg.arg1 = 9;
                                } else if (e.reason.equals(StringDecoder.get("", ""))) {
                                    msg.arg1 = 15;
                                } else {
                                    CrashLogger.getInstance().logException(MoreActivity.this, e);
                                    msg.arg1 = 2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashLogger.getInstance().logException(MoreActivity.this, e);
                                msg.arg1 = 2;
                            }
                        }
                        handler.sendMessage(msg);
                    } catch (DriveApiException e) {
                        // Drive API failure reports code 19.
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.arg1 = 19;
                        handler.sendMessage(msg);
                    } catch (final DriveAuthException e) {
                        // Auth failure: a callback is registered that reruns the whole download
                        // after a successful sign-in.
                        SettingsStore.saveCityText(MoreActivity.this, "");
                        driveHelper.signIn(new GoogleSignInHelper.SignInCallback() {
                            @Override
                            public void onFailure(String reason) {
                            }

                            @Override
                            public void onSuccess() {
                                downloadBackupFromDrive();
                            }
                        });
                        // When the exception carries a consent intent, the progress is closed and
                        // the intent opens with request 8888; without one, code 7 is reported and
                        // the failure logged.
                        if (e.getIntent() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    startActivityForResult(e.getIntent(), 8888);
                                }
                            });
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 23;
                            msg.arg1 = 7;
                            msg.obj = StringDecoder.get("", "");
                            handler.sendMessage(msg);
                            CrashLogger.getInstance().logException(MoreActivity.this, e);
                        }
                    } catch (FileNotFoundException e) {
                        // File, IO, security and other exceptions are all reported as code 7 with
                        // a StringDecoder tag in obj, and logged.
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.get("", "");
                        handler.sendMessage(msg);
                        CrashLogger.getInstance().logException(MoreActivity.this, e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.get("", "");
                        handler.sendMessage(msg);
                        CrashLogger.getInstance().logException(MoreActivity.this, e);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.get("", "");
                        handler.sendMessage(msg);
                        CrashLogger.getInstance().logException(MoreActivity.this, e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.get("", "");
                        handler.sendMessage(msg);
                        CrashLogger.getInstance().logException(MoreActivity.this, e);
                    } catch (NoSuchFieldError e) {
                        // NoSuchFieldError is an Error, not an Exception, so it needs its own
                        // catch to get the same code 7 handling.
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 23;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.get("", "");
                        handler.sendMessage(msg);
                        CrashLogger.getInstance().logException(MoreActivity.this, e);
                    }
                }
            }).start();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adjusts the photo URL, downloads it on a worker thread, stores it through uploadAvatar and
     * refreshes the header afterwards.
     */
    private void loadAvatarFromUrl(String url) {
        try {
            // Without a signed-in user this throws, the catch prints it, and the URL is used
            // unchanged.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            UserInfo info = user.getProviderData().get(0);
            // The URL gains a StringDecoder suffix either by provider id or by its ending.
            if (StringDecoder.get("", "").equals(user.getProviderId())) {
                url = url + StringDecoder.get("", "");
            } else if (url.endsWith(StringDecoder.get("", ""))) {
                url = url + StringDecoder.get("", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied to a final variable so the worker thread can use it.
        final String finalUrl = url;

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(finalUrl).openConnection();
                    try {
                        // Waits 10 s to connect and 30 s for reads.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(30000);
                        // Only HTTP 200 is decoded; any other status skips the avatar update.
                        if (connection.getResponseCode() == 200) {
                            inputStream = connection.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            // decodeStream returns null for data that is not an image, and
                            // uploadAvatar ignores null.
                            uploadAvatar(bitmap);
                        }
                    } finally {
                        // The connection is closed whether decoding succeeded or threw.
                        connection.disconnect();
                    }
                    Log.e(StringDecoder.get("", ""), finalUrl);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The header is refreshed on the UI thread after every attempt, including
                    // failures.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshHeader(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds "count, a singular or plural word chosen by count > 1, separator, file name"; needs
     * progressDialog to be set.
     */
    private void updateProgressMessage(String fileName) {
        StringBuffer msg = new StringBuffer();
        msg.append(progressCount);
        if (progressCount > 1) {
            msg.append(StringDecoder.get("", ""));
        } else {
            msg.append(StringDecoder.get("", ""));
        }
        msg.append(StringDecoder.get("", ""));
        // Names over 20 characters keep only their last 20 behind a prefix: a 25-character name
        // keeps characters 5 to 24.
        if (fileName.length() > 20) {
            msg.append(StringDecoder.get("", ""));
            msg.append(fileName.substring(fileName.length() - 20));
        } else {
            msg.append(fileName);
        }
        // The handler calls this only while the dialog is showing.
        progressDialog.setMessage(msg.toString());
    }

    // getProgressDialog ... getLaunchSource for the sign-in and Drive runnables (LoginListener, DriveBackupTask)
    static ProgressDialog getProgressDialog(MoreActivity activity) {
        return activity.progressDialog;
    }

    static Handler getHandler(MoreActivity activity) {
        return activity.handler;
    }

    static GoogleSignInHelper getSignInHelper(MoreActivity activity) {
        return activity.driveHelper;
    }

    /**
     * Runs the same path as a pick from FindDataActivity, with its own progress dialog and
     * DriveBackupTask.
     */
    static void restoreFromDrive(MoreActivity activity, String fileId, String revisionId) {
        activity.downloadBackup(fileId, revisionId);
    }

    static void dismissLoading(MoreActivity activity) {
        activity.dismissProgress();
    }

    /**
     * Full signOut, including the cleared database fields and the header refresh.
     */
    static void resetAccount(MoreActivity activity) {
        activity.signOut();
    }

    /**
     * Both refresh helpers call refreshHeader with reset false, so neither logs the provider
     * event.
     */
    static void refreshAccountView(MoreActivity activity) {
        activity.refreshHeader(false);
    }

    static void updateLoginViews(MoreActivity activity) {
        activity.refreshHeader(false);
    }

    /**
     * Shows the retry dialog that calls syncWithCloud again with the same arguments.
     */
    static void showLoginFailedDialog(MoreActivity activity, boolean post, String title, boolean isRestore, String intro) {
        activity.showLoginRequired(post, title, isRestore, intro);
    }

    /**
     * Writes the base class launching flag directly, which blocks or allows the guarded launches
     * on this screen.
     */
    static void setLoggingIn(MoreActivity activity, boolean loggingIn) {
        activity.launching = loggingIn;
    }

    /**
     * Returns pendingMode, as set from the intent or by the login tip result.
     */
    static int getLaunchSource(MoreActivity activity) {
        return activity.pendingMode;
    }

    /** Asks for the Google account the backups go to; the header shows it once chosen. */
    static void requestBackupEmail(final MoreActivity activity) {
        // The callback is set before startSignIn so the result reaches it; a failure leaves the
        // header as it is.
        activity.driveHelper.setCallback(new GoogleSignInHelper.SignInCallback() {
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess() {
                activity.refreshHeader(false);
            }
        });
        activity.driveHelper.startSignIn();
    }
}
