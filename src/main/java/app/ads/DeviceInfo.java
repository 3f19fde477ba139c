/*
 * Immutable snapshot of platform, OS and hardware details read from android.os.Build. It also
 * holds fixed SDK version fields and three caller-supplied identifiers.
 */
package app.ads;

import androidx.annotation.NonNull;

public final class DeviceInfo {
    public final String platform;
    public final String osVersion;
    public final String device;
    public final String model;
    public final String manufacturer;
    public final String sdkVersion;
    public final int sdkVersionCode;

    public final String userId;
    public final String sessionId;
    public final String appId;


    /**
     * The profileId argument is stored in appId. Build values are read once, when the object is
     * created.
     */
    public DeviceInfo(@NonNull String userId, @NonNull String sessionId, @NonNull String profileId) {
        this.platform = "Android";
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.device = android.os.Build.DEVICE;
        this.model = android.os.Build.MODEL;
        this.manufacturer = android.os.Build.MANUFACTURER;
        this.sdkVersion = "5.27.2";
        this.sdkVersionCode = 5027002;

        this.userId = userId;
        this.sessionId = sessionId;
        this.appId = profileId;
    }

    public DeviceInfo() {
        this.platform = "Android";
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.device = android.os.Build.DEVICE;
        this.model = android.os.Build.MODEL;
        this.manufacturer = android.os.Build.MANUFACTURER;
        this.sdkVersion = "5.27.2";
        this.sdkVersionCode = 5027002;
        // The no-argument form sets the three identifiers to empty strings rather than null.
        this.userId = "";
        this.sessionId = "";
        this.appId = "";
    }
}
