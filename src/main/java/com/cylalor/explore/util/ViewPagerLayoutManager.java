/*
 * Extends LinearLayoutManager so that a nested helper picks one child view as the current page and
 * reports page events to an OnPageChangeListener. The overridden S1 and U1 store the latest delta
 * in scrollDelta. The attach-state listener reads that delta to tell onPageRelease whether the
 * move was forward, meaning a delta of zero or more. b1 passes the RecyclerView to the helper and
 * registers the listener once per view. z1 asks the helper for the chosen view and, for state 0,
 * reports its B0 position through onPageSelected. Every callback is skipped while no listener has
 * been set.
 */
package com.cylalor.explore.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

/**
 * 类似ViewPager的RecyclerView布局管理器，按页吸附并回调页面的选中与释放
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Created in the constructor, so it exists before b1 or z1 can use it.
     */
    private ViewPagerLayoutManager.PageSnapHelper snapHelper;
    private ViewPagerLayoutManager.OnPageChangeListener pageChangeListener;
    private RecyclerView recyclerView;
    /**
     * Only its sign is read, by the listener's b method.
     */
    private int scrollDelta;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        this.snapHelper = new ViewPagerLayoutManager.PageSnapHelper();
    }

    @Override
    public int S1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dx;
        return super.S1(dx, recycler, state);
    }

    @Override
    public int U1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dy;
        return super.U1(dy, recycler, state);
    }

    @Override
    public void b1(RecyclerView view) {
        super.b1(view);
        // The helper receives the view on every b1 call. The listener is added only when the view
        // differs from the stored one, so a repeated b1 with the same view does not add it twice.
        this.snapHelper.b(view);
        if (this.recyclerView != view) {
            this.recyclerView = view;
            this.recyclerView.k(this.scrollListener);
        }
    }

    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void b(View dect) {
            // For example, a last U1 call with dy = -40 reports onPageRelease(false, B0 of the
            // view).
            if (scrollDelta >= 0) {
                if (pageChangeListener == null) return;
                pageChangeListener.onPageRelease(true, B0(dect));
            } else {
                if (pageChangeListener == null) return;
                pageChangeListener.onPageRelease(false, B0(dect));
            }
        }

        @Override
        public void d(View child) {
            if (pageChangeListener != null) {
                // onInitComplete fires only when g0() returns exactly 1.
                if (g0() == 1) {
                    pageChangeListener.onInitComplete();
                }
            }
        }
    };


    public void setPageChangeListener(ViewPagerLayoutManager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void s1(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.s1(recycler, state);
    }

    @Override
    public void z1(int state) {
        switch (state) {
            case 0:
                try {
                    // A null result from h is reported as onPageSelected(v0() - 1, true).
                    // Otherwise the view's B0 position is reported, with isBottom true only when
                    // that position equals v0() - 1. Exceptions are only logged.
                    View snapView0 = this.snapHelper.h(this);
                    if (snapView0 == null) {
                        if (pageChangeListener != null) {
                            pageChangeListener.onPageSelected(v0() - 1, true);
                        }
                        return;
                    }
                    int position0 = B0(snapView0);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position0, position0 == (v0() - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    View snapView1 = this.snapHelper.h(this);
                    if (snapView1 == null) {
                        return;
                    }
                    int position1 = B0(snapView1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    View snapView2 = this.snapHelper.h(this);
                    if (snapView2 == null) return;
                    int position2 = B0(snapView2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public interface OnPageChangeListener {
        //选中监听
        void onPageSelected(int adapterPosition, boolean isBottom);

        //释放后监听
        void onPageRelease(boolean isNext, int adapterPosition);

        //初始完毕监听
        void onInitComplete();
    }

    /**
     * Each OrientationHelper is built lazily from the first layout manager passed in and is then
     * reused for every later call, whichever manager is passed.
     */
    public class PageSnapHelper extends o_2 {
        private OrientationHelper horizontalHelper;
        private OrientationHelper verticalHelper;

        private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.a(layoutManager);
            }
            return horizontalHelper;
        }

        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.c(layoutManager);
            }
            return verticalHelper;
        }

        @Override
        public int[] c(RecyclerView.LayoutManager layoutManager, View targetView) {
            // The first slot is filled only when H() is true and the second only when I() is true;
            // any other slot stays 0. An exception keeps whatever was already written.
            int[] out = new int[2];
            try {
                if (layoutManager.H()) {
                    out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
                } else {
                    out[0] = 0;
                }
                if (layoutManager.I()) {
                    out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
                } else {
                    out[1] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return out;
        }

        @Override
        public View h(RecyclerView.LayoutManager layoutManager) {
            // A LinearLayoutManager goes through findCenterView. Any other manager falls back to
            // the superclass's h.
            if (layoutManager instanceof LinearLayoutManager) {
                OrientationHelper helper;
                if (layoutManager.H()) {
                    helper = getHorizontalHelper(layoutManager);
                } else {
                    helper = getVerticalHelper(layoutManager);
                }
                return findCenterView(layoutManager, helper);
            }
            return super.h(layoutManager);
        }

        private int distanceToCenter(View targetView, OrientationHelper helper) {
            // The helper's g value for the view minus its n value. For example, 420 - 120 gives
            // 300.
            return helper.g(targetView) - helper.n();
        }

        private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
            try {

                if (!(layoutManager instanceof LinearLayoutManager)) return super.h(layoutManager);

                // Returns null when x2() is -1 or when y2() equals v0() - 1. Otherwise it keeps
                // the child at x2() if that child's d value is positive and at least half its e
                // value, using integer division: with e = 1000, d must be 500 or more. Failing
                // that, it takes the child at x2() + 1. Any exception falls back to the
                // superclass's h.
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).x2();
                boolean isLastItem = ((LinearLayoutManager) layoutManager).y2() == layoutManager.v0() - 1;

                if (firstVisibleItemPosition != -1 && !isLastItem) {
                    View firstChild = layoutManager.Z(firstVisibleItemPosition);
                    if (helper.d(firstChild) >= helper.e(firstChild) / 2 && helper.d(firstChild) > 0) {
                        return firstChild;
                    } else {
                        if (((LinearLayoutManager) layoutManager).y2() == layoutManager.v0() - 1) {
                            return null;
                        }
                        return layoutManager.Z(firstVisibleItemPosition + 1);
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.h(layoutManager);
        }
    }
}
