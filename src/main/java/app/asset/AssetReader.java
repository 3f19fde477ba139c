package app.asset;

import android.content.Context;
import android.util.Patterns;

/** Checks on the addresses the app opens. */
public class AssetReader {

    /** True when the text is a well-formed web address. */
    public static boolean isValidUrl(Context context, String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

}
