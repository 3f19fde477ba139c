package com.seltavio.dalnolor.anmi.clickanimation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Round option of the daily log: a background, an icon and, when chosen, a small mark in the
 * accent color at its corner. Choosing it with animation makes it bounce. The screens call the
 * one setup under several names (applyStyle, bind, setupItem).
 */
public class EntryItemView extends FrameLayout {
	private final ImageView backgroundView;
	private final ImageView iconView;
	private final ImageView markView;

	public EntryItemView(Context context) {
		this(context, null);
	}

	public EntryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundView = new ImageView(context);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		markView = new ImageView(context);
		addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(iconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(markView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.END | Gravity.BOTTOM));
	}

	/**
	 * @param accentColor     tint of the mark
	 * @param selectedBg      background when chosen
	 * @param normalBg        background when not chosen
	 * @param icon            icon when not chosen
	 * @param selectedIcon    icon when chosen
	 * @param mark            mark shown when chosen
	 * @param selected        whether the option is chosen
	 * @param enabled         a disabled option is dimmed and takes no clicks
	 * @param animate         bounce once (only when chosen)
	 */
	public void setup(int accentColor, int selectedBg, int normalBg, int icon, int selectedIcon, int mark,
					  boolean selected, boolean enabled, boolean animate) {
		backgroundView.setImageResource(selected ? selectedBg : normalBg);
		iconView.setImageResource(selected ? selectedIcon : icon);
		if (selected && mark != 0) {
			markView.setImageResource(mark);
			markView.setImageTintList(ColorStateList.valueOf(accentColor));
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.GONE);
		}
		setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.4f);
		if (animate && selected) {
			bounce();
		}
	}

	public void applyStyle(int accentColor, int selectedBg, int normalBg, int icon, int selectedIcon, int mark,
						   boolean selected, boolean enabled, boolean animate) {
		setup(accentColor, selectedBg, normalBg, icon, selectedIcon, mark, selected, enabled, animate);
	}

	public void bind(int accentColor, int selectedBg, int normalBg, int icon, int selectedIcon, int mark,
					 boolean selected, boolean enabled, boolean animate) {
		setup(accentColor, selectedBg, normalBg, icon, selectedIcon, mark, selected, enabled, animate);
	}

	public void setupItem(int accentColor, int selectedBg, int normalBg, int icon, int selectedIcon, int mark,
						  boolean selected, boolean enabled, boolean animate) {
		setup(accentColor, selectedBg, normalBg, icon, selectedIcon, mark, selected, enabled, animate);
	}

	private void bounce() {
		animate().cancel();
		setScaleX(0.8f);
		setScaleY(0.8f);
		animate().scaleX(1f).scaleY(1f).setDuration(250).start();
	}
}
