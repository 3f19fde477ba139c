/*
 * Posted to the UI thread by DriveBackupTask. It hides the loading view and starts the auth
 * exception's recovery intent for a result with request code 8888.
 */
package com.seltavio.dalnolor;

import app.drive.DriveAuthException;

class SignInIntentRunnable implements Runnable {
    final DriveBackupTask backupTask;
    final DriveAuthException authException;

    SignInIntentRunnable(DriveBackupTask task, DriveAuthException authException) {
        this.backupTask = task;
        this.authException = authException;
    }

    @Override
    public void run() {
        MoreActivity.dismissLoading(backupTask.activity);
        backupTask.activity.startActivityForResult(authException.getIntent(), 8888);
    }
}
