/*
 * Handles WebView SSL errors against a stored certificate. The load continues only when
 * CertUtils.verify accepts the error for the certificate from CertStore, and it is cancelled
 * otherwise.
 */
package app.ads;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import md.CertData;
import md.CertUtils;

public abstract class SslWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        CertData certData = CertStore.get();
        // With no stored certificate data the error cannot be checked, so the load is cancelled.
        if (certData == null) {
            Logger.log("MyTargetWebViewClient: can't verify ssl Error – certData is null");
            handler.cancel();
            return;
        }

        if (CertUtils.verify(sslError, certData.cert)) {
            handler.proceed();
            return;
        }

        Logger.log("MyTargetWebViewClient: ssl error not verified");
        handler.cancel();
    }
}
