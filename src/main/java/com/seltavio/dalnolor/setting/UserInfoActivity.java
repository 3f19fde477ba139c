package com.seltavio.dalnolor.setting;

import app.assetcache.ThemeUtils;
import app.analytics.EventLogger;
import app.backup.BackupCallback;
import app.backup.PeriodBackupImporter;
import app.backup.BackupException;
import app.backup.BackupManager;
import app.backup2.BitmapHelper;
import app.backup2.ContextMessenger;
import app.backup2.CrashLogger;
import app.backup2.DisplayUtil;
import app.backup2.FileUtils;
import app.backup2.LocaleStrings;
import app.backup2.ViewStyler;
import app.base2.BaseActivity;
import app.chart.ItemViewHolder;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;
import app.dialog.ThemedAlertDialog;
import app.log.CrashReporter;
import app.text.StringDecoder;
import crypto.Base64Codec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.googledrive.FindDataActivity;
import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;
import com.seltavio.dalnolor.model.User;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.drive.DriveAuthException;
import app.drive.DriveApiException;
import app.drive.DriveService;
import com.seltavio.dalnolor.googledrive.ShowFile;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    private ProgressDialog progressDialog9;
    private TextView usernameView;
    private float density;
    private ImageView avatarView;
    private User user;
    private TextView storageView;
    private View statusBarView;
    private float screenScale;
    private View navBarView;
    private GoogleSignInHelper driveManager;
    private final int noBackupFound = 16;
    private final int backupMessage = 24;
    private final int restoreMessage = 23;
    private final int resultSuccess = 1;
    private final int resultFailure = 2;
    private final int errorTypeSix = 6;
    private final int errorTypeEight = 8;
    private final int errorTypeNine = 9;
    private final int errorTypeEleven = 11;
    private final int errorTypeFifteen = 15;
    private final int errorTypeNineteen = 19;
    private final int errorTypeFive = 5;
    private final int errorTypeSeven = 7;
    private final int requestDeleteAccount = 16;
    private final int requestPermission = 10;
    private final int findDataRequest = 9;
    private final Handler messageHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case restoreMessage: {
                    dismissProgress(UserInfoActivity.this);
                    switch(msg.arg1) {
                        case resultSuccess: {
                            SettingsStore.saveLoggingEnabled(UserInfoActivity.this, false);
                            if(msg.arg2 == noBackupFound) {
                                ContextMessenger.showMessageWithExtra(new WeakReference<>(UserInfoActivity.this), getString(R.string.setting_drive_no_backup), getString(R.string.setting_drive_no_backup));
                            } else {
                                signInWith(UserInfoActivity.this, false, StringDecoder.decode("", ""), false, "");
                            }
                            return;
                        }
                        case errorTypeFive:
                        case errorTypeSix:
                        case errorTypeSeven:
                        case errorTypeEight:
                        case errorTypeNine:
                        case resultFailure:
                        case errorTypeEleven:
                        case errorTypeFifteen:
                        case errorTypeNineteen: {
                            SettingsStore.saveCityText(UserInfoActivity.this, "");
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case backupMessage: {
                    dismissProgress(UserInfoActivity.this);
                    switch(msg.arg1) {
                        case resultSuccess: {
                            SettingsStore.saveLoggingEnabled(UserInfoActivity.this, false);
                            signInWith(UserInfoActivity.this, false, StringDecoder.decode("", ""), false, "");
                            return;
                        }
                        case errorTypeFive:
                        case errorTypeSix:
                        case errorTypeSeven:
                        case errorTypeEight:
                        case errorTypeNine:
                        case resultFailure:
                        case errorTypeEleven:
                        case errorTypeFifteen:
                        case errorTypeNineteen: {
                            SettingsStore.saveCityText(UserInfoActivity.this, "");
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                default: {
                    return;
                }
            }
        }
    };

    public void initViews() {
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK));
        statusBarView = findViewById(R.id.status_bar);
        statusBarView.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        messageHandler2.postDelayed(() -> bindBackButton(), 400L);
        navBarView = findViewById(R.id.bottom_bar);
        View closerBtn = findViewById(R.id.dialog_close);
        closerBtn.setOnClickListener(v -> onCloseClick(v));

        FirebaseUser user2 = FirebaseAuth.getInstance().getCurrentUser();
        avatarView = findViewById(R.id.avatar);
        Bitmap bitmap = null;
        if(!user.getAvatar().equals("")) {
            byte[] imgbytes = Base64Codec.decode(user.getAvatar(), 0);
            bitmap = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
            if(bitmap == null || bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        if(bitmap != null && !bitmap.isRecycled()) {
            avatarView.setImageBitmap(BitmapHelper.roundCorners(bitmap, bitmap.getWidth() / 2f));
        }

        String providerId = "";
        for(UserInfo userInfo : user2.getProviderData()) {
            String id = userInfo.getProviderId();
            if(TextUtils.equals(id, StringDecoder.decode("", ""))) {
                providerId = id;
                break;
            } else if(TextUtils.equals(id, StringDecoder.decode("", "")) ||
                    (TextUtils.equals(id, StringDecoder.decode("", "")) &&
                            !TextUtils.equals(providerId, StringDecoder.decode("", "")))) {
                providerId = id;
            }
        }
        ImageView loginLogo = findViewById(R.id.login_logo);
        if(providerId.endsWith(StringDecoder.decode("", ""))) {
            loginLogo.setImageResource(R.drawable.logo_google);
        } else if(providerId.endsWith(StringDecoder.decode("", ""))) {
            loginLogo.setImageResource(R.drawable.logo_fb);
        } else if(providerId.endsWith(StringDecoder.decode("", ""))) {
            loginLogo.setImageResource(R.drawable.logo_email);
        } else {
            loginLogo.setImageResource(R.drawable.logo_cloud);
        }
        usernameView = findViewById(R.id.username);
        usernameView.setText(user.getUsername(UserInfoActivity.this));
        TextView emailView = findViewById(R.id.email);
        emailView.setText(user2.getEmail());

        TextView resetBtn = findViewById(R.id.btn_reset);
        resetBtn.setAllCaps(true);
        resetBtn.setOnClickListener(view -> onSignInClick(view));

        long millis = AppSettings.getStartTime(this);
        storageView = findViewById(R.id.storage);
        storageView.setText(getString(R.string.menu_backup) + StringDecoder.decode("", "") + AppSettings.cycleCalculator.formatElapsed(UserInfoActivity.this, millis, locale));
        LinearLayout user_info_layout = findViewById(R.id.item_group);
        user_info_layout.removeAllViews();
        int background = ThemeUtils.getAccentColor(this);
        View avatar_layout = View.inflate(this, R.layout.account_tip_item, null);
        bindMenuItem(avatar_layout, background, R.string.common_set_avatar, R.drawable.umeng_socialize_list_icon_person_avatar_bg);
        avatar_layout.setOnClickListener(v -> onAvatarClick(v));
        user_info_layout.addView(avatar_layout);

        View name_layout = View.inflate(this, R.layout.account_tip_item, null);
        bindMenuItem(name_layout, background, R.string.account_username, R.drawable.umeng_socialize_share_edittext_icon);
        name_layout.setOnClickListener(v -> onNameClick(v));
        user_info_layout.addView(name_layout);

        View password_layout = View.inflate(this, R.layout.account_tip_item, null);
        bindMenuItem(password_layout, background, R.string.account_pwd, R.drawable.login_key);
        password_layout.setOnClickListener(v -> onPasswordClick(v));
        user_info_layout.addView(password_layout);

        View restore_layout = View.inflate(this, R.layout.account_tip_item, null);
        bindMenuItem(restore_layout, background, R.string.menu_restore, R.drawable.setting_icon_drive);
        restore_layout.setOnClickListener(v -> onRestoreClick(v));
        user_info_layout.addView(restore_layout);

        View deleteCacheBtn = View.inflate(this, R.layout.account_tip_item, null);
        bindMenuItem(deleteCacheBtn, background, R.string.act_delete_account, R.drawable.btn_delete);
        deleteCacheBtn.setOnClickListener(v -> onDeleteClick(v));
        user_info_layout.addView(deleteCacheBtn);

        View logout_layout = View.inflate(this, R.layout.account_tip_item, null);
        bindMenuItem(logout_layout, -46201, R.string.menu_sign_out, R.drawable.menu_icon_out);
        logout_layout.setOnClickListener(v -> onSignOutClick(v));
        user_info_layout.addView(logout_layout);
    }

    private void bindMenuItem(View item, int color, int strId, int resId) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.tipLayout = item.findViewById(R.id.layout_tip);
        holder.tipImage = item.findViewById(R.id.icon_tip);
        holder.tipTitle = item.findViewById(R.id.title_tip);
        holder.tipSubtitle = item.findViewById(R.id.value_tip);
        holder.tipIcon = item.findViewById(R.id.img_tip);
        holder.htmlText = item.findViewById(R.id.html_text);
        holder.contentLayout = item.findViewById(R.id.layout_content);
        holder.contentSubtitle = item.findViewById(R.id.content);
        holder.extraLayout = item.findViewById(R.id.layout_html);
        holder.extraText = item.findViewById(R.id.html_content);
        holder.contentIcon = item.findViewById(R.id.icon_menu);
        holder.contentTitle = item.findViewById(R.id.title_content);
        holder.plainBlock = item.findViewById(R.id.layout_plain);
        holder.sectionBlock = item.findViewById(R.id.layout_section);
        holder.sectionText = item.findViewById(R.id.title_section);
        holder.itemBlock = item.findViewById(R.id.layout_item);
        holder.itemTitle = item.findViewById(R.id.title_item);
        holder.itemSubtitle = item.findViewById(R.id.value_item);

        holder.contentLayout.setVisibility(View.GONE);
        holder.contentSubtitle.setVisibility(View.GONE);
        holder.extraLayout.setVisibility(View.GONE);
        holder.contentIcon.setVisibility(View.GONE);
        holder.tipLayout.setVisibility(View.GONE);
        holder.tipTitle.setVisibility(View.GONE);
        holder.tipImage.setVisibility(View.GONE);
        holder.htmlText.setVisibility(View.GONE);
        holder.plainBlock.setVisibility(View.GONE);
        holder.sectionBlock.setVisibility(View.GONE);
        holder.itemBlock.setVisibility(View.GONE);
        holder.itemSubtitle.setVisibility(View.GONE);
        holder.tipLayout.setVisibility(View.VISIBLE);
        holder.tipSubtitle.setTextColor(color);
        holder.tipSubtitle.setText(strId);
        holder.tipIcon.setImageResource(resId);
        int padding = getResources().getDimensionPixelSize(R.dimen.tool_padding_10);
        holder.tipIcon.setPadding(padding, padding, padding, padding);
        holder.tipLayout.setMinimumHeight((int) ((43 * density) * screenScale));
    }

    private void bindBackButton() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(v -> onBackClick(v));
    }

    private void onSignOutClick(View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        showSignOutConfirm();
    }

    private void onDeleteClick(View v) {
        deleteAccount();
    }

    private void onRestoreClick(View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Intent checkAccountIntent = new Intent(this, FindDataActivity.class);
        startActivityForResult(checkAccountIntent, findDataRequest);
    }

    private void onPasswordClick(View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        signIn(false, StringDecoder.decode("", ""), true, "");
    }

    private void onNameClick(View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String displayName = usernameView.getText().toString();
        showUsernameDialog(displayName);
    }

    private void onAvatarClick(View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        boolean needRationale = ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this, StringDecoder.decode("", ""));
        boolean isSyncEnabled = SettingsStore.isSyncEnabled(UserInfoActivity.this);
        boolean canPickImage = !needRationale && isSyncEnabled;
        if(!canPickImage) {
            SettingsStore.saveSafeFlag(UserInfoActivity.this, true);
            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{StringDecoder.decode("", "")}, requestPermission);
        } else {
            AppState.getInstance().isVisible = false;
            CropImage.startPickImageActivity(UserInfoActivity.this);
        }
    }

    private void onSignInClick(View v) {
        signIn(false, StringDecoder.decode("", ""), false, "");
    }

    private void onCloseClick(View v) {
        closeActivity();
    }

    private void onBackClick(View v) {
        closeActivity();
    }

    public void initData() {
        density = getResources().getDisplayMetrics().density;
        screenScale = getResources().getInteger(R.integer.tool_design_width) / 360f;
        driveManager = new GoogleSignInHelper(this);
        user = AppSettings.noteRepository.getUser(UserInfoActivity.this, AppSettings.currentUserId(UserInfoActivity.this));
        if(user == null) {
            // one retry if the default user could not be created
            if(!AppSettings.cycleCalculator.initDefaultUser(this, AppSettings.noteRepository)) {
                AppSettings.cycleCalculator.initDefaultUser(this, AppSettings.noteRepository);
            }
            AppSettings.setCurrentUserId(this, 0);
            user = AppSettings.noteRepository.getUser(UserInfoActivity.this, AppSettings.currentUserId(UserInfoActivity.this));
        }
    }

    public void applyNavBarPadding() {
        navBarView.setPadding(0, 0, 0, DisplayUtil.getNavBarHeight(this));
        ViewStyler.applyStyle(this, navBarView);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(!driveManager.onActivityResult(requestCode, resultCode, intent)) {
            switch(requestCode) {
                case findDataRequest: {
                    if(resultCode == RESULT_OK) {
                        String filePath = intent.getExtras().getString(StringDecoder.decode("", ""));
                        String fileId = intent.getExtras().getString(StringDecoder.decode("", ""));
                        if(filePath != null && fileId != null) {
                            startExport(filePath, fileId);
                        }
                    }
                    break;
                }
                case requestDeleteAccount: {
                    if(resultCode == RESULT_OK) {
                        finishWithCode();
                    }
                    break;
                }
                case 200: {
                    if(resultCode == RESULT_OK) {
                        Uri filePath = CropImage.getPickImageResultUri(this, intent);
                        if(filePath != null) {
                            CropImage.activity(filePath).setGuidelines(CropImageView.Guidelines.ON).setCropShape(CropImageView.CropShape.OVAL).setRequestedSize(300, 300).setAspectRatio(5, 5).start(this);
                        }
                    }
                    break;
                }
                case 203: {
                    if(resultCode == RESULT_OK) {
                        try {
                            CropImageView.CropResult result = CropImage.getActivityResult(intent);
                            Uri resultUri = result.getUri();
                            Bitmap photo = null;
                            if(resultUri != null) {
                                photo = CropImage.toOvalBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                            } else {
                                photo = CropImage.toOvalBitmap(result.getBitmap());
                            }
                            if(photo != null && !photo.isRecycled()) {
                                saveAvatar(photo);
                                avatarView.setImageBitmap(BitmapHelper.roundCorners(photo, photo.getWidth() / 2f));
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
                        }
                    }
                    break;
                }
                default: {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    private void deleteAccount() {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if(TextUtils.equals(locale.getLanguage().toLowerCase(), StringDecoder.decode("", ""))) {
            DeleteCloudAccountActivity.launch(this, requestDeleteAccount);
        } else {
            try {
                final AlertDialog alertDialog = new ThemedAlertDialog.ThemedBuilder(this).create();
                View view = LayoutInflater.from(this).inflate(R.layout.umeng_socialize_oauth_dialog, null);
                TextView title = view.findViewById(R.id.tv_title);
                title.setText(getString(R.string.act_delete_account));
                TextView content = view.findViewById(R.id.tv_content);
                content.setText(getString(R.string.account_delete_hint));
                TextView cancel = view.findViewById(R.id.bt_cancel);
                cancel.setText(getString(R.string.keep_account));
                cancel.setOnClickListener(v -> onDeleteCancel(alertDialog, v));
                View confirm = view.findViewById(R.id.bt_confirm);
                confirm.setOnClickListener(v -> onDeleteConfirm(alertDialog, v));
                alertDialog.setView(view);
                alertDialog.show();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showDeleteDialog() {
        try {
            final AlertDialog alertDialog = new ThemedAlertDialog.ThemedBuilder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.umeng_socialize_oauth_dialog, null);
            TextView title = view.findViewById(R.id.tv_title);
            title.setText(getString(R.string.act_delete_data));
            TextView content = view.findViewById(R.id.tv_content);
            content.setText(getString(R.string.account_delete_confirm));
            View cancel = view.findViewById(R.id.bt_cancel);
            cancel.setOnClickListener(v -> onSignOutCancel(alertDialog, v));
            View confirm = view.findViewById(R.id.bt_confirm);
            confirm.setOnClickListener(v -> onSignOutConfirm(alertDialog, v));
            alertDialog.setOnCancelListener(dialog -> onSignOutDismiss(dialog));
            alertDialog.setView(view);
            alertDialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void onDeleteConfirm(AlertDialog dialog, View v) {
        dialog.dismiss();
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        showDeleteDialog();
    }

    private void onDeleteCancel(AlertDialog dialog, View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        dialog.dismiss();
    }

    private void onUsernameConfirm(EditText f, String username, DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
        dialog.dismiss();
        String text = f.getText().toString().trim();
        if(text.equals("")) {
            showUsernameDialog(username);
        } else {
            progressDialog9 = new ProgressDialog(UserInfoActivity.this, ThemeUtils.getDialogTheme(UserInfoActivity.this));
            progressDialog9.setMessage(getString(R.string.updating_data));
            progressDialog9.setCancelable(false);
            progressDialog9.show();
            if(!text.equals(username)) {
                if(user != null) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser currentUser = auth.getCurrentUser();
                    if(currentUser != null) {
                        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder().setDisplayName(text).build();
                        currentUser.updateProfile(profileUpdates).addOnCompleteListener(task -> onUsernameUpdated(text, task));
                    } else {
                        hideProgressDialog();
                        user.setUsername(text);
                        saveUsername();
                        usernameView.setText(text);
                    }
                } else {
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
        }
    }

    private void onUsernameUpdated(String text, Task task) {
        hideProgressDialog();
        user.setUsername(text);
        saveUsername();
        usernameView.setText(text);
    }

    private void onUsernameCancel(EditText f, DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager)getSystemService(StringDecoder.decode("", ""));
        imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
    }

    private void onSignOutConfirm(AlertDialog dialog, View v) {
        dialog.dismiss();
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        finishWithCode();
    }

    private void onSignOutCancel(AlertDialog dialog, View v) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        dialog.dismiss();
    }

    private void onSignOutDismiss(DialogInterface dialog) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    private void finishWithCode() {
        Intent resultData = new Intent();
        resultData.putExtra(StringDecoder.decode("", ""), 4);
        setResult(RESULT_OK, resultData);
        closeActivity();
    }

    private void closeActivity() {
        if(launching) {
            return;
        }
        markLaunching();
        systemUiMode = 0;
        applySystemBars();
        statusBarView.setBackgroundResource(R.color.transparent);
        finish();
        overridePendingTransition(0, R.anim.right_exit);
    }

    private void hideProgressDialog() {
        try {
            if(progressDialog9 != null && progressDialog9.isShowing()) {
                progressDialog9.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void showSignOutConfirm() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(getString(R.string.dialog_title));
            builder.setMessage(R.string.sign_out_hint);
            builder.setPositiveButton(getString(R.string.menu_sign_out), (dialog, which) -> onSignOutFinish(dialog, which));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch(WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void onSignOutFinish(DialogInterface dialog, int which) {
        Intent resultData = new Intent();
        resultData.putExtra(StringDecoder.decode("", ""), 5);
        setResult(RESULT_OK, resultData);
        closeActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case requestPermission:
                AppState.getInstance().isVisible = false;
                CropImage.startPickImageActivity(UserInfoActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        systemUiMode = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initData();
        initViews();
        applyNavBarPadding();
    }

    private void saveAvatar(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            String encoded = Base64Codec.encodeToString(stream.toByteArray(), 0);

            if(encoded.length() > 2000000) {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                encoded = Base64Codec.encodeToString(stream.toByteArray(), 0);

                if(encoded.length() > 2000000) {
                    encoded = "";
                }
            }
            user.setAvatar(encoded);

            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode("", ""), user.getAvatar());
            AppSettings.noteRepository.updateUser(UserInfoActivity.this, values, user.getUid());
            try {
                stream.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveUsername() {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode("", ""), user.getDBUsername());
        AppSettings.noteRepository.updateUser(UserInfoActivity.this, values, user.getUid());
        AppState.getInstance().valueLiveData.setValue(true);
    }

    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivityForResult(intent, requestCode);
        EventLogger.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    private void showSwitchAccountDialog(final boolean showSignUpFlag, final String currentPwd, final boolean isReset, final String resetPwd) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(getString(R.string.dialog_title));
            builder.setMessage(R.string.setting_drive_author);
            builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> retryAfterSignIn(showSignUpFlag, currentPwd, isReset, resetPwd, dialog, which));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch(WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void retryAfterSignIn(boolean showSignUpFlag, String currentPwd, boolean isReset, String resetPwd, DialogInterface dialog, int which) {
        signIn(showSignUpFlag, currentPwd, isReset, resetPwd);
    }

    private void signIn(boolean showSignUpFlag, String currentPwd, boolean isReset, String resetPwd) {
        progressDialog9 = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog9.setMessage(getString(R.string.common_signing_in) + StringDecoder.decode("", ""));
        progressDialog9.show();
        BackupManager.getInstance().startBackup(this, new BackupCallback() {
            @Override
            public void onSuccess() {
                AppSettings.currentUserIdReset(UserInfoActivity.this);
                AppSettings.setStartTime(UserInfoActivity.this, 0L);
                runOnUiThread(() -> handleSuccess(isReset, resetPwd, showSignUpFlag));
            }

            @Override
            public void onError(String error) {
                try {
                    CrashReporter.getInstance().saveLog(UserInfoActivity.this, error);
                    runOnUiThread(() -> handleError(error, showSignUpFlag, currentPwd, isReset, resetPwd));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            private void handleError(String error, boolean showSignUpFlag, String currentPwd, boolean isReset, String resetPwd) {
                try {
                    if(getProgressDialog(UserInfoActivity.this) != null &&
                            getProgressDialog(UserInfoActivity.this).isShowing()) {
                        getProgressDialog(UserInfoActivity.this).dismiss();
                    }
                    if(error.toLowerCase().contains(StringDecoder.decode("", ""))) {
                        Log.e(tag, error);
                        Intent intent = new Intent();
                        intent.putExtra(StringDecoder.decode("", ""), 3);
                        setResult(RESULT_OK, intent);
                        finishActivity(UserInfoActivity.this);
                    } else if(!error.contains(StringDecoder.decode("", ""))) {
                        showSwitchDialog(UserInfoActivity.this, showSignUpFlag, currentPwd, isReset, resetPwd);
                    }
                } catch(Exception ignored) {
                }
            }

            private void handleSuccess(boolean isReset, String resetPwd, boolean showSignUpFlag) {
                dismissProgress(UserInfoActivity.this);
                locale = LocaleStrings.loadLocale(UserInfoActivity.this, AppSettings.getLocaleId(UserInfoActivity.this));
                long millis = AppSettings.getStartTime(UserInfoActivity.this);
                getStorageView(UserInfoActivity.this).setText(getString(R.string.menu_backup) + StringDecoder.decode("", "") + AppSettings.cycleCalculator.formatElapsed(UserInfoActivity.this, millis, locale));
                if(isReset) {
                    SwitchWithOtherMethodActivity.launch(UserInfoActivity.this, resetPwd);
                } else {
                    if(showSignUpFlag) {
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        if(currentUser != null) {
                            String providerId = "";
                            for(UserInfo userInfo : currentUser.getProviderData()) {
                                String id = userInfo.getProviderId();
                                if(TextUtils.equals(id, StringDecoder.decode("", ""))) {
                                    providerId = id;
                                    break;
                                }
                            }
                            if(providerId.endsWith(StringDecoder.decode("", ""))
                                    && SettingsStore.getDriveAccount(UserInfoActivity.this).equals("")) {
                                startRestoreFlow(UserInfoActivity.this);
                                return;
                            }
                        }
                    }
                    ContextMessenger.showMessageWithExtra(new WeakReference<>(UserInfoActivity.this), getString(R.string.setting_drive_no_backup), getString(R.string.setting_drive_no_backup));
                }
            }
        });
    }

    private void startDriveRestore() {
        try {
            progressDialog9 = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog9.setMessage(getString(R.string.updating_data));
            progressDialog9.setCancelable(false);
            progressDialog9.show();
            new Thread(() -> restoreFromDrive()).start();
        } catch(WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void restoreFromDrive() {
        Message msg = Message.obtain();
        try {
            msg.what = restoreMessage;
            msg.arg1 = resultSuccess;
            ArrayList<ShowFile> files = new ArrayList<>();
            String nextPageToken = null;
            boolean hasMore = true;
            do {
                FileList taskFiles = DriveService.listFiles(this, nextPageToken);
                if(taskFiles != null) {
                    for(File file : taskFiles.getFiles()) {
                        if(file.getDescription() != null) {
                            ShowFile entry = new ShowFile();
                            entry.setFileId(file.getId());
                            entry.setDeviceDescription(file.getDescription());

                            RevisionList revisions = DriveService.of(UserInfoActivity.this).revisions().list(file.getId()).setFields(StringDecoder.decode("", "")).execute();
                            List<Revision> revisionList = revisions.getRevisions();
                            ArrayList<HashMap<String, String>> revisionsTemp = new ArrayList<>();
                            for(Revision revision : revisionList) {
                                HashMap<String, String> revisionMap = new HashMap<>();
                                revisionMap.put(StringDecoder.decode("", ""), String.valueOf(revision.getModifiedTime().getValue()));
                                revisionMap.put(StringDecoder.decode("", ""), revision.getId());
                                long fileSize = revision.getSize() / 1024;
                                if(fileSize == 0) {
                                    fileSize = 1;
                                }
                                String size = fileSize + StringDecoder.decode("", "");
                                revisionMap.put(StringDecoder.decode("", ""), size);
                                revisionsTemp.add(revisionMap);
                            }
                            Collections.sort(revisionsTemp, new RevisionTimeComparator(UserInfoActivity.this));
                            entry.setRevisionList(revisionsTemp);
                            if(entry.getDeviceDescription().endsWith(StringDecoder.decode("", ""))) {
                                files.add(entry);
                            }
                        }
                    }
                    nextPageToken = taskFiles.getNextPageToken();
                } else {
                    hasMore = false;
                }
            } while(hasMore && msg.arg1 == resultSuccess && nextPageToken != null && nextPageToken.length() > 0);
            if(files.size() == 0) {
                msg.arg2 = noBackupFound;
            } else {
                Collections.sort(files, new BackupFileComparator(UserInfoActivity.this));
                String fileId = files.get(0).getFileId();
                String revisionId = files.get(0).getRevisionList().get(0).get(StringDecoder.decode("", ""));
                String filePath = FileUtils.getExternalDataDir(UserInfoActivity.this) + StringDecoder.decode("", "");
                try(FileOutputStream os = new FileOutputStream(filePath)) {
                    DriveService.of(this).revisions().get(fileId, revisionId).executeMediaAndDownloadTo(os);
                }
                try {
                    PeriodBackupImporter importer = new PeriodBackupImporter();
                    importer.importFromFile(UserInfoActivity.this, filePath);
                } catch(BackupException e) {
                    e.printStackTrace();
                    if(e.reason.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = errorTypeSix;
                    } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = errorTypeEight;
                    } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = errorTypeEleven;
                    } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = errorTypeNine;
                    } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = errorTypeFifteen;
                    } else {
                        CrashLogger.getInstance().logException(UserInfoActivity.this, e);
                        msg.arg1 = resultFailure;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    CrashLogger.getInstance().logException(UserInfoActivity.this, e);
                    msg.arg1 = resultFailure;
                }
            }
            messageHandler2.sendMessage(msg);
        } catch(DriveApiException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeNineteen;
            messageHandler2.sendMessage(msg);
        } catch(DriveAuthException e) {
            SettingsStore.saveCityText(UserInfoActivity.this, "");
            driveManager.setCallback(new RestoreCallback(UserInfoActivity.this));
            if(e.getIntent() != null) {
                runOnUiThread(() -> startRecoveryIntent(e));
            } else {
                msg.arg1 = errorTypeSeven;
                msg.obj = StringDecoder.decode("", "");
                messageHandler2.sendMessage(msg);
                CrashLogger.getInstance().logException(UserInfoActivity.this, e);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(IOException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(SecurityException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(NoSuchFieldError e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(Exception e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        }
    }

    private void startRecoveryIntent(DriveAuthException e) {
        hideProgressDialog();
        startActivityForResult(e.getIntent(), 8888);
    }

    private void startExport(String fileId, String filePath) {
        try {
            progressDialog9 = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog9.setMessage(getString(R.string.updating_data));
            progressDialog9.setCancelable(false);
            progressDialog9.show();
            new Thread(() -> exportAndUpload(fileId, filePath)).start();
        } catch(WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void exportAndUpload(String fileId, String filePath) {
        Message msg = Message.obtain();
        try {
            msg.what = backupMessage;
            msg.arg1 = resultSuccess;
            String impFilePath = FileUtils.getExternalDataDir(UserInfoActivity.this) + StringDecoder.decode("", "");
            try(FileOutputStream os = new FileOutputStream(impFilePath)) {
                DriveService.of(this).revisions().get(fileId, filePath).executeMediaAndDownloadTo(os);
            }
            try {
                PeriodBackupImporter importer = new PeriodBackupImporter();
                importer.importFromFile(UserInfoActivity.this, impFilePath);
            } catch(BackupException e) {
                e.printStackTrace();
                if(e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = errorTypeSix;
                } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = errorTypeEight;
                } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = errorTypeEleven;
                } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = errorTypeNine;
                } else if(e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = errorTypeFifteen;
                } else {
                    CrashLogger.getInstance().logException(UserInfoActivity.this, e);
                    msg.arg1 = resultFailure;
                }
            } catch(Exception e) {
                CrashLogger.getInstance().logException(UserInfoActivity.this, e);
                e.printStackTrace();
                msg.arg1 = resultFailure;
            }
            messageHandler2.sendMessage(msg);
        } catch(DriveApiException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeNineteen;
            messageHandler2.sendMessage(msg);
        } catch(DriveAuthException e) {
            SettingsStore.saveCityText(UserInfoActivity.this, "");
            if(fileId != null && !fileId.equals("") && filePath != null && !filePath.equals("")) {
                driveManager.setCallback(new ExportCallback(UserInfoActivity.this, fileId, filePath));
            }
            if(e.getIntent() != null) {
                runOnUiThread(() -> startAuthIntent(e));
            } else {
                msg.arg1 = errorTypeSeven;
                msg.obj = StringDecoder.decode("", "");
                messageHandler2.sendMessage(msg);
                CrashLogger.getInstance().logException(UserInfoActivity.this, e);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(IOException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(SecurityException e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(NoSuchFieldError e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        } catch(Exception e) {
            e.printStackTrace();
            msg.arg1 = errorTypeSeven;
            msg.obj = StringDecoder.decode("", "");
            messageHandler2.sendMessage(msg);
            CrashLogger.getInstance().logException(UserInfoActivity.this, e);
        }
    }

    private void startAuthIntent(DriveAuthException e) {
        hideProgressDialog();
        startActivityForResult(e.getIntent(), 8888);
    }

    private void showUsernameDialog(String displayName) {
        try {
            ThemedAlertDialog dialog = new ThemedAlertDialog(UserInfoActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(getString(R.string.change_username));
            LayoutInflater inflater = LayoutInflater.from(UserInfoActivity.this);
            View view = inflater.inflate(R.layout.umeng_socialize_share_edit_dialog, null);
            EditText edit = view.findViewById(R.id.share_edit);
            edit.setText(displayName);
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            edit.setSelection(displayName.length());
            dialog.setView(view);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (d, which) -> onUsernameConfirm(edit, displayName, d, which));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (d, which) -> onUsernameCancel(edit, d, which));
            dialog.show();
            new Handler().postDelayed(() -> showKeyboard(), 100);
        } catch(WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(StringDecoder.decode("", ""));
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    static ProgressDialog getProgressDialog(UserInfoActivity activity) {
        return activity.progressDialog9;
    }

    static void signInWith(UserInfoActivity activity, boolean showSignUpFlag, String newPwd, boolean isReset, String resetPwd) {
        activity.signIn(showSignUpFlag, newPwd, isReset, resetPwd);
    }

    static TextView getStorageView(UserInfoActivity activity) {
        return activity.storageView;
    }

    static void startBackupFlow(UserInfoActivity activity, String filePath, String fileId) {
        activity.startExport(filePath, fileId);
    }

    static void finishActivity(UserInfoActivity activity) {
        activity.closeActivity();
    }

    static void dismissProgress(UserInfoActivity activity) {
        activity.hideProgressDialog();
    }

    static void showSwitchDialog(UserInfoActivity activity, boolean showSignUpFlag, String currentPwd, boolean isReset, String resetPwd) {
        activity.showSwitchAccountDialog(showSignUpFlag, currentPwd, isReset, resetPwd);
    }

    static void startRestoreFlow(UserInfoActivity activity) {
        activity.startDriveRestore();
    }
}
