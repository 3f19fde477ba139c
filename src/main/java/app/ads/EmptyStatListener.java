/*
 * Implements each EventListener callback with an empty body, so every event passed to it is
 * dropped. StatListeners exposes one instance as emptyListener.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Listener that ignores all events.
 */
public final class EmptyStatListener implements EventListener {

    @Override
    public void onEvent(@NonNull LogMessage eventMsg, int eventCode, int defaultPeriod, int requestId, @NonNull String eventId, @NonNull String priority) {
    }

    @Override
    public void onShow(@NonNull DeviceInfo deviceInfo, @NonNull Context context) {
    }

    @Override
    public void onClick(@NonNull ClickEvent clickEvent, int defaultPeriod, int requestId, int eventId, @NonNull String priority, @NonNull String retrySec) {
    }

}
