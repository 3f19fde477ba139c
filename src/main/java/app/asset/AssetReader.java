package app.asset;

import android.content.Context;
import android.util.Patterns;

/** Checks on the addresses the app opens. */
public class AssetReader {

    /** True when the text is a well-formed web address. */
    public static boolean isValidUrl(Context context, String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    // readAsset for app.exercise.ActionRepository: the asset's text, null when it can't be read
    public static String readAsset(android.content.res.AssetManager assets, String path) {
        try (java.io.InputStream in = assets.open(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
