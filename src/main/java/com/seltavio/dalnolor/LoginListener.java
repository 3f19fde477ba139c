/*
 * Receives the outcome of a login and keeps the request's parameters for the UI-thread runnables
 * it posts. On success it updates the stored login state, sets the sync time to 0 and posts
 * LoginSuccessRunnable. On error it saves the message to the crash log and posts
 * AuthMessageRunnable; a failure while doing so is only printed.
 */
package com.seltavio.dalnolor;

import app.backup.BackupCallback;
import app.common.AppSettings;
import app.log.CrashReporter;

class LoginListener implements BackupCallback {
    final MoreActivity activity;
    final boolean switchFlag;
    final String method;
    final boolean verifyAccount;
    final String email;

    LoginListener(MoreActivity activity, boolean switchFlag, String method,
                  boolean verifyAccount, String email) {
        this.activity = activity;
        this.switchFlag = switchFlag;
        this.method = method;
        this.verifyAccount = verifyAccount;
        this.email = email;
    }

    @Override
    public void onSuccess() {
        AppSettings.updateLoginState(activity);
        AppSettings.setSyncTime(activity, 0L);
        activity.runOnUiThread(new LoginSuccessRunnable(this));
    }

    @Override
    public void onError(String message) {
        try {
            CrashReporter.getInstance().saveLog(activity, message);
            activity.runOnUiThread(new AuthMessageRunnable(this, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
