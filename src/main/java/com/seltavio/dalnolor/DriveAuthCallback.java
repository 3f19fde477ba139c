/*
 * Receives the sign-in result that DriveBackupTask requests after a Drive auth error. Success
 * reruns the restore with the task's activity and both stored values; failure has no effect.
 */
package com.seltavio.dalnolor;

import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;

class DriveAuthCallback implements GoogleSignInHelper.SignInCallback {
    final DriveBackupTask backupTask;

    DriveAuthCallback(DriveBackupTask task) {
        this.backupTask = task;
    }

    @Override
    public void onSuccess() {
        MoreActivity.restoreFromDrive(backupTask.activity, backupTask.firstValue, backupTask.secondValue);
    }

    @Override
    public void onFailure(String error) {
    }
}
