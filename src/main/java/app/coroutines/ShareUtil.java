/*
 * Turns a file path into a shareable Uri and provides the app's "Share" directory. From Android N
 * onward, the Uri comes from FileProvider, using the authority stored in InsightPrefs; older
 * versions use a plain file Uri.
 */
package app.coroutines;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class ShareUtil {

    /**
     * Returns a list with one Uri, or an empty list when the file does not exist or when any
     * exception occurs. FileProvider throws IllegalArgumentException for an unknown authority or a
     * file outside its configured paths.
     */
    public static ArrayList<Uri> getFileUris(Context context, String path) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        try {
            File file = new File(path);
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Context storageContext = context.createDeviceProtectedStorageContext();
                    // The authority is read from the preferences of the original context
                    String authority = InsightPrefs.getInstance().getFileProvider(context);
                    Uri uri = FileProvider.getUriForFile(storageContext, authority, file);
                    arrayList.add(uri);
                } else {
                    arrayList.add(Uri.fromFile(file));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Creates the "Share" folder under the app's external files directory if needed; mkdirs
     * results are not checked, and the path is returned either way.
     */
    public static String getShareDirectory(Context context) {
        File file = context.getExternalFilesDir("Share");
        if (!file.exists()) {
            file.mkdirs();
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath();
    }
}
