package app.backup2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.common.AppSettings;

/** Writes a backup file for the user to share, off the main thread. */
public class ExportFileHelper {

    /** Sends what to the handler when done, with the written file's path (or the failure result) as obj. */
    public static void exportInBackground(final Activity activity, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new BackupManager().createLocalBackup(activity, AppSettings.DateMath,
                        AppSettings.NoteRepository, FileUtils.getExternalDataDir(activity), false);
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
