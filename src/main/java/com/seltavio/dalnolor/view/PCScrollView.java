/*
 * A ScrollView that passes every scroll change to one listener and reports when scrolling stops
 * after the finger lifts. A touch-up starts a background poller that reads the scroll position
 * every 100 ms. When two readings match, it calls the stop listener from that background thread.
 */
package com.seltavio.dalnolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PCScrollView extends ScrollView {
	/**
	 * This is written only by the polling thread and carries over between runs.
	 */
	private long lastScrollY;

	private OnScrollChangedListener scrollChangedListener;

	public interface OnScrollChangedListener {
		void onScrollChanged();
	}

	private OnScrollStopListener scrollStopListener;

	public interface OnScrollStopListener {
		void onStop();
	}

	/**
	 * The flag is volatile because the UI thread and the polling thread both read and write it. It
	 * allows only one poller at a time.
	 */
	private volatile boolean scrolling;

	public PCScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Polls the scroll position until it stops changing, then notifies the stop listener.
	private void watchScrollStop() {
		if (! scrolling) {
			scrolling = true;

			new Thread() {
				@Override
				public void run() {
					try {
						while(scrolling) {
							long scrollY = getScrollY();
							// The first reading is compared with the last value from the previous
							// run, so an unmoved view reports a stop at once.
							if (lastScrollY == scrollY) {
								scrolling = false;

								if (scrollStopListener!=null){
									scrollStopListener.onStop();
								}

							} else {
								lastScrollY = scrollY;
								Thread.sleep(100);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);

		if (this.scrollChangedListener != null){
			// This is called for every scroll step on the UI thread, including steps during a
			// fling.
			this.scrollChangedListener.onScrollChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_UP starts polling, because a fling can keep scrolling after the finger
		// lifts.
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
}
