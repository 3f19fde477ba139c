package com.seltavio.dalnolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithScrollTop extends LinearLayoutManager {
    private Context context;

    public LinearLayoutManagerWithScrollTop(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller topScroller = new ScrollTopScroller(context);
        topScroller.setTargetPosition(position);
        startSmoothScroll(topScroller);
    }

    class ScrollTopScroller extends LinearSmoothScroller {
        private Context context;

        public ScrollTopScroller(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 0.1f;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return -1;
        }
    }

    public LinearLayoutManagerWithScrollTop(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }
}
