package reminder;

import app.backup2.CrashLogger;
import app.common.AppState;
import app.text.StringDecoder;

class RetryRunnable implements Runnable {
    final SubscribeListener listener;
    final String token;
    final String payload;

    RetryRunnable(final SubscribeListener listener, final String token, final String payload) {
        this.listener = listener;
        this.token = token;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (AppState.getInstance().showResult) {
            // Each server is tried in turn until one accepts the payload.
            String response = ServerSync.sendRequest(listener.serverSync, listener.context, token, payload,
                    StringDecoder.decode("", ""));
            if (response.equals(StringDecoder.decode("", ""))) {
                CacheManager.getInstance().markSynced(listener.context, token, payload);
                return;
            }
            if (!response.equals(StringDecoder.decode("", ""))) {
                CrashLogger.getInstance().logException(listener.context, new Exception(response));
            }

            response = ServerSync.sendRequest(listener.serverSync, listener.context, token, payload,
                    StringDecoder.decode("", ""));
            if (response.equals(StringDecoder.decode("", ""))) {
                CacheManager.getInstance().markSynced(listener.context, token, payload);
                return;
            }
            if (!response.equals(StringDecoder.decode("", ""))) {
                CrashLogger.getInstance().logException(listener.context, new Exception(response));
            }

            response = ServerSync.sendRequest(listener.serverSync, listener.context, token, payload,
                    StringDecoder.decode("", ""));
            if (response.equals(StringDecoder.decode("", ""))) {
                CacheManager.getInstance().markSynced(listener.context, token, payload);
                return;
            }
            if (!response.equals(StringDecoder.decode("", ""))) {
                CrashLogger.getInstance().logException(listener.context, new Exception(response));
            }
        }
    }
}
