/*
 * Handles the result of a Firebase Storage zip download for one article version. On success it
 * bumps the shared download counter, logs a success event and queues the unzip step on the
 * background executor. On failure it logs the failure and, if retry is set, queues a server
 * download through ServerRetryTask. The fields are copied straight from the constructor arguments
 * so those tasks can read them later.
 */
package com.zaldadex.insight.util;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

import n4.TrackingHelper;

class DownloadCompleteListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    final Context context;
    final int id;
    final int version;
    final File file;
    final boolean retry;
    final String firebasePath;
    final String serverUrl;
    DownloadCompleteListener(Context context, int id, int version, File file, boolean retry, String firebasePath, String serverUrl){
        this.context = context;
        this.id = id;
        this.version = version;
        this.file = file;
        this.retry =retry;
        this.firebasePath = firebasePath;
        this.serverUrl = serverUrl;
    }
    @Override
    public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
        if(task.isSuccessful()){
            InsightUtil.downloadCount.incrementAndGet();
            TrackingHelper.logEvent(context,InsightUtil.class.getSimpleName(),id+"_"+version+"-download-success");
            AppExecutors.background.execute(new AfterDownloadTask(this));
        }else{
            TrackingHelper.logEvent(context,InsightUtil.class.getSimpleName(),id+"_"+version+"-download-failed");
            // The retry task calls the server with its own fallback flag false, so a failed server
            // attempt does not loop back to Firebase.
            if(retry) {
                AppExecutors.background.execute(new ServerRetryTask(this));
            }
        }
    }
}
