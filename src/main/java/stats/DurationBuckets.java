package stats;

/**
 * Groups a duration for reporting: the duration in tenths of a second falls in a bucket of the
 * given width, named by its bounds ("10-20" for 1.0 s up to 2.0 s with width 10).
 */
public final class DurationBuckets {

    private DurationBuckets() {
    }

    public static String bucket(long durationMillis, int width) {
        long tenths = Math.max(0L, durationMillis) / 100L;
        long low = tenths / width * width;
        return low + "-" + (low + width);
    }
}
