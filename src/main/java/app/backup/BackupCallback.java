package app.backup;

/**
 * Callbacks for account-level backup / restore operations.
 */
public interface BackupCallback {
    void onSuccess();

    void onError(String error);
}
