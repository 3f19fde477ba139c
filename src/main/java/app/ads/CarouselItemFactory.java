/*
 * Keeps one process-wide bit mask of feature flags, shared by every caller through static methods.
 * The static block sets bit 2 when DeviceCheck.isSupported() is true and bit 1 when Unity is
 * detected, so both devices report 3. Later calls toggle 0x10 and 0x20 or set 4 and 8, and
 * initTracking hands the mask to Analytics.
 */
package app.ads;

import android.content.Context;

abstract public class CarouselItemFactory {

    public static int flags;

    public static int getFlags() {
        return flags;
    }

    static {
        if (DeviceCheck.isSupported())
            flags |= 2;
        if (isUnityPresent())
            flags |= 1;
    }

    /**
     * Only bit 0x10 changes, so setFlag10(true) turns 3 into 0x13 and setFlag10(false) turns it
     * back to 3.
     */
    public static void setFlag10(final boolean flag) {
        if (flag)
            flags |= 0x10;
        else
            flags &= ~0x10;
    }

    public static void initTracking(final Context context) {
        // The lambda reads the static field when FileCopier runs it, so a flag changed before then
        // is included.
        FileCopier.execute(() -> Analytics.getInstance(context).setFlags(flags));
    }

    public static void setFlag20(final boolean enabled) {
        if (enabled)
            flags |= 0x20;
        else
            flags &= ~0x20;
    }

    // Unity is detected either by its player activity class or by its native library.
    public static boolean isUnityPresent() {
        // Throwable is caught because a missing class throws ClassNotFoundException but a missing
        // library throws UnsatisfiedLinkError, which is an Error.
        try {
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            return true;
        } catch (Throwable ignored) {
            try {
                // Success also leaves the library loaded in the process.
                Runtime.getRuntime().loadLibrary("unity");
                return true;
            } catch (Throwable ignored2) {
                return false;
            }
        }
    }

    /**
     * Bits 8 and 4 have no clearing method, so once set they stay set for the process.
     */
    public static void setFlagEight() {
        flags |= 8;
    }

    public static void setFlagFour() {
        flags |= 4;
    }
}
