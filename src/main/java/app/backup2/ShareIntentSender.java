package app.backup2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

/**
 * Hands a file the app wrote (an exported backup, a PDF report) to the share sheet, as a
 * content URI of the app's file provider.
 */
public class ShareIntentSender {

    public static void shareFiles(Context context, String path) {
        ArrayList<Uri> uris = FileUtils.getFileUris(context, path);
        if (uris.isEmpty()) {
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type == null ? "*/*" : type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Intent chooser = Intent.createChooser(intent, null);
            if (!(context instanceof android.app.Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
