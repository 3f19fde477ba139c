/*
 * Viewability tracker that reports a view once it becomes visible and then calls d(). The b and e
 * overrides do nothing.
 */
package app.ads;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * ShowStatTracker - Tracks ad show statistics
 */
public final class ShowStatTracker extends com.my.target.s_2 {

    public ShowStatTracker(@NonNull com.my.target.T0_2 channelTarget, @NonNull BannerRecyclerView bannerRecyclerView) {
        super(channelTarget, bannerRecyclerView);
    }

    @NonNull
    public static ShowStatTracker createTracker(@NonNull com.my.target.T0_2 channelTarget, @NonNull BannerRecyclerView bannerRecyclerView) {
        return new ShowStatTracker(channelTarget, bannerRecyclerView);
    }

    @Override
    public void b(@NonNull View view) { }

    @Override
    public void e() { }

    @Override
    public void c(boolean overlaps, float visibilityRatio, @NonNull View visibleView) {
        // Only a ratio above 0 counts, because the condition needs compare to return exactly 1. A
        // fully hidden view therefore reports nothing and the tracker stays active.
        if (MathUtils.compare(visibilityRatio, 0) == 1) {
            // Calling stat
            EventSender.track(a, 1, visibleView.getContext());
            Logger.d("ViewabilityTracker: ShowStatTracker", "ViewIn tracked, kill self");
            d();
        }
    }
}
