package com.seltavio.dalnolor.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker over a list of labels: an odd number of rows is visible, the middle row is the
 * selection, a released scroll snaps to the nearest row. With cycling on, the labels repeat
 * endlessly in both directions.
 */
public class CycleWheelView extends ListView {

	public static class CycleWheelException extends Exception {
		public CycleWheelException(String message) {
			super(message);
		}
	}

	public static class WheelSizeException extends CycleWheelException {
		public WheelSizeException(String message) {
			super(message);
		}
	}

	public interface OnWheelItemSelectedListener {
		void onItemSelected(int position, String label);
	}

	private static final int CYCLE_REPEAT = 1000;

	private final List<String> labels = new ArrayList<>();
	private final WheelAdapter adapter = new WheelAdapter();
	private final Paint dividerPaint = new Paint();
	private final Paint centerPaint = new Paint();
	private OnWheelItemSelectedListener listener;
	private boolean cycleEnable;
	private int wheelSize = 5;
	private int itemHeight;
	private int itemLayout;
	private int labelId;
	private int gravity = Gravity.CENTER;
	private int selectColor = Color.BLACK;
	private int unselectColor = Color.GRAY;
	private float selectTextSize = 16f;
	private float unselectTextSize = 14f;
	private int dividerHeight = 1;
	private int centerColor = Color.TRANSPARENT;
	private int currentPosition = -1;

	public CycleWheelView(Context context) {
		this(context, null);
	}

	public CycleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setScrollingCacheEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setFadingEdgeLength(0);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setDividerHeight(0);
		setWillNotDraw(false);
		dividerPaint.setColor(Color.TRANSPARENT);
		setAdapter(adapter);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					snapToNearest();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				refreshVisibleItems();
			}
		});
	}

	public void setLabels(List<String> labels) {
		this.labels.clear();
		this.labels.addAll(labels);
		adapter.notifyDataSetChanged();
		updateHeight();
	}

	public void setLabelsWithoutDivide(List<String> labels) {
		setLabels(labels);
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setCycleEnable(boolean enable) {
		if (cycleEnable != enable) {
			int selection = getSelection();
			cycleEnable = enable;
			adapter.notifyDataSetChanged();
			setSelection(selection < 0 ? 0 : selection);
		}
	}

	/** Number of visible rows: an odd number of at least 3. */
	public void setWheelSize(int wheelSize) throws WheelSizeException {
		if (wheelSize < 3 || wheelSize % 2 != 1) {
			throw new WheelSizeException("Wheel size must be an odd number of at least 3: " + wheelSize);
		}
		this.wheelSize = wheelSize;
		updateHeight();
	}

	public void setWheelItemView(int layout, int labelId) {
		this.itemLayout = layout;
		this.labelId = labelId;
		itemHeight = 0;
		adapter.notifyDataSetChanged();
		updateHeight();
	}

	public void setDivider(int color, int height) {
		dividerPaint.setColor(color);
		dividerHeight = height;
		invalidate();
	}

	public void setCenterItemColor(int color, int dividerHeight) {
		centerColor = color;
		this.dividerHeight = dividerHeight;
		centerPaint.setColor(color);
		invalidate();
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		adapter.notifyDataSetChanged();
	}

	public void setLabelSelectColor(int color) {
		selectColor = color;
		refreshVisibleItems();
	}

	public void setLabelUnselectColor(int color) {
		unselectColor = color;
		refreshVisibleItems();
	}

	public void setLabelTextSizes(float selectSize, float unselectSize) {
		selectTextSize = selectSize;
		unselectTextSize = unselectSize;
		refreshVisibleItems();
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
		this.listener = listener;
	}

	/** Index of the selected label, -1 with no labels. */
	public int getSelection() {
		if (labels.isEmpty() || currentPosition < 0) {
			return -1;
		}
		int index = currentPosition - adapter.padding();
		return cycleEnable ? index % labels.size() : Math.max(0, Math.min(labels.size() - 1, index));
	}

	public String getSelectLabel() {
		int selection = getSelection();
		return selection < 0 ? null : labels.get(selection);
	}

	@Override
	public void setSelection(int position) {
		if (labels.isEmpty()) {
			return;
		}
		int index = Math.max(0, Math.min(labels.size() - 1, position));
		int middle = cycleEnable ? labels.size() * (CYCLE_REPEAT / 2) + index : index + adapter.padding();
		// the selected row sits in the middle, wheelSize / 2 rows below the first visible one
		super.setSelection(middle - wheelSize / 2);
		setSelectedPosition(middle);
	}

	private void setSelectedPosition(int adapterPosition) {
		boolean changed = adapterPosition != currentPosition;
		currentPosition = adapterPosition;
		refreshVisibleItems();
		if (changed && listener != null && !labels.isEmpty()) {
			int selection = getSelection();
			listener.onItemSelected(selection, labels.get(selection));
		}
	}

	private void snapToNearest() {
		if (getChildCount() == 0 || itemHeight == 0) {
			return;
		}
		View first = getChildAt(0);
		int offset = first.getTop();
		int firstPosition = getFirstVisiblePosition();
		if (Math.abs(offset) > itemHeight / 2) {
			smoothScrollBy(itemHeight + offset, 50);
			firstPosition++;
		} else if (offset != 0) {
			smoothScrollBy(offset, 50);
		}
		setSelectedPosition(firstPosition + wheelSize / 2);
	}

	private void refreshVisibleItems() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			TextView label = findLabel(getChildAt(i));
			if (label != null) {
				styleLabel(label, first + i);
			}
		}
	}

	private void styleLabel(TextView label, int adapterPosition) {
		boolean selected = adapterPosition == currentPosition;
		label.setTextColor(selected ? selectColor : unselectColor);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : unselectTextSize);
	}

	private TextView findLabel(View item) {
		if (item instanceof TextView) {
			return (TextView) item;
		}
		View label = labelId != 0 ? item.findViewById(labelId) : null;
		return label instanceof TextView ? (TextView) label : null;
	}

	private void updateHeight() {
		if (itemHeight == 0 && !labels.isEmpty()) {
			View item = adapter.getView(0, null, this);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = item.getMeasuredHeight();
		}
		if (itemHeight > 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				params.height = itemHeight * wheelSize;
				setLayoutParams(params);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (itemHeight > 0) {
			int top = itemHeight * (wheelSize / 2);
			int bottom = top + itemHeight;
			if (centerColor != Color.TRANSPARENT) {
				canvas.drawRect(0, top, getWidth(), bottom, centerPaint);
			}
			if (dividerHeight > 0) {
				canvas.drawRect(0, top, getWidth(), top + dividerHeight, dividerPaint);
				canvas.drawRect(0, bottom - dividerHeight, getWidth(), bottom, dividerPaint);
			}
		}
		super.onDraw(canvas);
	}

	private class WheelAdapter extends BaseAdapter {
		// without cycling, wheelSize / 2 empty rows above and below let the ends reach the middle
		private int padding() {
			return cycleEnable ? 0 : wheelSize / 2;
		}

		@Override
		public int getCount() {
			if (labels.isEmpty()) {
				return 0;
			}
			return cycleEnable ? labels.size() * CYCLE_REPEAT : labels.size() + padding() * 2;
		}

		@Override
		public Object getItem(int position) {
			int index = position - padding();
			if (index < 0 || (!cycleEnable && index >= labels.size())) {
				return "";
			}
			return labels.get(index % labels.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView;
			if (item == null) {
				if (itemLayout != 0) {
					item = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
				} else {
					TextView text = new TextView(getContext());
					int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
							getResources().getDisplayMetrics());
					text.setPadding(0, pad, 0, pad);
					text.setSingleLine(true);
					item = text;
				}
			}
			TextView label = findLabel(item);
			if (label != null) {
				label.setText((String) getItem(position));
				label.setGravity(gravity);
				styleLabel(label, position);
			}
			return item;
		}
	}
}
