/*
 * Maps AppBarLayout offset callbacks to three states: expanded, collapsed or in between.
 * onStateChanged is called only when the state changes, not on every offset.
 */
package com.seltavio.dalnolor.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

	public enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}

	/**
	 * The state starts as IDLE, so a first offset in the middle range reports nothing.
	 */
	private State currentState = State.IDLE;

	@Override
	public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		if (verticalOffset == 0) {
			if (currentState != State.EXPANDED) {
				onStateChanged(appBarLayout, State.EXPANDED);
			}
			currentState = State.EXPANDED;
		} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
			if (currentState != State.COLLAPSED) {
				onStateChanged(appBarLayout, State.COLLAPSED);
			}
			currentState = State.COLLAPSED;
		} else {
			if (currentState != State.IDLE) {
				onStateChanged(appBarLayout, State.IDLE);
			}
			currentState = State.IDLE;
		}
	}

	public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
