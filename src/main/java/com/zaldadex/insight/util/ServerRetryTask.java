/*
 * Runs on the background executor after a failed Firebase download and tries the HTTP server for
 * the same id and version, with no Firebase fallback.
 */
package com.zaldadex.insight.util;

class ServerRetryTask implements Runnable {
    final DownloadCompleteListener completeListener;
    ServerRetryTask(DownloadCompleteListener completeListener){
        this.completeListener = completeListener;
    }
    @Override
    public void run() {
        InsightUtil.downloadFromServer(completeListener.context,completeListener.firebasePath,completeListener.serverUrl,completeListener.id,completeListener.version,false);
    }
}
