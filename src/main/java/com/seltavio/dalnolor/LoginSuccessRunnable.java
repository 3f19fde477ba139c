/*
 * Completes a successful login on the UI thread using the parameters held by its LoginListener. It
 * dismisses the loading view, reloads locale strings for the saved language, clears the logging-in
 * flag and refreshes the login views. A switch request then opens one of two switch screens.
 * Otherwise a backup-email prompt may end the flow early; if not, a success message is shown and,
 * for a nonzero launch source, the activity finishes with RESULT_OK.
 */
package com.seltavio.dalnolor;

import android.app.Activity;

import app.backup2.ContextMessenger;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.text.StringDecoder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.seltavio.dalnolor.setting.SwitchActivity;
import com.seltavio.dalnolor.setting.SwitchWithOtherMethodActivity;

import java.lang.ref.WeakReference;

class LoginSuccessRunnable implements Runnable {
    final LoginListener loginListener;

    LoginSuccessRunnable(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        MoreActivity.dismissLoading(loginListener.activity);
        loginListener.activity.locale = LocaleStrings.loadLocale(loginListener.activity, AppSettings.getLanguage(loginListener.activity));
        MoreActivity.setLoggingIn(loginListener.activity, false);
        MoreActivity.updateLoginViews(loginListener.activity);
        if (loginListener.switchFlag) {
            // The method is compared with the switch_email string formatted with a decoded
            // argument. A null method, or any other value, goes to SwitchWithOtherMethodActivity.
            if (loginListener.method != null && loginListener.method.equals(
                    loginListener.activity.getString(R.string.switch_email,
                            StringDecoder.decode("", "")))) {
                SwitchActivity.launch(loginListener.activity, loginListener.method);
            } else {
                SwitchWithOtherMethodActivity.launch(loginListener.activity, loginListener.method);
            }

        } else {
            if (loginListener.verifyAccount) {
                FirebaseUser user = FirebaseAuth.getInstance().e();
                // When verification is requested, the FirebaseUser is non-null, its O0() value
                // ends with the decoded suffix and no backup email is stored, the prompt replaces
                // the success message and the activity stays open.
                if (user != null && user.O0().endsWith(StringDecoder.decode("", ""))) {
                    if (SettingsStore.getBackupEmail(loginListener.activity).equals("")) {
                        MoreActivity.requestBackupEmail(loginListener.activity);
                        return;
                    }
                }
            }

            ContextMessenger.showMessageWithExtra(new WeakReference<>(loginListener.activity),
                    loginListener.activity.getString(R.string.login_success),
                    loginListener.activity.getString(R.string.login_success));
            if (MoreActivity.getLaunchSource(loginListener.activity) != 0) {
                loginListener.activity.setResult(Activity.RESULT_OK);
                loginListener.activity.finish();
            }
        }

    }
}
