package util;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import app.backup2.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Mailing a file the app wrote: the mail is built by the caller from the file's shareable URIs. */
public class AppUtils {

    public static void sendFeedbackEmail(Context context, String path, Function1<ArrayList<Uri>, Unit> send) {
        send.invoke(FileUtils.getFileUris(context, path));
    }
}
