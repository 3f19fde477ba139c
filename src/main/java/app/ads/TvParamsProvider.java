package app.ads;

import config.IntentHelper;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Добавляет параметр isc=1, если устройство в режиме автомобиля
 */
public class TvParamsProvider extends ParamsProviderBase {

    /**
     * Returns true if the device is in car UI mode.
     */
    public static boolean isTvMode(Context context) {
        final UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UI mode service counts as "not car mode".
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    public Map<String, String> buildParams(@NonNull IntentHelper intentHelper, @NonNull Context context) {
        // A new map on each call; empty unless the device is in car mode.
        Map<String, String> params = new HashMap<>();
        if (isTvMode(context)) {
            params.put("isc", "1");
        }

        return params;
    }
}
