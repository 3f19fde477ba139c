package camera.override

import android.hardware.camera2.CaptureRequest
import android.os.Build
import capture.CaptureConfig
import config.Priority

/**
 * Overrides applied to capture request options.
 */
public object CameraOverrides {

    /**
     * Enables the settings override (zoom) on Android 14 (API
     * level 34) and above devices.
     *
     * @param options The builder instance to add the override option to.
     * @param priority The priority of the added option.
     */
    @JvmStatic
    public fun applySettingsOverride(options: CaptureConfig.Builder, priority: Priority.Level) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            options.addOption(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                priority)
        }
    }
}
