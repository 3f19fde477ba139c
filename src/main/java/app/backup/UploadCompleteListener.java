package app.backup;

import app.text.StringDecoder;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;

class UploadCompleteListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    final UploadTask uploadTask;
    final String backupPath;

    UploadCompleteListener(UploadTask task, String path) {
        this.uploadTask = task;
        this.backupPath = path;
    }

    @Override
    public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
        if (BackupManager.isUploadCompleted(uploadTask.manager)) return;
        BackupManager.setUploadCompleted(uploadTask.manager, true);
        if (task.isSuccessful()) {
            if (task.getException() == null && task.getResult() != null) {
                try {
                    new PeriodBackupImporter().importFromFile(uploadTask.context, backupPath);

                } catch (BackupException e) {
                    e.getMessage();
                    uploadTask.listener.onError(e.reason);
                    return;
                }
                BackupManager.startDownloadTask(uploadTask.manager, uploadTask.context, uploadTask.listener);
            } else {
                uploadTask.listener.onError(StringDecoder.decode("", ""));
            }
        } else {
            String err = (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage()))
                    ? task.getException().getMessage() : "";
            uploadTask.listener.onError(StringDecoder.decode("", "") + err);
        }
    }
}
