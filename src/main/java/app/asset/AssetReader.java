package app.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Checks on the addresses the app opens. */
public class AssetReader {

    /** True when the text is a well-formed web address. */
    public static boolean isValidUrl(Context context, String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    // readAsset for app.exercise.ActionRepository, read for app.coroutines.FileStorage2
    /** The asset's text, or null when it can't be read. */
    public static String readAsset(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's text. */
    public static String read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
