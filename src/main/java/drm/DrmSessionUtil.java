package drm;

import media.Format;

/**
 * Static helpers for DrmSessionManager implementations that only handle clear content; every
 * argument passed in is ignored.
 */
public final class DrmSessionUtil {

    /**
     * Helper method to implement prepare() as a no-op for a DrmSessionManager that only supports clear
     * content.
     */
    public static void prepareNoOp(DrmSessionManager drmSessionManager) {
        // do nothing
    }

    /**
     * Helper method to implement release() as a no-op for a DrmSessionManager that only supports clear
     * content.
     */
    public static void releaseNoOp(DrmSessionManager drmSessionManager) {
        // do nothing
    }

    /**
     * Helper method to implement preacquireSession() as a no-op for a DrmSessionManager that only
     * supports clear content.
     */
    public static DrmSessionManager.SessionReference acquireNoOpReference(
            DrmSessionManager drmSessionManager,
            DrmEventListener.DrmEventDispatcher eventDispatcher,
            Format format) {
        // Always the shared NONE reference, whose release does nothing and may be called any
        // number of times.
        return DrmSessionManager.SessionReference.NONE;
    }
}
