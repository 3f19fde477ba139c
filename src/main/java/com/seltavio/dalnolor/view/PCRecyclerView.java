package com.seltavio.dalnolor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose fling speed is scaled by a factor (1 keeps the normal speed, 0.5 halves it).
 */
public class PCRecyclerView extends RecyclerView {
	private double speedScale = 1;

	public PCRecyclerView(Context context) {
		super(context);
	}

	public PCRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public PCRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSpeedScale(double speedScale) {
		this.speedScale = speedScale;
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		return super.fling((int) (velocityX * speedScale), (int) (velocityY * speedScale));
	}
}
