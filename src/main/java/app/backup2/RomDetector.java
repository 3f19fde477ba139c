package app.backup2;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Names the phone's system build by its maker (lower case), sent with the ad settings at start.
 */
public class RomDetector {

    private static RomDetector instance;

    public static synchronized RomDetector getInstance() {
        if (instance == null) {
            instance = new RomDetector();
        }
        return instance;
    }

    public String detectRomType(Context context) {
        return Build.MANUFACTURER.toLowerCase(Locale.US);
    }
}
