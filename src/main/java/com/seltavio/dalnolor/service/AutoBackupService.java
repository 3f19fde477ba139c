/*
 * Runs one automatic backup each time the service is started, then stops itself. onStartCommand
 * hands off to startBackup, which picks a path from stored settings. It bails out when no stored
 * version exists, runs a BackupManager backup when the auth check returns a user, or, before
 * Android 11 and with storage permission, runs a local backup on a worker thread. Apart from the
 * Android 11 early return, the paths end by posting message 0 to the handler. The handler stores
 * the ScreenUtils pause state and calls stopSelf, so it is the shared shutdown point.
 */
package com.seltavio.dalnolor.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;

import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.backup2.ContextMessenger;
import app.backup2.CrashLogger;
import app.backup2.PermissionHelper;
import app.base2.BaseService;
import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;
import app.log.CrashReporter;
import app.service.ScreenUtils;
import app.text.StringDecoder;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class AutoBackupService extends BaseService {

    private final String tag= StringDecoder.decode("","");
    private final Handler handler;
    private final int mode= 0;{
        // Built in an instance initializer, so the handler binds to the thread that constructs the
        // service, which is the main thread. Message 0 is the only code it handles; the callbacks,
        // catch blocks and worker thread all use it to stop the service.
        handler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("",""));
                    // Writes ScreenUtils' result for this service into the shared AppState flag
                    // before stopSelf ends the service.
                    AppState.getInstance().isPaused = ScreenUtils.getInstance().isPaused(AutoBackupService.this);
                    AutoBackupService.this.stopSelf();
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(tag,StringDecoder.decode("",""));
        startBackup();
        // startBackup may return before the work is done; the local backup finishes on its own
        // thread and stops the service through the handler.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Synchronized on the service instance, so overlapping calls to startBackup run one after
     * another.
     */
    private synchronized void startBackup() {
        int version = AppSettings.getPreferences(this)
                .getInt(StringDecoder.decode("",""),-1);
        // -1 is the default returned when the key is absent, so a missing setting stops the
        // service without attempting any backup.
        if(version == -1){
            handler.sendEmptyMessage(0);
            return;
        }

        if (SettingsStore.isCachedAlertOn(this)) {
            ContextMessenger.showMessageWithExtra(new WeakReference<Context>(this), StringDecoder.decode("", ""), "");
        }

        // Any exception from the auth lookup leaves isLoggedIn false, so the code falls through to
        // the local backup path instead of failing.
        boolean isLoggedIn = false;
        try {
            isLoggedIn = FirebaseAuth.getInstance().e() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLoggedIn) {
            try{
                CrashReporter.getInstance().saveLog(this, StringDecoder.decode("",""));
                BackupManager.getInstance().startBackup(AutoBackupService.this, new BackupCallback() {
                    @Override
                    public void onError(String message) {
                        // Only errors whose lowercased message contains the given substring turn
                        // the mode flag on; every error, matched or not, still posts the stop
                        // message.
                        if (message.toLowerCase().contains(StringDecoder.decode("", ""))) {
                            Log.e(StringDecoder.decode("", ""), message);
                            SettingsStore.saveModeEnabled(AutoBackupService.this, true);
                        }
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onSuccess() {
                        // On success the last-backup time is refreshed, the failure time is reset
                        // to 0 and the pending flag is cleared, all before stopping.
                        AppSettings.updateLastBackupTime(AutoBackupService.this);
                        AppSettings.setBackupFailTime(AutoBackupService.this, 0L);
                        AppSettings.setBackupPending(AutoBackupService.this, false);
                        handler.sendEmptyMessage(0);
                    }
                });
            }catch (Exception | Error e){
                CrashLogger.getInstance().logException(this, e);
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            }
            // Logged-in users never reach the local backup path below, whatever the outcome of the
            // cloud backup.
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //disable from Android 11
            return;
        }

        if(!PermissionHelper.hasStoragePermission(this)){
            // The notify flag is set only while isHintShown is false; in both cases the run ends
            // without a backup.
            if (!SettingsStore.isHintShown(this)) {
                SettingsStore.saveNotifyEnabled(this, true);
            }
            handler.sendEmptyMessage(0);
            return;
        }

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // createBackup is called synchronously on this new thread and its
                            // result string is used right away, which keeps file work off the main
                            // thread.
                            String result= new app.backup2.BackupManager().createBackup(AutoBackupService.this, AppSettings.calculator, AppSettings.database, true);
                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")+result);
                            if (result.endsWith(StringDecoder.decode("", ""))) {
                                AppSettings.setBackupPending(AutoBackupService.this, false);
                            }else{
                                AppSettings.setBackupPending(AutoBackupService.this, false);
                            }
                            handler.sendEmptyMessage(0);
                        }catch (Exception | Error e){
                            CrashLogger.getInstance().logException(AutoBackupService.this, e);
                            handler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }
}
