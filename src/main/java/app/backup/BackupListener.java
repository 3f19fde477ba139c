package app.backup;

/**
 * Success/error callback used by the internal backup and restore steps.
 */
public interface BackupListener {
    void onSuccess();

    void onError(String error);
}
