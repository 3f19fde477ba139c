/*
 * Receives the result of one Firebase Storage download of an id and version. Success bumps
 * FileStorage2's shared counter, reports a success key and launches SuccessCallback to unzip the
 * file and record the version. Failure reports a failed key and, only when fallback is true,
 * launches FailureCallback to retry from the server.
 */
package app.coroutines;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

class DownloadListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    final Context context;
    final int itemId, version;
    final File file;
    final boolean fallback;
    /**
     * The Firebase path prefix and the server URL prefix; FailureCallback hands both to
     * downloadPackage so the retry can build its URL.
     */
    final String storagePrefix;
    final String serverPrefix;

    DownloadListener(Context context, int itemId, int version, File file, boolean fallback, String storagePrefix, String serverPrefix) {
        this.context = context;
        this.itemId = itemId;
        this.version = version;
        this.file = file;
        this.fallback = fallback;

        this.storagePrefix = storagePrefix;
        this.serverPrefix = serverPrefix;
    }

    @Override
    public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {

        if (task.isSuccessful()) {
            FileStorage2.getDownloadCounter().incrementAndGet(); //累加计数器
            FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + itemId + "_" + version + "_download_success");
            CoroutinesHelper.Companion.launch(new SuccessCallback(this));
        } else {
            FeedbackMailer.reportStatus(context, "InsightUtil", "id_" + itemId + "_" + version + "_download_failed");
            if (fallback)
                CoroutinesHelper.Companion.launch(new FailureCallback(this));
        }
    }
}
