/*
 * Starts activities for links. Each convenience method forwards to openLink, which builds a view
 * intent from the URL unless an intent is given. It can restrict the intent to one package and add
 * extras before launching it. Failures are logged and returned as false rather than thrown.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class IntentUtils {

    public static boolean openIntent(Intent intent, Context context) {
        return openLink(null, null, intent, null, context);
    }

    public static boolean openUrl(String url, Context context) {
        return openLink(url, null, null, null, context);
    }

    public static boolean openUrlInPackage(String url, String pkg, Context context) {
        return openLink(url, pkg, null, null, context);
    }

    public static boolean openLink(String url, String pkg, Intent intent, Bundle extras, Context context) {
        try {
            // A supplied intent takes precedence over the url and is modified in place, so the
            // caller's object gains the flags, package and extras.
            Intent localIntent = intent == null? new Intent(Intent.ACTION_VIEW, Uri.parse(url)): intent;
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if(pkg != null) {
                localIntent.setPackage(pkg);
            }

            if(extras != null) {
                localIntent.putExtras(extras);
            }

            context.startActivity(localIntent);
            return true;
        } catch (Throwable th) {
            Logger.log("IntentUtils: Unable to open link - " + th.getMessage());
            return false;
        }
    }

    public static boolean openLinkWithExtras(String url, String pkg, Bundle extras, Context context) {
        return openLink(url, pkg, null, extras, context);
    }


}
