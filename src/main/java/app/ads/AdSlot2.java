/*
 * Holds the request parameters for one ad slot. Slot id, ad type and user agent are fixed, while
 * token, format, timeout, ratio and a string map of extras can be changed. Each instance builds
 * its own tracker at construction.
 */
package app.ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdSlot2 {

    public final HashMap<String, String> extras = new HashMap<>();
    public String token;
    public AdFormat format;
    public final String slotId;
    public final String adType;
    public final String userAgent;
    public final Tracker tracker;
    /**
     * Default request timeout; setTimeout overwrites it without any range check.
     */
    public int timeout = 10000;
    /**
     * Stays zero until setRatio is called.
     */
    public float ratio = 0F;

    public AdSlot2(String slotId, String adType, String userAgent) {
        this.slotId = slotId;
        this.adType = adType;
        this.userAgent = userAgent;
        this.tracker = Tracker.create(ClickEvent.DEFAULT_SOURCE);
    }

    public static AdSlot2 create(String slotId, String adType, String userAgent) {
        return new AdSlot2(slotId, adType, userAgent);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setFormat(AdFormat format) {
        this.format = format;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null or empty keys are ignored, and a null value removes the key instead of storing null, so
     * extras never holds null values. Example: putExtra("k", "v") followed by putExtra("k", null)
     * leaves the map without "k".
     */
    public void putExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * Returns a new HashMap, so a caller changing the result does not change the slot's extras.
     */
    public Map getExtras() {
        return new HashMap<>(extras);
    }

    public String getToken() {
        return token;
    }

    public String getAdType() {
        return adType;
    }

    public float getRatio() {
        return ratio;
    }

    public AdFormat getFormat() {
        return format;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * True only when the slot id is exactly "myTarget"; the comparison is case-sensitive and
     * returns false for a null id.
     */
    public boolean isMyTarget() {
        return "myTarget".equals(slotId);
    }
}
