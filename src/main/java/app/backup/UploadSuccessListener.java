package app.backup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

class UploadSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final UploadTask uploadTask;
    final String backupPath;

    UploadSuccessListener(UploadTask task, String path) {
        this.uploadTask = task;
        this.backupPath = path;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot res) {
        if (BackupManager.isUploadCompleted(uploadTask.manager)) return;
        BackupManager.setUploadCompleted(uploadTask.manager, true);
        try {

            new PeriodBackupImporter().importFromFile(uploadTask.context, backupPath);


        } catch (BackupException e) {
            e.getMessage();
            uploadTask.listener.onError(e.reason);
            return;
        }
        BackupManager.startDownloadTask(uploadTask.manager, uploadTask.context, uploadTask.listener);
    }
}
