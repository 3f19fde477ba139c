package com.seltavio.dalnolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll change, the moment scrolling stops after a touch
 * is released, and reaching an edge (1 the left edge, 0 the right edge).
 */
public class PCHorizontalScrollView extends HorizontalScrollView {
	private int lastScrollX;

	private OnScrollChangedListener scrollChangedListener;

	public interface OnScrollChangedListener {
		void onScrollChanged();
	}

	private OnScrollStopListener scrollStopListener;

	public interface OnScrollStopListener {
		void onStop();
	}

	private OnEdgeListener edgeListener;

	public interface OnEdgeListener {
		void onEdge(int edge);
	}

	private boolean scrolling;

	// Two equal readings 100 ms apart count as stopped.
	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			int scrollX = getScrollX();
			if (lastScrollX == scrollX) {
				scrolling = false;
				if (scrollStopListener != null) {
					scrollStopListener.onStop();
				}
			} else {
				lastScrollX = scrollX;
				postDelayed(this, 100);
			}
		}
	};

	public PCHorizontalScrollView(Context context) {
		super(context);
	}

	public PCHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PCHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void watchScrollStop() {
		if (!scrolling) {
			scrolling = true;
			lastScrollX = getScrollX();
			postDelayed(stopCheck, 100);
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);

		if (this.scrollChangedListener != null) {
			this.scrollChangedListener.onScrollChanged();
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (clampedX && edgeListener != null) {
			edgeListener.onEdge(scrollX <= 0 ? 1 : 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_UP starts the check, since a fling keeps scrolling after the finger lifts.
		if (MotionEvent.ACTION_UP == ev.getAction()) {
			watchScrollStop();
		}

		return super.onTouchEvent(ev);
	}

	public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	public void setOnScrollStopListener(final OnScrollStopListener listener) {
		this.scrollStopListener = listener;
	}

	public void setOnEdgeListener(final OnEdgeListener listener) {
		this.edgeListener = listener;
	}
}
