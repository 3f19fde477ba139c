package com.seltavio.dalnolor.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager of the main page list that keeps how far the list has been scrolled from its
 * top, so the page can fade views by that distance.
 */
public class MainLinearLayoutManager extends LinearLayoutManager {
    private float scrollOffset = 0;

    public MainLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scrollOffset = Math.max(0, scrollOffset + scrolled);
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (getChildCount() > 0 && findFirstVisibleItemPosition() == 0) {
            scrollOffset = Math.max(0, getPaddingTop() - getDecoratedTop(getChildAt(0)));
        }
    }

    public float getScrollOffset() {
        return scrollOffset;
    }
}
