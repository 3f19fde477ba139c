package chart2;

import app.text.StringDecoder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.R;

import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;
import app.base2.BaseActivity;

import java.util.LinkedHashMap;

public class ScaleView extends View {
	private int viewWidth;
	private final float topPadding;
	private final float bottomPadding;
	private Typeface typeface;
	private int highlightColor;
	private int normalColor;
	private LinkedHashMap<Integer, Float> intimacyScores;
	private float density;
	private float maxValue;
	private float minValue;
	private float stepSize;
	private int measuredHeight;
	private int columnWidth;
	private Paint paint = new Paint();
	private BaseActivity context;
	private final int rowCount;
	private float highlightLevel;

	public ScaleView(BaseActivity base, ChartData data) {
		super(base);
		this.rowCount = 6;
		this.highlightLevel = -1F;
		this.context = base;
		setData(data);
		this.topPadding = 16 * this.density;
		this.bottomPadding = this.density * 24F;
		this.typeface = SingletonHolder.getInstance().getRegularTypeface();
		this.highlightColor = this.context.getResources().getColor(
				R.color.chart_bubble);
		if (ThemeUtils.isDarkMode(base))
			this.normalColor = base.getResources().getColor(
					R.color.top_waves);
		else {
			this.normalColor = Color.parseColor(StringDecoder.decode("", ""));
		}
	}

	private void drawLabel(Canvas canvas, String text, float y) {
		float mtextWidth = this.paint.measureText(text);
		canvas.drawText(text, this.viewWidth - mtextWidth - 9.5F * this.density,
				y, this.paint);
	}

	public void updateHighlight(int leftDis) {
		int i = leftDis / this.columnWidth + 1;
		if (this.intimacyScores.containsKey(i)) {
			this.highlightLevel = (this.intimacyScores.get(i)
					.floatValue() - 1F);
		}
		try {
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setPathEffect(null);
		this.paint.setTypeface(this.typeface);
		this.paint.setTextSize(DisplayUtil.sp2px(this.context, 10.0F));
		float h = (float) (Math.ceil(this.paint.getFontMetrics().descent
				- this.paint.getFontMetrics().ascent) * 3D / 4D);
		float rowCutter = this.measuredHeight - h - this.bottomPadding;
		rowCutter -= this.topPadding;
		rowCutter = rowCutter / 5F;
		float top = this.topPadding + h / 2F + 0F * rowCutter;
		float down = this.topPadding + h / 2F + 5F * rowCutter;
		float continer = (down - top) / (this.maxValue - this.minValue);
		float row1 = top + 1F * this.stepSize * continer;
		float row2 = top + 2F * this.stepSize * continer;
		float row3 = top + 3F * this.stepSize * continer;
		float row4 = top + 4F * this.stepSize * continer;
		this.paint.setTextSize(DisplayUtil.sp2px(this.context, 10.0F));
		this.paint.setTypeface(this.typeface);
		if (this.highlightLevel == 3F) {
			this.paint.setColor(this.highlightColor);
		} else {
			this.paint.setColor(this.normalColor);
		}

		drawLabel(canvas, this.context.getString(R.string.cal_light), row1 + h / 2F);
		if (this.highlightLevel == 2F) {
			this.paint.setColor(this.highlightColor);
		} else {
			this.paint.setColor(this.normalColor);
		}

		drawLabel(canvas, this.context.getString(R.string.month_range_1),
				row2 + h / 2F);
		if (this.highlightLevel == 1F) {
			this.paint.setColor(this.highlightColor);
		} else {
			this.paint.setColor(this.normalColor);
		}

		drawLabel(canvas, this.context.getString(R.string.month_range_2),
				row3 + h / 2F);
		if (this.highlightLevel == 0F) {
			this.paint.setColor(this.highlightColor);
		} else {
			this.paint.setColor(this.normalColor);
		}

		drawLabel(canvas, this.context.getString(R.string.marked_text), h / 2F
				+ row4);
		this.paint.setColor(this.normalColor);
		this.paint.setStrokeWidth(1.0F * this.density);
		canvas.drawLine(this.viewWidth - 1F * this.density, down,
				this.viewWidth - 1F * this.density, top, this.paint);
		canvas.drawLine(this.viewWidth - 5F * this.density, row4,
				this.viewWidth, row4, this.paint);
		canvas.drawLine(this.viewWidth - 5F * this.density, row3,
				this.viewWidth, row3, this.paint);
		canvas.drawLine(this.viewWidth - 5F * this.density, row2,
				this.viewWidth, row2, this.paint);
		canvas.drawLine(this.viewWidth - 5F * this.density, row1,
				this.viewWidth, row1, this.paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		this.measuredHeight = height;
		setMeasuredDimension(this.viewWidth, height);
	}

	public void setData(ChartData data) {
		this.intimacyScores = data.getIntimacyScores();
		this.maxValue = data.getMaxValue();
		this.minValue = data.getMinValue();
		this.density = data.getDensity();
		this.stepSize = ((this.maxValue - this.minValue) / 5F);
		this.viewWidth = data.getLeftWidth();
		this.columnWidth = data.getColumnWidth();
		if (this.intimacyScores.containsKey(data.getTodayIndex())) {
			this.highlightLevel = ((this.intimacyScores.get(Integer
					.valueOf(data.getTodayIndex()))).floatValue() - 1F);
		}
	}
}
