package app.backup2;

import android.content.Context;
import android.os.Vibrator;

import app.text.StringDecoder;

public class VibratorHelper {
    private static VibratorHelper instance;
    private Vibrator vibrator;

    private VibratorHelper() {
    }

    public static synchronized VibratorHelper getInstance() {
        if (instance == null) {
            instance = new VibratorHelper();
        }
        return instance;
    }

    public Vibrator getVibrator(Context context) {
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) context.getSystemService(StringDecoder.decode("", ""));
        }
        return this.vibrator;
    }
}
