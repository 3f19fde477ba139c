package com.seltavio.dalnolor.activity.guide.welcomenew;

import app.text.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.seltavio.dalnolor.MoreActivity;
import com.seltavio.dalnolor.activity.guide.conceive.AskConceiveActivity;
import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;
import com.seltavio.dalnolor.setting.profile.ImportActivity;
import com.seltavio.dalnolor.view.bannervp2.BannerViewPager;
import com.seltavio.dalnolor.view.indicatorvp2.IndicatorView;

import auth.GoogleSignInBuilder;
import signin.GoogleSignInResult;
import onboarding.AskConceiveLauncher;
import app.drive.DriveApiException;
import app.drive.DriveAuthException;
import com.seltavio.dalnolor.googledrive.ShowFile;
import app.drive.DriveService;

import app.analytics.EventLogger;
import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.backup2.AppUtils;
import app.backup2.BackupHelper;
import app.backup2.CrashLogger;
import app.backup2.FileUtils;
import app.backup2.PermissionHelper;
import app.backup2.ReceiverRegistrar;
import app.backup2.ContextMessenger;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;
import app.dialog.RateDialog;
import app.dialog.ThemedAlertDialog;
import app.log.CrashReporter;
import app.util2.LogUtils;
import crypto.Base64Codec;
import ads.AdManager;
import ui.banner.ImageBannerAdapter;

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
import java.util.List;
import java.util.Objects;

import dalnolor.pregnancy.ovulationtracker.LaunchState;
import dalnolor.pregnancy.ovulationtracker.SplashActivity;
import com.seltavio.dalnolor.R;

public class NewWelcomeActivity extends BaseActivity2 {

    private View container;
    private View skipButton;
    private View googleSignInButton;
    private View importButton;
    private TextView subtitleView;
    private IndicatorView bannerIndicator;
    private BannerViewPager bannerPager;
    private final int REQUEST_IMPORT = 2;
    private final int MSG_SHOW_IMPORT = 0;
    private boolean importVisible = false;
    private boolean isPaused = false;
    private final int REQUEST_SIGN_IN = 123;

    private TextView titleView;
    private ProgressDialog progressDialog3;

    private GoogleSignInHelper driveHelper;

    private final int MSG_DRIVE = 23;
    private final int MSG_IMPORT = 24;


    private final int RESULT_ERROR_NO_ERROR = 1;
    private final int RESULT_ERROR_IO = 2;

    private final int RESULT_ERROR_AUTH = 6;

    private final int RESULT_ERROR_QUOTA = 8;
    private final int RESULT_ERROR_FORMAT = 9;
    private final int RESULT_ERROR_SIZE = 11;

    private final int RESULT_ERROR_STORAGE = 15;

    private final int RESULT_ERROR_PERMISSION = 19;
    private final int RESULT_ERROR_LOCAL = 5;
    private final int RESULT_ERROR_REMOTE = 7;
    private final int RESULT_ERROR_UNKNOWN = 16;

    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_IMPORT:
                    importVisible = true;
                    importButton.setVisibility(View.VISIBLE);
                    titleView.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.new_welcome_title_view, getString(R.string.new_welcome_title_view_2)) + StringDecoder.decode("", "")));

                    importButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewWelcomeActivity.this, ImportActivity.class);
                            startActivityForResult(intent, REQUEST_IMPORT);
                        }
                    });
                    break;

                case MSG_IMPORT:
                    try {
                        if (progressDialog3 != null && progressDialog3.isShowing()) {
                            progressDialog3.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    switch (msg.arg1) {
                        case RESULT_ERROR_NO_ERROR:
                            SettingsStore.saveDebugLevel(NewWelcomeActivity.this, AppSettings.getUsers(NewWelcomeActivity.this).size());
                            SettingsStore.saveLoggingEnabled(NewWelcomeActivity.this, false);
                            SettingsStore.saveTimeoutFlag(NewWelcomeActivity.this, false);
                            openSplash(2);
                            break;

                        case RESULT_ERROR_AUTH:
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast_2), StringDecoder.decode("", ""));
                            break;
                        case RESULT_ERROR_IO: {
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast_2), StringDecoder.decode("", ""));
                            break;
                        }

                        case RESULT_ERROR_STORAGE: {
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast_2), StringDecoder.decode("", ""));
                            break;
                        }

                        case RESULT_ERROR_FORMAT:
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast_2), StringDecoder.decode("", ""));
                            break;

                        case RESULT_ERROR_QUOTA: {
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast_2), StringDecoder.decode("", ""));
                            break;
                        }

                        case RESULT_ERROR_SIZE:
                            ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast_2), StringDecoder.decode("", ""));
                            break;

                        default:
                            break;
                    }

                    break;

                case MSG_DRIVE:
                    // 從 Drive 匯入
                    try {
                        if (progressDialog3 != null && progressDialog3.isShowing()) {
                            progressDialog3.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (msg.arg1) {
                        case RESULT_ERROR_NO_ERROR:
                            SettingsStore.saveLoggingEnabled(NewWelcomeActivity.this, false);

                            if (msg.arg2 == RESULT_ERROR_UNKNOWN) {
                                // 沒有找到 Drive 雲備份檔案
                                openSplash(0);
                                ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.auth_method_picker_toast_7), getString(R.string.auth_method_picker_toast_7));
                            } else {
                                // 有找到 Drive 雲備份檔案
                                restoreFromCloud(false, StringDecoder.decode("", ""));
                            }
                            break;

                        case RESULT_ERROR_AUTH:
                        case RESULT_ERROR_IO:
                        case RESULT_ERROR_QUOTA: {

                            SettingsStore.saveCityText(NewWelcomeActivity.this, "");
                            openSplash(0);
                            break;
                        }
                        case RESULT_ERROR_REMOTE:

                        case RESULT_ERROR_SIZE:

                        case RESULT_ERROR_STORAGE:

                        case RESULT_ERROR_LOCAL:
                            SettingsStore.saveCityText(NewWelcomeActivity.this, "");
                            openSplash(0);
                            break;
                        case RESULT_ERROR_PERMISSION:
                            SettingsStore.saveCityText(NewWelcomeActivity.this, "");
                            openSplash(0);
                            break;
                        case RESULT_ERROR_FORMAT:
                            SettingsStore.saveCityText(NewWelcomeActivity.this, "");
                            openSplash(0);
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void onSkipClick(View v) {
        AskConceiveLauncher.getInstance().launch(this);
        skipToAskConceive();
    }

    private void skipToAskConceive() {
        LaunchState.enabled = false;
        AppState.getInstance().loadCount = 0;
        AskConceiveActivity.Companion.start(this);
    }

    private void onGoogleSignInClick(View v) {
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(NewWelcomeActivity.this)
                .addOnSuccessListener(NewWelcomeActivity.this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        startGoogleSignIn();
                    }
                })
                .addOnFailureListener(NewWelcomeActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ContextMessenger.showMessage(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.new_welcome_toast));
                    }
                });
    }

    private void startGoogleSignIn() {
        GoogleSignInBuilder.builder().clearClient(this);
        FirebaseAuth.getInstance().p();
        // Choose authentication providers
        List<GoogleSignInBuilder.IdpConfig> providers = Arrays.asList(
                new GoogleSignInBuilder.IdpConfig.GoogleBuilder().build(),
                new GoogleSignInBuilder.IdpConfig.EmailBuilder().build());

        Intent intent = GoogleSignInBuilder.builder().providers()
                .setProviders(providers)
                .setTosEnabled(false)
                .setLogo(R.drawable.ic_more_6)
                .setSmartLock(importVisible)
                .setTheme(MoreActivity.choiceTen)
                .setTosUrl("")
                .build();

        startActivityForResult(intent, REQUEST_SIGN_IN);
    }

    private void importBackupFile(Uri uri) {

        progressDialog3 = new ProgressDialog(this);
        progressDialog3.setMessage(getString(R.string.auth_method_picker_message_12));
        progressDialog3.setCancelable(false);
        progressDialog3.show();

        new Thread(new Runnable() {
            @Override
            public void run() {

                int result = -1;
                Message msg = Message.obtain();
                msg.what = MSG_IMPORT;
                msg.arg1 = RESULT_ERROR_NO_ERROR;

                try {
                    BackupHelper backupHelper = new BackupHelper();
                    result = backupHelper.importFromUri(NewWelcomeActivity.this, AppSettings.noteRepository, uri, false);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                switch (result) {
                    case 0:
                        break;
                    case 1:
                        msg.arg1 = RESULT_ERROR_AUTH;
                        break;
                    case 2:
                        msg.arg1 = RESULT_ERROR_STORAGE;
                        break;
                    case 3:
                        msg.arg1 = RESULT_ERROR_FORMAT;
                        break;
                    case 4:
                        msg.arg1 = RESULT_ERROR_QUOTA;
                        break;
                    case 5:
                        msg.arg1 = RESULT_ERROR_SIZE;
                        break;
                    default:
                        msg.arg1 = RESULT_ERROR_IO;
                        break;
                }

                handler.sendMessage(msg);

            }

        }).start();
    }

    private void saveProfileValues(Bitmap bitmap, String googleName) {

        String newImageString = "";
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            newImageString = Base64Codec.encode(bytes, 0);
            try {
                stream.close();
            } catch (Exception e) {
            }
        }

        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode("", ""), newImageString);
        cv.put(StringDecoder.decode("", ""), googleName);
        AppSettings.noteRepository.updateUser(this, cv, AppSettings.getCurrentUserId(this));

    }

    private void requestConsent() {
        if (!SettingsStore.isCachedAlertOn(this) || !AppState.getInstance().isAnimating) {
            AdManager.getInstance().requestAd(this, NewWelcomeActivity::postClearSkipFlag);
        }
    }

    private static void postClearSkipFlag(boolean canRequestAd) {
        new Handler().postDelayed(NewWelcomeActivity::clearSkipFlag, 500);
    }

    private static void clearSkipFlag() {
        AppState.getInstance().isDirty = true;
    }

    private void showErrorDialog() {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            builder.setMessage(R.string.more_message_4);
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), null);
            builder.show();

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void restoreFromCloud(boolean isFireBase, String driveMail) {
        try {
            progressDialog3 = new ProgressDialog(this);
            progressDialog3.setMessage(getString(R.string.auth_method_picker_logout_button) + StringDecoder.decode("", ""));
            progressDialog3.show();
        } catch (Exception e) {
        }


        BackupManager backupManager = BackupManager.getInstance();
        backupManager.startBackup(this, new BackupCallback() {
            @Override
            public void onSuccess() {
                SettingsStore.saveLoggingEnabled(NewWelcomeActivity.this, false);
                AppSettings.clearSession(NewWelcomeActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog3 != null && progressDialog3.isShowing()) {
                                progressDialog3.dismiss();
                            }
                        } catch (Exception e) {

                        }


                        if (isFireBase) {

                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            if (user != null && user.O0().endsWith(StringDecoder.decode("", ""))) {
                                if (SettingsStore.getSavedAccount(NewWelcomeActivity.this).equals("")) {
                                    downloadDriveBackup();
                                    return;
                                }
                            }
                        }

                        openSplash(0);

                        ContextMessenger.showMessageWithExtra(new WeakReference<>(NewWelcomeActivity.this), getString(R.string.auth_method_picker_toast_7), getString(R.string.auth_method_picker_toast_7));

                    }
                });

            }

            @Override
            public void onError(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CrashReporter.getInstance().saveLog(NewWelcomeActivity.this, message);
                            if (progressDialog3 != null && progressDialog3.isShowing()) {
                                progressDialog3.dismiss();
                            }

                            if (!message.contains(StringDecoder.decode("", ""))) {
                                showErrorDialog();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

            }
        });


    }

    private void downloadDriveBackup() {
        try {
            progressDialog3 = new ProgressDialog(NewWelcomeActivity.this);
            progressDialog3.setMessage(getString(R.string.base_progress_dialog));
            progressDialog3.setCancelable(false);
            progressDialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_NO_ERROR;

                    String id;
                    String revisionId;

                    ArrayList<ShowFile> files = new ArrayList<ShowFile>();

                    String pageToken = null;
                    boolean isMore = true;
                    while (isMore && (msg.arg1 == RESULT_ERROR_NO_ERROR)) {
                        FileList fileList = DriveService.listFiles(NewWelcomeActivity.this, pageToken);
                        if (fileList != null) {
                            List<File> allFiles = fileList.getFiles();
                            for (File file : allFiles) {
                                if (file.getDescription() != null) {
                                    ShowFile entry = new ShowFile();
                                    entry.setFileId(file.getId());
                                    entry.setDeviceDescription(file.getDescription());

                                    RevisionList list = DriveService.getDriveService(NewWelcomeActivity.this).revisions().list(file.getId()).setFields(StringDecoder.decode("", "")).execute();

                                    List<Revision> revisions = list.getRevisions();
                                    ArrayList<HashMap<String, String>> revisionDate = new ArrayList<>();
                                    for (Revision revision : revisions) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put(StringDecoder.decode("", ""), String.valueOf(revision.getModifiedTime().getValue()));
                                        map.put(StringDecoder.decode("", ""), revision.getId());

                                        long sizeKb = revision.getSize() / 1024;

                                        if (sizeKb == 0) {
                                            sizeKb = 1;
                                        }

                                        map.put(StringDecoder.decode("", ""), sizeKb + StringDecoder.decode("", ""));

                                        revisionDate.add(map);
                                    }

                                    Collections.sort(revisionDate, new Comparator<HashMap<String, String>>() {
                                        @Override
                                        public int compare(HashMap<String, String> hashMap, HashMap<String, String> t1) {
                                            if (Long.parseLong(hashMap.get(StringDecoder.decode("", ""))) < Long.parseLong(t1.get(StringDecoder.decode("", ""))))
                                                return 1;
                                            else if (Long.parseLong(hashMap.get(StringDecoder.decode("", ""))) == Long.parseLong(t1.get(StringDecoder.decode("", ""))))
                                                return 0;
                                            else
                                                return -1;
                                        }
                                    });

                                    entry.setRevisionList(revisionDate);
                                    if (entry.getDeviceDescription().endsWith(StringDecoder.decode("", "")))
                                        files.add(entry);

                                }
                            }
                            pageToken = fileList.getNextPageToken();
                        } else
                            isMore = false;

                        if (!isMore || (msg.arg1 != RESULT_ERROR_NO_ERROR) || pageToken == null || pageToken.length() <= 0)
                            break;
                    }

                    if (files.size() == 0) {
                        // 沒有找到 Drive 雲備份檔案
                        msg.arg2 = RESULT_ERROR_UNKNOWN;
                    } else {
                        Collections.sort(files, new Comparator<ShowFile>() {
                            @Override
                            public int compare(ShowFile driveFileEntry, ShowFile t1) {
                                if (driveFileEntry.getDate(0) < t1.getDate(0))
                                    return 1;
                                else if (driveFileEntry.getDate(0) == t1.getDate(0))
                                    return 0;
                                else
                                    return -1;
                            }
                        });

                        id = files.get(0).getFileId();

                        revisionId = files.get(0).getRevisionList().get(0).get(StringDecoder.decode("", ""));
                        String filePath = FileUtils.getExternalDataDir(NewWelcomeActivity.this) + StringDecoder.decode("", "");
                        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                            DriveService.getDriveService(NewWelcomeActivity.this).revisions().get(id, revisionId).executeMediaAndDownloadTo(outputStream);
                        }

                        int result = -1;
                        try {
                            BackupHelper backupHelper = new BackupHelper();
                            result = backupHelper.importFromPath(NewWelcomeActivity.this, AppSettings.noteRepository, filePath);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }

                        switch (result) {
                            case 0:
                                break;
                            case 1:
                                msg.arg1 = RESULT_ERROR_AUTH;
                                break;
                            case 2:
                                msg.arg1 = RESULT_ERROR_STORAGE;
                                break;
                            case 3:
                                msg.arg1 = RESULT_ERROR_FORMAT;
                                break;
                            case 4:
                                msg.arg1 = RESULT_ERROR_QUOTA;
                                break;
                            case 5:
                                msg.arg1 = RESULT_ERROR_SIZE;
                                break;
                            default:
                                msg.arg1 = RESULT_ERROR_IO;
                                break;
                        }
                    }

                    handler.sendMessage(msg);
                } catch (DriveApiException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_PERMISSION;
                    handler.sendMessage(msg);
                } catch (DriveAuthException e) {
                    SettingsStore.saveCityText(NewWelcomeActivity.this, "");
                    driveHelper.setCallback(new GoogleSignInHelper.SignInCallback() {
                        @Override
                        public void onFailure(String error) {

                        }

                        @Override
                        public void onSuccess() {
                            downloadDriveBackup();
                        }
                    });

                    if (e.getIntent() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog3 != null && progressDialog3.isShowing()) {
                                        progressDialog3.dismiss();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                startActivityForResult(e.getIntent(), 8888);
                            }
                        });

                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_DRIVE;
                        msg.arg1 = RESULT_ERROR_REMOTE;
                        msg.obj = StringDecoder.decode("", "");
                        handler.sendMessage(msg);

                        CrashLogger.getInstance().logException(NewWelcomeActivity.this, e);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_REMOTE;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);

                    CrashLogger.getInstance().logException(NewWelcomeActivity.this, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_REMOTE;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);

                    CrashLogger.getInstance().logException(NewWelcomeActivity.this, e);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_REMOTE;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);

                    CrashLogger.getInstance().logException(NewWelcomeActivity.this, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_REMOTE;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);

                    CrashLogger.getInstance().logException(NewWelcomeActivity.this, e);
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_DRIVE;
                    msg.arg1 = RESULT_ERROR_REMOTE;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);

                    CrashLogger.getInstance().logException(NewWelcomeActivity.this, e);
                }
            }
        }).start();

    }

    private void loadProfilePhoto(String urlString, String googleName) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = null;
                InputStream inputStream = null;

                try {

                    if (!TextUtils.isEmpty(urlString)) {
                        URL url = new URL(urlString);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        try {
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(30000);
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = connection.getInputStream();
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }

                    saveProfileValues(bitmap, googleName);


                    Log.e(StringDecoder.decode("", ""), urlString);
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
                }
            }
        }).start();


    }

    private BroadcastReceiver mReceiver;

    private void openSplash(int splashMode) {

        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(NewWelcomeActivity.this)
                .addOnSuccessListener(NewWelcomeActivity.this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Intent intent = new Intent(NewWelcomeActivity.this, SplashActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), false);
                        intent.putExtra(StringDecoder.decode("", ""), splashMode);
                        startActivity(intent);
                        NewWelcomeActivity.this.finish();
                    }
                })
                .addOnFailureListener(NewWelcomeActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Intent intent = new Intent(NewWelcomeActivity.this, SplashActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), false);
                        intent.putExtra(StringDecoder.decode("", ""), 0);
                        startActivity(intent);
                        NewWelcomeActivity.this.finish();
                    }
                });


    }

    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logError(StringDecoder.decode("", ""));
            if (null != intent) {
                if (!TextUtils.isEmpty(intent.getAction())
                        && intent.getAction().equals(StringDecoder.decode("", ""))) {
                    NewWelcomeActivity.this.finish();
                }
            }
        }
    }

    private void checkDriveBackup() {

        if (PermissionHelper.hasStoragePermission(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!FileUtils.hasLegacyFolder()) {
                            return;
                        }

                        handler.sendEmptyMessage(MSG_SHOW_IMPORT);
                    } catch (StackOverflowError se) {
                        se.printStackTrace();
                    }

                }
            }).start();
        }
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        super.applyToolbarAndBackground();

        container = findViewById(R.id.layout_third);
        container.setVisibility(View.VISIBLE);

        skipButton = findViewById(R.id.skip_button);
        googleSignInButton = findViewById(R.id.google_sign_in_button);
        Objects.requireNonNull(AppState.getInstance());
        importButton = findViewById(R.id.confirm_button_2);
        titleView = findViewById(R.id.title_view_2);

        importButton.setVisibility(View.INVISIBLE);

        subtitleView = findViewById(R.id.subtitle_view);
        bannerPager = findViewById(R.id.banner_pager);
        bannerIndicator = findViewById(R.id.banner_indicator);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");

    }

    public void setupTitle() {

        setTitle("");
        TextView noteTitle = findViewById(R.id.note_title);
        String title = getResources().getString(R.string.new_welcome_title);
        String[] tile = title.split(StringDecoder.decode("", ""));
        if (tile.length == 2) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            //不加粗
            SpannableString subTitle1 = new SpannableString(tile[0]);
            subTitle1.setSpan(new StyleSpan(Typeface.NORMAL), 0, subTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //加粗
            String content = tile[1].replace(StringDecoder.decode("", ""), "");
            SpannableString subTitle2 = new SpannableString(content);
            subTitle2.setSpan(new StyleSpan(Typeface.BOLD), 0, subTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //下划线
            subTitle2.setSpan(new UnderlineSpan(), 0, subTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(subTitle1).append(subTitle2);
            noteTitle.setText(spannable);
        } else {
            noteTitle.setText(title);
            //下划线
            int flag = noteTitle.getPaintFlags();
            flag = flag | Paint.UNDERLINE_TEXT_FLAG;
            noteTitle.setPaintFlags(flag);
        }
        setupBanner();
        bindListeners();
    }

    private void setupBanner() {
        ImageBannerAdapter adapter = new ImageBannerAdapter(this);
        List<Object> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        bannerPager.setLifecycle(getLifecycle()).setAdapter(adapter).setInterval(2000).setAutoPlay(true).setData(list);
        bannerIndicator.setColors(Color.parseColor(StringDecoder.decode("", "")), Color.parseColor(StringDecoder.decode("", "")));
        bannerIndicator.setSize(getResources().getDimension(R.dimen.new_welcome_size), getResources().getDimension(R.dimen.cover_size));
        bannerIndicator.setRadius(getResources().getDimension(R.dimen.new_welcome_size));
        bannerIndicator.setSlideMode(4);
        bannerIndicator.setStyle(3);
        bannerIndicator.init();
    }

    private void bindListeners() {
        skipButton.setOnClickListener(this::onSkipClick);
        googleSignInButton.setOnClickListener(this::onGoogleSignInClick);
        bannerPager.setListener(new BannerViewPager.Listener() {
            @Override
            public void onResumed() {
                isPaused = false;
            }

            @Override
            public void onPaused() {
                isPaused = true;
            }
        });
        bannerPager.setPageCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                bannerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (isPaused) {
                    bannerPager.setCanLoop(false);
                    bannerPager.setAutoPlay(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerIndicator.onPageSelected(position);
                switch (position) {
                    case 0:
                        subtitleView.setText(getResources().getString(R.string.new_welcome_subtitle_view));
                        break;
                    case 1:
                        subtitleView.setText(getResources().getString(R.string.new_welcome_subtitle_view_2));
                        break;
                    case 2:
                        subtitleView.setText(getResources().getString(R.string.new_welcome_subtitle_view_3));
                        break;
                }
                // Stop scrolling once the last page is reached
                if (position == 2) {
                    bannerPager.setCanLoop(false);
                    bannerPager.setAutoPlay(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsEnabled = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        boolean skipSetup = false;
        try {
            setContentView(R.layout.activity_new_welcome);
        } catch (Exception e) {
            e.printStackTrace();
            RateDialog rateDialog = new RateDialog(this);

            rateDialog.showDialog(StringDecoder.decode("", ""));
            skipSetup = true;
        }

        try {

            String filesDir = StringDecoder.decode("", "");
            FileUtils.writeTextFile(this, FileUtils.getNamedDir(this, filesDir));

        } catch (Exception e) {
            e.printStackTrace();
            RateDialog rateDialog = new RateDialog(this);
            rateDialog.showDialog(StringDecoder.decode("", ""));

        } catch (Error e) {
            e.printStackTrace();
            RateDialog rateDialog = new RateDialog(this);
            rateDialog.showDialog(StringDecoder.decode("", ""));
        }

        requestConsent();

        if (!skipSetup) {
            initDriveHelper();
            applyToolbarAndBackground();
            setupTitle();
            checkDriveBackup();
            if (!SettingsStore.isCachedAlertOn(this) || !AppState.getInstance().isAnimating) {
                AdManager.getInstance().requestAd(this, NewWelcomeActivity::logWelcomeEvent);
            }
        }

        if (savedInstanceState == null) {
            // 记录事件
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        try {

            mReceiver = new FinishReceiver();
            IntentFilter intentFilter = new IntentFilter(StringDecoder.decode("", ""));
            intentFilter.setPriority(1);
            ReceiverRegistrar.registerNotExportedReceiver(this, mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logWelcomeEvent(boolean canRequestAd) {
        LogUtils.logErrorWithTag(StringDecoder.decode("", ""), StringDecoder.decode(canRequestAd ? "" : "", canRequestAd ? "" : ""));
    }

    public void setupData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleBackPress() {
        AdManager.getInstance().release(this);
        super.handleBackPress();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().isDirty = false;
    }

    public void initDriveHelper() {
        driveHelper = new GoogleSignInHelper(this);
        AppUtils.applyDefaultSettings(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (driveHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // 记录事件
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        switch (requestCode) {
            case REQUEST_SIGN_IN:
                GoogleSignInResult.handleResult(data);

                if (resultCode == Activity.RESULT_OK) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        Log.e(StringDecoder.decode("", ""), user.A1() + StringDecoder.decode("", "") + user.z1());

                        String photoUrl = null;
                        if (user.E1() != null)
                            photoUrl = user.E1().toString();

                        loadProfilePhoto(photoUrl, user.z1());

                        int currentUserId = AppSettings.getPrefs(NewWelcomeActivity.this).getInt(StringDecoder.decode("", ""), -1);
                        if (currentUserId == -1) {
                            if (!AppSettings.dateMath.isValid(this, AppSettings.noteRepository)) {
                                AppSettings.dateMath.isValid(this, AppSettings.noteRepository);
                            }
                            AppSettings.setCurrentUserId(this, 0);
                        }

                        SettingsStore.saveTimeoutFlag(this, false);
                        restoreFromCloud(true, StringDecoder.decode("", ""));
                    }

                } else if (resultCode == 1) {
                    if (data != null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_IMPORT;
                        msg.arg1 = RESULT_ERROR_NO_ERROR;

                        handler.sendMessage(msg);
                    }
                } else if (resultCode == 3) {
                    openSplash(2);
                }
                break;
            case REQUEST_IMPORT:
                if (resultCode == Activity.RESULT_OK) {
                    String backupFile = data.getStringExtra(StringDecoder.decode("", ""));
                    importBackupFile(Uri.parse(backupFile));
                }
                break;
            default:
                break;
        }

    }

}
