/*
 * Callback contract for log events, clicks at a screen position, and a show event that carries
 * device info and a Context.
 */
package app.ads;

import android.content.Context;

public interface EventListener {

    /**
     * LogMessage.dispatch fills these as group, priority, event, message and details, in that
     * order.
     */
    void onEvent(LogMessage e, int state, int level, int code, String message, String origin);

    void onClick(ClickEvent event, int x, int y, int xOffset, String trackingUrl, String packageName);

    void onShow(DeviceInfo age, Context context);

}
