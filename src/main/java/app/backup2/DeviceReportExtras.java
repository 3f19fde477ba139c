package app.backup2;

import android.os.Build;

/** The device lines of the help report: maker, model, Android version and ABIs. */
public class DeviceReportExtras {

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(')');
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            sb.append(", ").append(String.join(" ", Build.SUPPORTED_ABIS));
        }
        return sb.toString();
    }
}
