/*
 * Passes a finished Firebase download's zip, id and version to FileStorage2.notifyDownloaded for
 * unzipping and saving.
 */
package app.coroutines;

class SuccessCallback implements Runnable {
    final DownloadListener listener;

    SuccessCallback(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadListener dl = listener;
        FileStorage2.notifyDownloaded(dl.context, dl.file, dl.itemId, dl.version);
    }
}
