package app.cloud;

import android.app.Activity;
import android.content.Context;

import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.backup.RestoreManager;
import app.support.HttpHelper;
import app.text.StringDecoder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;

/**
 * The signed-in user's cloud backup: whether an account is signed in, the version of the backup
 * stored for it, and its download. The backup lives where BackupManager uploads it.
 */
public class AskConceiveLauncher {

    public interface StatusCallback {
        void onSuccess(String version);

        void onFailure(String msg);
    }

    public interface SignInCallback {
        void onSuccess(String successMessage);

        void onCancel();

        void onError(String errorMessage);
    }

    private static AskConceiveLauncher instance;

    public static synchronized AskConceiveLauncher getInstance() {
        if (instance == null) instance = new AskConceiveLauncher();
        return instance;
    }

    public static AskConceiveLauncher get() {
        return getInstance();
    }

    /** The signed-in account's address, which titles the dialogs about its cloud backup ("" when none). */
    public String text(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null || user.getEmail() == null ? "" : user.getEmail();
    }

    public boolean isLoggedIn(Context context) {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    private StorageReference backupReference() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return null;
        return FirebaseStorage.getInstance().getReference()
                .child(user.H1() + StringDecoder.decode("", "") + BackupManager.backupFileName);
    }

    /** Hands the stored backup's version to the callback, or why there is none. */
    public void queryStatus(Context context, StatusCallback callback) {
        StorageReference ref = backupReference();
        if (ref == null) {
            callback.onFailure(StringDecoder.decode("", ""));
            return;
        }
        ref.n().addOnSuccessListener(metadata -> callback.onSuccess(metadata.w()))
                .addOnFailureListener(e -> callback.onFailure(e.getMessage()));
    }

    /** Downloads the stored backup into the file at path. */
    public void downloadFile(Context context, String path, HttpHelper.HttpCallback callback) {
        StorageReference ref = backupReference();
        if (ref == null) {
            callback.onError(StringDecoder.decode("", ""));
            return;
        }
        ref.getFile(new File(path))
                .addOnSuccessListener(snapshot -> callback.onSuccess(path))
                .addOnFailureListener(e -> callback.onError(e.getMessage()));
    }

    /** Reports whether a cloud account is signed in after the sign-in screen has closed. */
    public void checkSignIn(Activity activity, SignInCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            callback.onSuccess(user.getEmail());
        } else {
            callback.onCancel();
        }
    }

    /** Replaces the local data with the signed-in user's cloud backup. */
    public void restore(Activity activity) {
        RestoreManager.getInstance().restore(activity.getApplicationContext(), false, true, new BackupCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
