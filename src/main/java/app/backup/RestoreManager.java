package app.backup;

import app.text.StringDecoder;
import app.backup2.FileUtils;
import app.common.SettingsStore;
import app.support.HttpHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.cloud.AskConceiveLauncher;

import java.io.File;

/**
 * Account-level restore manager.
 * Queries the remote backup version and, when it differs from the local one,
 * downloads the backup file and imports it via {@link PeriodBackupImporter}.
 */
public class RestoreManager {

    private static RestoreManager instance;

    public static synchronized RestoreManager getInstance() {
        if (instance == null) instance = new RestoreManager();
        return instance;
    }

    private boolean running = false;
    private boolean fetchCompleted = false;
    private boolean extractCompleted = false;
    private boolean delegated = false;

    public void restore(Context context, boolean reportMarkerAsError, boolean downloadIfDifferent, BackupCallback listener) {
        if (!AskConceiveLauncher.getInstance().isLoggedIn(context)) {
            listener.onError(StringDecoder.decode("", ""));
            return;
        }
        if (this.running) {
            listener.onError(StringDecoder.decode("", ""));
            return;
        }
        this.running = true;
        this.fetchCompleted = false;
        this.extractCompleted = false;
        this.delegated = false;

        queryBackupVersion(context, reportMarkerAsError, downloadIfDifferent, new BackupListener() {
            @Override
            public void onSuccess() {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                listener.onSuccess();
                running = false;
            }

            @Override
            public void onError(String error) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
                listener.onError(error);
                running = false;
            }
        });
    }

    private void queryBackupVersion(Context context, boolean reportMarkerAsError, boolean downloadIfDifferent, BackupListener listener) {
        // 数据同步
        AskConceiveLauncher.getInstance().queryStatus(context, new AskConceiveLauncher.StatusCallback() {
            @Override
            public void onSuccess(String timeShift) {
                if (!TextUtils.isEmpty(timeShift)) {
                    if (timeShift.equals(StringDecoder.decode("", ""))) {
                        if (reportMarkerAsError) {
                            if (listener != null) {
                                listener.onError(StringDecoder.decode("", ""));
                            }
                            return;
                        } else {
                            listener.onSuccess();
                            return;
                        }
                    }
                    if (timeShift.contains(StringDecoder.decode("", ""))) {
                        if (listener != null) {
                            listener.onError(StringDecoder.decode("", ""));
                        }
                    } else {
                        String savedVer = SettingsStore.getSavedAccount(context);
                        if (timeShift.equals(savedVer)) {
                            listener.onSuccess();
                            return;
                        } else {
                            if (downloadIfDifferent) {
                                restoreAfterCheck(RestoreManager.this, context, listener);
                                return;
                            } else {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                                return;
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(StringDecoder.decode("", ""));
                    }

                    return;
                }
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onError(StringDecoder.decode("", ""));
                }
            }
        });
    }

    static void restoreAfterCheck(RestoreManager manager, Context context, BackupListener listener) {
        manager.startDownload(context, listener);
    }

    static void setRunning(RestoreManager restoreManager, boolean v) {
        restoreManager.running = v;
    }

    private void startDownload(Context context, BackupListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String statusPath = FileUtils.getExternalBackupDir(context)
                        + File.separator + StringDecoder.decode("", "");
                AskConceiveLauncher.getInstance().downloadFile(context, statusPath, new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            new PeriodBackupImporter().importFromFile(context, statusPath);
                            listener.onSuccess();
                        } catch (BackupException e) {
                            e.getMessage();
                            listener.onError(e.reason);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The download reported an error, so nothing is imported.
                        listener.onError(error);
                    }
                });
            }
        }).start();
    }
}
