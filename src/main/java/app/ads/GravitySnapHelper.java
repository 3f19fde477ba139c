/*
 * Snaps RecyclerView items according to a Gravity value by overriding the base snap helper's
 * hooks. These hooks choose the snap view, compute the scroll needed and build a smooth scroller.
 * b must first be called with a RecyclerView, because smoothScrollTo, e and snapToView return
 * early or null while none is stored. findSnapViewForGravity picks a child through findCenterView,
 * and c turns it into an {x, y} distance using cached orientation helpers. Changing the gravity
 * through setGravity re-snaps the current view at once.
 */
package app.ads;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom SnapHelper that adds support for gravity-based snapping.
 *
 * Supported gravity values:
 * - Gravity.START (8388611)
 * - Gravity.TOP (48)
 * - Gravity.END (8388613)
 * - Gravity.BOTTOM (80)
 * - Gravity.CENTER (17)
 */
public class GravitySnapHelper  extends androidx.recyclerview.widget.k_2 {

    /**
     * Only gravity changes after construction; setGravityAndSnap updates it and then re-snaps.
     */
    public int gravity;
    public final boolean enabled;
    /**
     * The scroller's v divides this value by the screen density. At 480 dpi the result is 60 / 480
     * = 0.125.
     */
    public final float distancePerInch;
    public final int targetPosition;
    public final float targetOffset;
    public final DecelerateInterpolator interpolator;

    public androidx.recyclerview.widget.m horizontalHelper;
    public androidx.recyclerview.widget.m verticalHelper;
    public RecyclerView recyclerView;


    public GravitySnapHelper(int gravity) {
        this.enabled = false;
        this.distancePerInch = 60f;
        this.targetPosition = -1;
        this.targetOffset = -1f;
        this.gravity = gravity;
        this.interpolator = new DecelerateInterpolator(1.7f);
    }

    public void smoothScrollTo(int position) {
        // Calls with -1 are ignored, as are calls made before b has stored a RecyclerView with a
        // layout manager. If e returns null, nothing scrolls.
        if (position == -1) return;
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;

        RecyclerView.z_2 scroller = e(recyclerView.getLayoutManager());
        if (scroller != null) {
            scroller.p(position);
            recyclerView.getLayoutManager().k2(scroller);
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        // Any existing fling listener is cleared before super.b, and anything super.b throws is
        // swallowed, so attaching never fails here. Passing null forgets the stored view.
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(null);
            this.recyclerView = recyclerView;
        } else {
            this.recyclerView = null;
        }
        try {
            super.b(recyclerView);
        } catch (Throwable ignored) {}
    }

    @Override
    public int[] c(RecyclerView.LayoutManager layoutManager, View targetView) {
        // CENTER uses the base class distance. For any other gravity, a layout manager that is not
        // a LinearLayoutManager gets {0, 0}, which means no scroll.
        if (gravity == android.view.Gravity.CENTER) {
            return super.c(layoutManager, targetView);
        }

        // TOP and BOTTOM set the vertical distance; other gravity values set the horizontal one.
        int[] out = new int[2];

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return out;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // START and TOP use distanceToCenter. BOTTOM and every remaining value, END included, use
        // distanceToStart.
        if (gravity == Gravity.TOP) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(linearLayoutManager));
        } else if (gravity == Gravity.BOTTOM) {
            out[1] = distanceToStart(targetView, getVerticalHelper(linearLayoutManager));
        } else if (gravity == android.view.Gravity.START) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(linearLayoutManager));
        } else {
            out[0] = distanceToStart(targetView, getHorizontalHelper(linearLayoutManager));
        }

        return out;
    }

    @Override
    public int[] d(int velocityX, int velocityY) {
        return super.d(velocityX, velocityY);
    }

    @Nullable
    @Override
    public View h(RecyclerView.LayoutManager layoutManager) {
        // This always passes isDirectFling as true, so findCenterView returns null whenever
        // isAtEdge holds.
        return findSnapViewForGravity(layoutManager, true);
    }

    @Override
    public RecyclerView.z_2 e(RecyclerView.LayoutManager layoutManager) {
        // There is no scroller unless the layout manager is a z_2.b_2 and a RecyclerView is
        // attached.
        if (!(layoutManager instanceof RecyclerView.z_2.b_2) || recyclerView == null) {
            return null;
        }

        return new androidx.recyclerview.widget.j_2(recyclerView.getContext()) {
            // Example: if x(dx) is 30, the result is ceil(30 / 0.3) = 100.
            @Override
            public int w(int dx) {
                // deceleration time is the scroll time divided by 0.3
                return (int) Math.ceil(x(dx) / 0.3);
            }

            @Override
            public float v(DisplayMetrics displayMetrics) {
                return distancePerInch / displayMetrics.densityDpi;
            }

            @Override
            public void o(View view, RecyclerView.A_2 state, RecyclerView.z_2.a_2 action) {
                // Distances are recomputed from the outer c for the found view. The time is based
                // on the larger absolute component: for dx = -300 and dy = 40 it is w(300). A time
                // of zero issues no action.
                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }
                int[] snapDistances = GravitySnapHelper.this.c(recyclerView.getLayoutManager(), view);
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                int time = w(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.d(dx, dy, time, interpolator);
                }
            }
        };
    }

    public final androidx.recyclerview.widget.m getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt whenever its k() is not the layout manager passed in, so
        // switching layout managers never reuses a stale helper.
        if (horizontalHelper == null || horizontalHelper.k() != layoutManager) {
            horizontalHelper = androidx.recyclerview.widget.m.a(layoutManager);
        }
        return horizontalHelper;
    }

    public final androidx.recyclerview.widget.m getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.k() != layoutManager) {
            verticalHelper = androidx.recyclerview.widget.m.c(layoutManager);
        }
        return verticalHelper;
    }

    public final int distanceToCenter(View targetView, androidx.recyclerview.widget.m helper) {
        // Example with n() = 1000: a g() of 700 is at or past half, so the result is 700 - 1000 =
        // -300. A g() of 200 is returned as is.
        int childStart = helper.g(targetView);
        return childStart >= helper.n() / 2 ? childStart - helper.n() : childStart;
    }

    public final int distanceToStart(View targetView, androidx.recyclerview.widget.m helper) {
        int childStart = helper.d(targetView);
        // The threshold is h() - (h() - i()) / 2. With h() = 1000 and i() = 100 the threshold is
        // 550, so d() = 600 gives -400 and d() = 300 gives 200.
        return childStart >= helper.h() - (helper.h() - helper.i()) / 2
                ? helper.d(targetView) - helper.h()
                : childStart - helper.i();
    }

    @Nullable
    public final View findCenterView(RecyclerView.LayoutManager layoutManager,
                                androidx.recyclerview.widget.m helper,
                                int alignment,
                                boolean isDirectFling) {
        // Returns null when there are no children or the layout manager is not linear. It also
        // returns null on a direct fling when isAtEdge holds.
        int childCount = layoutManager.l0();
        if (childCount == 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        if (isDirectFling && isAtEdge(linearLayoutManager)) {
            return null;
        }

        // The reference point is n() + o() / 2 when o0() is true, otherwise h() / 2. In the first
        // form only the o() term is halved.
        int center = layoutManager.o0()
                ? (helper.n() + helper.o() / 2)
                : helper.h() / 2;

        // Only START measures |g(child)|. END and CENTER measure the distance of g(child) +
        // e(child) / 2 from the reference point: g 400, e 300 and reference 500 give 50.
        boolean useDistanceToStart = (alignment == android.view.Gravity.START);

        int distanceToCenter = Integer.MAX_VALUE;
        View centerView = null;
        for (int i = 0; i < linearLayoutManager.l0(); i++) {
            View child = linearLayoutManager.k0(i);
            int distance;
            if (useDistanceToStart) {
                distance = Math.abs(helper.g(child));
            } else {
                distance = Math.abs(helper.g(child) + helper.e(child) / 2 - center);
            }

            // Strict less-than keeps the first child when distances are equal.
            if (distance < distanceToCenter) {
                distanceToCenter = distance;
                centerView = child;
            }
        }
        return centerView;
    }

    @Nullable
    public final View findSnapViewForGravity(RecyclerView.LayoutManager layoutManager, boolean isDirectFling) {
        // TOP and BOTTOM reuse the START and END alignments with the vertical helper, and CENTER
        // uses the horizontal helper. Any value not listed, such as Gravity.LEFT, yields no snap
        // view.
        switch (gravity) {
            case android.view.Gravity.START:  // 8388611
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager), android.view.Gravity.START, isDirectFling);
            case android.view.Gravity.END:    // 8388613
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager), android.view.Gravity.END, isDirectFling);
            case Gravity.TOP:  // 48
                return findCenterView(layoutManager, getVerticalHelper(layoutManager), android.view.Gravity.START, isDirectFling);
            case Gravity.BOTTOM:  // 80
                return findCenterView(layoutManager, getVerticalHelper(layoutManager), android.view.Gravity.END, isDirectFling);
            case android.view.Gravity.CENTER:  // 17
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager), android.view.Gravity.CENTER, isDirectFling);
            default:
                return null;
        }
    }

    public final boolean isAtEdge(LinearLayoutManager layoutManager) {
        // Case by case: START and TOP when P2() is false, or END and BOTTOM when it is true, count
        // as the edge if B2() equals q() - 1 (9 when q() is 10). CENTER accepts either end, and
        // every other case checks w2() == 0.
        if (!layoutManager.P2() && gravity == android.view.Gravity.START ||
                layoutManager.P2() && gravity == android.view.Gravity.END ||
                !layoutManager.P2() && gravity == Gravity.TOP ||
                layoutManager.P2() && gravity == Gravity.BOTTOM) {

            return layoutManager.B2() == layoutManager.q() - 1;
        }

        if (gravity == android.view.Gravity.CENTER) {
            return layoutManager.w2() == 0
                    || layoutManager.B2() == layoutManager.q() - 1;
        }

        return layoutManager.w2() == 0;
    }

    public void setGravity(int gravity) {
        setGravityAndSnap(gravity, true);
    }

    public void setGravityAndSnap(int gravity, Boolean willSnap) {
        // Setting the gravity it already has does nothing, so no snap happens.
        if (this.gravity != gravity) {
            this.gravity = gravity;
            snapToView(willSnap);
        }
    }

    public final void snapToView(Boolean willSnap) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Passes isDirectFling as false, so the edge check is skipped here.
        View snapView = findSnapViewForGravity(layoutManager, false);
        if (snapView == null) {
            return;
        }
        int[] snapDistances = c(layoutManager, snapView);
        // true goes through s1, while false moves at once with scrollBy.
        if (willSnap) {
            recyclerView.s1(snapDistances[0], snapDistances[1]);
        } else {
            recyclerView.scrollBy(snapDistances[0], snapDistances[1]);
        }
    }

}
