package app.timeline;

import android.content.Context;

/**
 * The minutes a TimelineView shows: from startHour of the day before the note's day, for
 * hourCount hours, one index per minute, each itemWidth pixels wide.
 */
public class TimeScaleAdapter {

    private final int startHour;
    private final int hourCount;
    private final float itemWidth;

    public TimeScaleAdapter(Context context, int startHour, int hourCount) {
        this.startHour = startHour;
        this.hourCount = hourCount;
        this.itemWidth = 2f * context.getResources().getDisplayMetrics().density;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getMaxIndex() {
        return hourCount * 60;
    }

    public float getItemWidth() {
        return itemWidth;
    }
}
