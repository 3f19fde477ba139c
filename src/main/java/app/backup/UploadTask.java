package app.backup;

import app.text.StringDecoder;
import app.backup2.FileUtils;

import android.content.Context;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;

import java.io.File;

class UploadTask implements Runnable {
    final BackupManager manager;
    final Context context;
    final BackupListener listener;

    UploadTask(BackupManager manager, Context context, BackupListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        String backupPath = FileUtils.getExternalBackupDir(context) + StringDecoder.decode("", "");
        StorageReference sr = BackupManager.getStorageReference(manager);

        if (sr != null) {
            FileDownloadTask task = sr.getFile(new File(backupPath));
            task.addOnFailureListener(new UploadFailureListener(this));

            task.addOnSuccessListener(new UploadSuccessListener(this, backupPath)).addOnCompleteListener(new UploadCompleteListener(this, backupPath));
        } else {
            BackupManager.setUploadCompleted(manager, true);
            listener.onError(StringDecoder.decode("", ""));
        }
    }
}
