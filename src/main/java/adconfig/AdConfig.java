package adconfig;

import audio.AudioListener;

/** Process-wide options of the ad code, set once as the app starts. */
public class AdConfig {
    private static boolean logEnabled = false;
    private static AudioListener audioListener;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /** Told when an ad starts or stops playing sound. */
    public static void setAudioListener(AudioListener listener) {
        audioListener = listener;
    }
}
