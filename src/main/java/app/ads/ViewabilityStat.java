/*
 * Stat record named "ovvStat" that adds a start time, an end time and a visibility flag to the
 * base stat values, all set and read through plain accessors.
 */
package app.ads;

public final class ViewabilityStat extends BaseStat {
    /**
     * Both times start at -1 and keep that value until their setters run.
     */
    public float startTime = -1F;
    public float endTime = -1F;
    public boolean visible;

    public ViewabilityStat(String name, String value, int bucketId, int depth) {
        super(name, value, bucketId, depth);
    }

    public static ViewabilityStat create(String value, int bucketId, int depth) {
        // Always uses the fixed name, so callers pass only the value, bucket id and depth.
        return new ViewabilityStat("ovvStat", value, bucketId, depth);
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public float getEndTime() {
        return endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public boolean isVisible() {
        return visible;
    }
}
