/*
 * Holds five request values fixed at construction; create only forwards to the constructor.
 */
package app.ads;

import text.Caption;

public final class RequestParams {

    public RequestParams(final String title,
                         final double ratio,
                         final boolean enabled,
                         final Integer count,
                         final Caption caption) {
        this.title = title;
        this.ratio = ratio;
        this.enabled = enabled;
        // count is an Integer, so it may be null, unlike the primitive ratio and enabled.
        this.count = count;
        this.caption = caption;
    }

    public static RequestParams create(final String title,
                                       final double ratio,
                                       final boolean enabled,
                                       final Integer count,
                                       final Caption caption) {
        return new RequestParams(title, ratio, enabled, count, caption);
    }

    public final String title;
    public final double ratio;
    public final boolean enabled;
    public final Integer count;
    /**
     * Only the reference is final, so the Caption object is shared with the caller and not copied.
     */
    public final Caption caption;
}
