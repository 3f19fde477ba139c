package app.backup;

import app.text.StringDecoder;

import com.google.android.gms.tasks.OnFailureListener;

class UploadFailureListener implements OnFailureListener {
    final UploadTask uploadTask;

    UploadFailureListener(UploadTask task) {
        this.uploadTask = task;
    }

    @Override
    public void onFailure(Exception e) {
        if (BackupManager.isUploadCompleted(uploadTask.manager)) return;
        BackupManager.setUploadCompleted(uploadTask.manager, true);
        uploadTask.listener.onError(StringDecoder.decode("", "") + (e != null ? e.getMessage() : ""));
    }
}
