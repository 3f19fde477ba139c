package app.backup2;

import android.content.Context;
import android.net.Uri;

import app.common.AppSettings;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * The local backup file: its format version and the backup the app keeps in its data folder.
 * A backup file starts with three ints (a -1 marker, the data version, the active user id)
 * followed by the zipped entries that BackupManager writes.
 */
public class BackupHelper {

    /** Data versions 0 and 1 are the older layout (format 0); 2 is the current one (format 1). */
    public static int toFormatVersion(int dataVersion) {
        return dataVersion >= 2 ? 1 : 0;
    }

    public static int parseVersion(int dataVersion) {
        return toFormatVersion(dataVersion);
    }

    /** The format version of the backup at uri, or -1 when it is no backup this app can read. */
    public static int getVersion(Context context, Uri uri) {
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             ObjectInputStream ois = new ObjectInputStream(is)) {
            ois.readInt();
            int dataVersion = ois.readInt();
            if (dataVersion < 0 || dataVersion > 2) {
                return -1;
            }
            return toFormatVersion(dataVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Writes the kept backup; returns null on success, else the failure result. */
    public String createBackup(Context context) {
        BackupManager manager = new BackupManager();
        String result = manager.createBackup(context, AppSettings.calculator, AppSettings.dao, true);
        if (result != null && manager.isValidPath(result)) {
            return null;
        }
        return result == null ? BackupManager.failureResult : result;
    }
}
