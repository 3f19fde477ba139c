/*
 * Runs on a background executor once a Firebase download succeeds, and hands the listener's
 * context, zip file, id and version to InsightUtil.afterDownload.
 */
package com.zaldadex.insight.util;

class AfterDownloadTask implements Runnable {
    final DownloadCompleteListener completeListener;
    AfterDownloadTask(DownloadCompleteListener completeListener){
        this.completeListener = completeListener;
    }
    @Override
    public void run() {
        InsightUtil.afterDownload(completeListener.context,completeListener.file,completeListener.id,completeListener.version);
    }
}
