package app.backup2;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Unlocking the PIN screen with a fingerprint: whether the device has one enrolled, and one
 * authentication at a time, which the PIN screen starts and its dialogs cancel.
 */
public class FingerprintHelper {

    public interface FingerprintCallback {
        void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onError(int errorCode, CharSequence errString);

        void onFailed();

        void onHelp();
    }

    private static CancellationSignal cancellationSignal;

    public static boolean hasFingerprintEnrolled(Context context) {
        try {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void startFingerprintAuth(Context context, final FingerprintCallback callback) {
        cancelFingerprintAuth();
        cancellationSignal = new CancellationSignal();
        FingerprintManagerCompat.from(context).authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        cancellationSignal = null;
                        callback.onSucceeded(result);
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        cancellationSignal = null;
                        callback.onError(errMsgId, errString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onFailed();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        callback.onHelp();
                    }
                }, null);
    }

    public static void cancelFingerprintAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
