/*
 * Retries a failed Firebase download of the listener's id and version from the server, with
 * fallback off so no loop forms.
 */
package app.coroutines;

class FailureCallback implements Runnable {
    final DownloadListener listener;

    FailureCallback(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadListener dl = listener;
        FileStorage2.downloadPackage(dl.context, dl.storagePrefix, dl.serverPrefix, dl.itemId, dl.version, false);
    }
}
