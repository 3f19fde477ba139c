/*
 * Downloads a file through the Drive file API to a fixed path under the external data directory,
 * imports it as backup data, and reports the outcome to MoreActivity's handler. The report is a
 * Message with what 24 and an arg1 status. Import errors map BackupException reasons to separate
 * codes. File and other errors send 7 with a decoded text. A Drive auth error stores an empty
 * string, restarts sign-in through DriveAuthCallback when both values are non-empty, and opens the
 * exception's recovery intent through SignInIntentRunnable when it has one.
 */
package com.seltavio.dalnolor;

import android.os.Message;

import app.backup.BackupException;
import app.backup.PeriodBackupImporter;
import app.backup2.CrashLogger;
import app.backup2.FileUtils;
import app.drive.DriveService;
import app.common.SettingsStore;
import app.drive.DriveApiException;
import app.drive.DriveAuthException;
import app.text.StringDecoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class DriveBackupTask implements Runnable {
    final MoreActivity activity;
    final String firstValue;
    final String secondValue;

    DriveBackupTask(MoreActivity activity, String firstValue, String secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        // msg is assigned inside the try, so each catch obtains a new Message instead of reading
        // one that may never have been assigned.
        Message msg;
        try {
            msg = Message.obtain();
            msg.what = 24;
            // arg1 stays 1 only when the download and the import both complete; the import catches
            // below overwrite it.
            msg.arg1 = 1;
            String path = FileUtils.getExternalDataDir(activity) + StringDecoder.decode("", "");
            FileOutputStream ou = new FileOutputStream(path);
            try {
                DriveService googleDriveService = DriveService.getInstance(activity);
                googleDriveService.getFileApi().download(firstValue, secondValue).writeTo(ou);
            } finally {
                // Closing in finally releases the file even when the download throws, before the
                // outer catches report the error.
                ou.close();
            }
            // Exceptions from the import are handled here and do not reach the outer catches, so
            // once the download has succeeded this msg is sent with its final arg1.
            try {
                PeriodBackupImporter dataBackupHelper = new PeriodBackupImporter();
                dataBackupHelper.importFromFile(activity, path);
            } catch (BackupException e) {
                e.printStackTrace();
                // Each recognised reason selects its own code (6, 8, 11, 9 or 15) without a crash
                // log. Any other reason is logged and reported as 2, the same as a non-backup
                // exception.
                if (e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 6;
                } else if (e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 8;
                } else if (e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 11;
                } else if (e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 9;
                } else if (e.reason.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 15;
                } else {
                    CrashLogger.getInstance().logException(activity, e);
                    msg.arg1 = 2;
                }
            } catch (Exception e) {
                CrashLogger.getInstance().logException(activity, e);
                e.printStackTrace();
                msg.arg1 = 2;
            }
            MoreActivity.getHandler(activity).sendMessage(msg);
        } catch (DriveApiException e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 24;
            msg.arg1 = 19;
            MoreActivity.getHandler(activity).sendMessage(msg);
        } catch (DriveAuthException e) {
            SettingsStore.saveCityText(activity, "");
            // Sign-in is retried only when both values are non-null and non-empty, because
            // DriveAuthCallback reruns the restore with exactly these values.
            if (firstValue != null && !firstValue.equals("")
                    && secondValue != null && !secondValue.equals("")) {
                MoreActivity.getSignInHelper(activity).signIn(new DriveAuthCallback(this));
            }
            // This branch runs even after a sign-in was started above. A recovery intent is opened
            // on the UI thread; without one, status 7 is sent and the exception is logged.
            if (e.getIntent() != null) {
                activity.runOnUiThread(new SignInIntentRunnable(this, e));
            } else {
                msg = Message.obtain();
                msg.what = 24;
                msg.arg1 = 7;
                msg.obj = StringDecoder.decode("", "");
                MoreActivity.getHandler(activity).sendMessage(msg);
                CrashLogger.getInstance().logException(activity, e);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 24;
            msg.arg1 = 7;
            msg.obj = StringDecoder.decode("", "");
            MoreActivity.getHandler(activity).sendMessage(msg);
            CrashLogger.getInstance().logException(activity, e);
        } catch (IOException e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 24;
            msg.arg1 = 7;
            msg.obj = StringDecoder.decode("", "");
            MoreActivity.getHandler(activity).sendMessage(msg);
            CrashLogger.getInstance().logException(activity, e);
        } catch (SecurityException e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 24;
            msg.arg1 = 7;
            msg.obj = StringDecoder.decode("", "");
            MoreActivity.getHandler(activity).sendMessage(msg);
            CrashLogger.getInstance().logException(activity, e);
        } catch (Exception e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 24;
            msg.arg1 = 7;
            msg.obj = StringDecoder.decode("", "");
            MoreActivity.getHandler(activity).sendMessage(msg);
            CrashLogger.getInstance().logException(activity, e);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            msg = Message.obtain();
            msg.what = 24;
            msg.arg1 = 7;
            msg.obj = StringDecoder.decode("", "");
            MoreActivity.getHandler(activity).sendMessage(msg);
            CrashLogger.getInstance().logException(activity, e);
        }
    }
}
