package app.backup;

import app.common.AppSettings;
import app.common.SettingsStore;
import app.log.CrashReporter;
import app.text.StringDecoder;
import app.backup2.FileUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.k_2;

import java.io.File;

/**
 * Account-level backup manager.
 *
 * On startBackup():
 *   1. Fetch remote version first  (no local export)
 *   2. Compare remote with local SavedAccount
 *      - same or remote empty -> local export then upload
 *      - different -> download and import the remote backup, then local export and upload
 */
public class BackupManager {

    private static BackupManager instance;

    public static synchronized BackupManager getInstance() {
        if (instance == null) instance = new BackupManager();
        return instance;
    }

    private boolean running = false;
    private boolean completed = false;
    private boolean uploadCompleted = false;
    private boolean downloadCompleted = false;

    /** Name of the backup object inside the user's storage folder. */
    public static final String backupFileName = StringDecoder.decode("", "");
    public static final String backupDirName = StringDecoder.decode("", "");

    private String getUserBackupPath() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            return user.H1() + StringDecoder.decode("", "") + backupFileName;
        }
        return "";
    }

    private StorageReference createStorageReference() {
        try {
            return FirebaseStorage.getInstance().getReference().child(getUserBackupPath());
        } catch (Exception e) {
            try {
                return FirebaseStorage.getInstance().getReference().child(getUserBackupPath());
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public void startBackup(Context context, BackupCallback callback) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            callback.onError(StringDecoder.decode("", ""));
            return;
        }
        if (running) {
            callback.onError(StringDecoder.decode("", ""));
            return;
        }
        running = true;
        completed = false;
        uploadCompleted = false;
        downloadCompleted = false;

        // Step 0: fetch remote version
        checkRemoteVersion(context, new BackupListener() {
            @Override
            public void onSuccess() {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                callback.onSuccess();
                running = false;
            }

            @Override
            public void onError(String error) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
                callback.onError(error);
                running = false;
            }
        });
    }

    // ===================== Compare remote version =====================
    private void checkRemoteVersion(Context context, BackupListener listener) {
        String path = getUserBackupPath();
        if (TextUtils.isEmpty(path)) {
            if (listener != null)
                listener.onError(StringDecoder.decode("", ""));
            return;
        }
        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.p(10000L);
        storage.q(10000L);
        storage.r(10000L);
        storage.getReference().child(path).n()
                .addOnSuccessListener(new OnSuccessListener<k_2>() {
                    @Override
                    public void onSuccess(k_2 metadata) {
                        if (completed) return;
                        completed = true;
                        if (metadata != null) {
                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + metadata.w());
                            String remoteVer = metadata.w();
                            if (remoteVer != null && remoteVer.equals(SettingsStore.getSavedAccount(context))) {
                                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                startDownload(context, listener);
                            } else {
                                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                startUpload(context, listener);
                            }
                        } else {
                            if (listener != null)
                                listener.onError(StringDecoder.decode("", ""));
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (completed) return;
                        completed = true;
                        if (e.getMessage().contains(StringDecoder.decode("", ""))) {
                            startDownload(context, listener);
                        } else {
                            if (listener != null)
                                listener.onError(StringDecoder.decode("", "") + e.getMessage());
                        }
                        e.printStackTrace();
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<k_2>() {
                    @Override
                    public void onComplete(Task<k_2> task) {
                        if (completed) return;
                        completed = true;
                        if (task.isSuccessful()) {
                            Exception ex = task.getException();
                            if (ex != null) {
                                ex.printStackTrace();
                                if (ex.getMessage().contains(StringDecoder.decode("", ""))) {
                                    startDownload(context, listener);
                                } else {
                                    if (listener != null)
                                        listener.onError(StringDecoder.decode("", "") + ex.getMessage());
                                }
                            } else {
                                k_2 res = task.getResult();
                                if (res != null) {
                                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + res.w());
                                    String remoteVer = res.w();
                                    if (remoteVer != null && remoteVer.equals(SettingsStore.getSavedAccount(context))) {
                                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                        startDownload(context, listener);
                                    } else {
                                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                        startUpload(context, listener);
                                    }
                                } else {
                                    if (listener != null)
                                        listener.onError(StringDecoder.decode("", ""));
                                }
                            }
                        }
                    }
                });
    }

    // ===================== Remote path (fetch remote backup, import, then export + upload) =====================
    private void startUpload(Context context, BackupListener listener) {
        CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", ""));

        new Thread(new UploadTask(this, context, listener)).start();
    }

    // Exports a local backup file, uploads it and stores the returned metadata value locally.
    private void startDownload(Context context, BackupListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                app.backup2.BackupManager exporter = new app.backup2.BackupManager();
                String rd = exporter.createLocalBackup(context, AppSettings.BACKUP_KEY, AppSettings.BACKUP_NAME, FileUtils.getExternalBackupDir(context), false);
                boolean success = rd != null
                        && !rd.equals(StringDecoder.decode("", ""))
                        && !rd.equals(StringDecoder.decode("", ""))
                        && !rd.equals(StringDecoder.decode("", ""))
                        && !rd.equals(StringDecoder.decode("", ""));
                Log.e(StringDecoder.decode("", ""), rd);
                if (!success) {
                    listener.onError(StringDecoder.decode("", "") + rd);
                    return;
                }
                final File file = new File(rd);
                Uri fileUri = Uri.fromFile(file);
                StorageReference sr = getStorageReference(BackupManager.this);

                if (sr != null) {
                    sr.putFile(fileUri)
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    if (downloadCompleted) return;
                                    downloadCompleted = true;
                                    listener.onError(e.getMessage());
                                    if (file.exists()) file.delete();
                                }
                            })
                            .addOnSuccessListener(new OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
                                    if (downloadCompleted) return;
                                    downloadCompleted = true;
                                    if (taskSnapshot.getTask().isSuccessful()) {
                                        String metaText = taskSnapshot.d().w();
                                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + metaText);
                                        SettingsStore.saveStartTimeText(context, metaText);
                                        listener.onSuccess();
                                    } else {
                                        listener.onError(StringDecoder.decode("", ""));
                                    }
                                    if (file.exists()) file.delete();
                                }
                            })
                            .addOnCompleteListener(new OnCompleteListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
                                @Override
                                public void onComplete(Task<com.google.firebase.storage.UploadTask.TaskSnapshot> task) {
                                    if (downloadCompleted) return;
                                    downloadCompleted = true;
                                    if (task.isSuccessful()) {
                                        if (task.getException() == null && task.getResult() != null) {
                                            String metaText = task.getResult().d().w();
                                            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + metaText);
                                            SettingsStore.saveStartTimeText(context, metaText);
                                            listener.onSuccess();
                                        } else {
                                            listener.onError(StringDecoder.decode("", ""));
                                        }
                                    } else {
                                        String err = (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage()))
                                                ? task.getException().getMessage() : "";
                                        listener.onError(StringDecoder.decode("", "") + err);
                                    }
                                    if (file.exists()) file.delete();
                                }
                            });
                } else {
                    uploadCompleted = true;
                    listener.onError(StringDecoder.decode("", ""));
                }
            }
        }).start();
    }

    static void setRunning(BackupManager bm, boolean v) {
        bm.running = v;
    }

    static boolean isCompleted(BackupManager bm) {
        return bm.completed;
    }

    static void setCompleted(BackupManager bm, boolean v) {
        bm.completed = v;
    }

    static boolean isUploadCompleted(BackupManager bm) {
        return bm.uploadCompleted;
    }

    static void setUploadCompleted(BackupManager bm, boolean v) {
        bm.uploadCompleted = v;
    }

    static boolean isDownloadCompleted(BackupManager bm) {
        return bm.downloadCompleted;
    }

    static void setDownloadCompleted(BackupManager bm, boolean v) {
        bm.downloadCompleted = v;
    }

    static StorageReference getStorageReference(BackupManager bm) {
        return bm.createStorageReference();
    }

    static void startUploadTask(BackupManager bm, Context ctx, BackupListener l) {
        bm.startUpload(ctx, l);
    }

    static void startDownloadTask(BackupManager bm, Context ctx, BackupListener l) {
        bm.startDownload(ctx, l);
    }
}
