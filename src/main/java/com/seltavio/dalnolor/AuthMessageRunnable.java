/*
 * Runs on the UI thread after a login error reported through LoginListener.onError. It closes any
 * showing progress dialog, then sorts the message by two decoded markers: one leads to an account
 * reset and view refresh, and the other leads to a login-failed dialog built from the listener's
 * stored parameters.
 */
package com.seltavio.dalnolor;

import android.util.Log;

import app.text.StringDecoder;

class AuthMessageRunnable implements Runnable {
    final LoginListener loginListener;
    final String message;

    AuthMessageRunnable(LoginListener loginListener, String message) {
        this.loginListener = loginListener;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (MoreActivity.getProgressDialog(loginListener.activity)!=null && MoreActivity.getProgressDialog(loginListener.activity).isShowing()) {
                MoreActivity.getProgressDialog(loginListener.activity).dismiss();
            }
            // The first marker is matched against the lowercased message and the second against
            // the message as given. A message containing neither gets the failure dialog; one
            // containing only the second gets no action.
            if (message.toLowerCase().contains(StringDecoder.decode("", ""))) {
                Log.e(loginListener.activity.tag, message);
                MoreActivity.resetAccount(loginListener.activity);
                MoreActivity.refreshAccountView(loginListener.activity);
            } else if (!message.contains(StringDecoder.decode("", ""))) {
                MoreActivity.showLoginFailedDialog(loginListener.activity, loginListener.verifyAccount, loginListener.email, loginListener.switchFlag, loginListener.method);
            }
        } catch (Exception e) {
            Log.e("AuthMessageRunnable", "Failed to handle login message", e);
        }
    }
}
