package com.seltavio.dalnolor.googledrive;

import app.text.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.assetcache.ThemeUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.seltavio.dalnolor.R;

import app.base2.BaseActivity;

import app.common.AppState;
import app.common.AppSettings;
import app.common.SettingsStore;

/**
 * GoogleSignInHelper -- handles the Google Sign-In flow for a BaseActivity.
 *
 * Usage:
 *   1. Create instance with BaseActivity
 *   2. Set callback with setCallback()
 *   3. Call startSignIn() to launch the sign-in intent
 *   4. Forward onActivityResult() to this helper
 */
public class GoogleSignInHelper {

    public static final String MSG_CANCELLED = StringDecoder.decode("", "");
    public static final String MSG_NO_ACCOUNT = StringDecoder.decode("", "");

    public interface SignInCallback {
        void onFailure(String errorMsg);
        void onSuccess();
    }

    private BaseActivity activity;
    private SignInCallback callback;
    private ProgressDialog progressDialog;

    private final int CODE_SUCCESS = 0;
    private final int CODE_FAILURE = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_SUCCESS:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    SharedPreferences mPref = AppSettings.getPreferences(activity);
                    int remindVersion = mPref.getInt(StringDecoder.decode("", ""), -1);
                    if (remindVersion == -1) {
                        if (!AppSettings.dateMath.checkRepository(activity, AppSettings.noteRepository)) {
                            AppSettings.dateMath.checkRepository(activity, AppSettings.noteRepository);
                        }
                        AppSettings.setSetupStep(activity, 0);
                    }

                    String country = (String) msg.obj;
                    SettingsStore.saveCityText(activity, country);

                    if (callback != null) callback.onSuccess();
                    break;

                case CODE_FAILURE:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (callback != null) callback.onFailure((String) msg.obj);
                    break;
            }
        }
    };

    public GoogleSignInHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setCallback(SignInCallback callback) {
        this.callback = callback;
    }

    /**
     * Get the currently signed-in Google account, or fall back to the saved value.
     */
    public static String getSignedInAccountName(Context context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            return account.getEmail();
        }
        String saved = SettingsStore.getSavedUser(context);
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        return null;
    }

    /**
     * Launch the Google Sign-In intent.
     */
    public void startSignIn() {
        progressDialog = new ProgressDialog(activity, ThemeUtils.getDialogTheme(activity));
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.show();

        AppState.getInstance().isVisible = false;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        Intent intent = GoogleSignIn.getClient(activity, gso).getSignInIntent();

        activity.startActivityForResult(intent, 8888);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Forward onActivityResult to this helper.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8888) {
            Message message = Message.obtain();
            if (resultCode == Activity.RESULT_OK) {
                // The returned task is not used; the account is read back via getSignedInAccountName
                GoogleSignIn.getSignedInAccountFromIntent(data);
                String name = getSignedInAccountName(activity);
                if (!TextUtils.isEmpty(name)) {
                    message.what = CODE_SUCCESS;
                    message.obj = name;
                } else {
                    message.what = CODE_FAILURE;
                    message.obj = MSG_NO_ACCOUNT;
                }
            } else {
                message.what = CODE_FAILURE;
                message.obj = MSG_CANCELLED;
            }
            handler.sendMessage(message);
        }
        return requestCode == 8888;
    }

    // signIn for MoreActivity and com.seltavio.dalnolor.DriveBackupTask (called off the main thread)
    /** Signs in again with the account already chosen, without a screen; the callback runs on the main thread. */
    public void signIn(SignInCallback callback) {
        this.callback = callback;
        Message message = Message.obtain();
        String name = getSignedInAccountName(activity);
        if (!TextUtils.isEmpty(name)) {
            message.what = CODE_SUCCESS;
            message.obj = name;
        } else {
            message.what = CODE_FAILURE;
            message.obj = MSG_NO_ACCOUNT;
        }
        handler.sendMessage(message);
    }
}
