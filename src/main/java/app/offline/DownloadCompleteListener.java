package app.offline;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

class DownloadCompleteListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    final DownloadTask download;
    final File file;

    DownloadCompleteListener(DownloadTask download, File file) {
        this.download = download;
        this.file = file;
    }

    @Override
    public void onComplete(@NonNull Task<FileDownloadTask.TaskSnapshot> task) {
        if (task.isSuccessful()) {
            if (!CacheManager.isDownloading()) {
                 CacheManager.setDownloading(true);
                CacheManager.finishDownload(download.context, file, download.list, download.item);
            }
        }
    }
}
