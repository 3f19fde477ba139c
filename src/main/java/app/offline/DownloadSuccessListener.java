package app.offline;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

class DownloadSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    final DownloadTask download;
    final File file;

    DownloadSuccessListener(DownloadTask download, File file) {
        this.download = download;
        this.file = file;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
        if (!CacheManager.isDownloading()) {
            CacheManager.setDownloading(true);
            CacheManager.finishDownload(download.context, file, download.list, download.item);
        }
    }
}
