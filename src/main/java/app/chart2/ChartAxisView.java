package app.chart2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.R;

import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;

public class ChartAxisView extends View {
    private final BaseActivity context;
    private final float labelPadding;
    private final float bottomPadding;
    private final int totalWidth;
    private final int labelColor;
    private final int axisColor;
    private final Typeface boldTypeface;
    private final Typeface normalTypeface;
    private final Paint paint = new Paint();
    private float minValue;
    private float maxValue;
    private float stepValue;
    private float selectedValue;
    private ChartData data;
    private float density;
    private String title;
    private int height;

    public ChartAxisView(BaseActivity activity, ChartData data) {
        super(activity);
        this.context = activity;
        this.setData(data);
        this.stepValue = (this.maxValue - this.minValue) / 7.0F;
        this.labelPadding = 16 * this.density;
        this.bottomPadding = 24 * this.density;
        this.boldTypeface = SingletonHolder.getInstance().getBoldTypeface();
        this.normalTypeface = SingletonHolder.getInstance().getNormalTypeface();
        this.paint.setTypeface(this.boldTypeface);
        this.paint.setTextSize(10.0F * this.density);
        this.totalWidth = (int) (this.density * 8.5 + this.paint.measureText(this.title) + this.density * 9.5);
        this.labelColor = data.getColumnCount();
        Resources resources = activity.getResources();
        this.axisColor = resources.getColor(R.color.axis_line);
    }

    private void drawAxisLabel(Canvas canvas, float axisValue, float y) {
        String label = this.data.formatAxisLabel(axisValue);
        float labelWidth = this.paint.measureText(label);
        float labelX = (float) this.totalWidth - labelWidth - 9.5F * this.density;
        canvas.drawText(label, labelX, y, this.paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        this.paint.setTypeface(this.boldTypeface);
        this.paint.setTextSize(DisplayUtil.spToPx(this.context, 10.0F));
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        float height = fontMetrics.descent - fontMetrics.ascent;
        float labelHeight = (float) ((float) Math.ceil(height) * 3.0D / 4.0D);
        float chartHeight = (float) this.height - labelHeight - this.bottomPadding - this.labelPadding;
        float stepHeight = chartHeight / 7.0F;
        float topY = 0.0F * stepHeight + labelHeight / 2.0F + this.labelPadding;
        float bottomY = 7.0F * stepHeight + labelHeight / 2.0F + this.labelPadding;
        float pixelPerValue = (bottomY - topY) / (this.maxValue - this.minValue);
        float stepY = 1.0F * this.stepValue;
        float stepY2 = 2.0F * this.stepValue;
        float stepY3 = 3.0F * this.stepValue;
        float stepY4 = 4.0F * this.stepValue;
        float stepY5 = 5.0F * this.stepValue;
        float stepY6 = 6.0F * this.stepValue;
        this.paint.setTypeface(this.boldTypeface);
        this.paint.setTextSize(DisplayUtil.spToPx(this.context, 10.0F));
        this.paint.setColor(this.axisColor);
        float drawY = topY + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue, drawY);
        drawY = topY + stepY * pixelPerValue + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue - 1.0F * this.stepValue, drawY);
        drawY = topY + stepY2 * pixelPerValue + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue - 2.0F * this.stepValue, drawY);
        drawY = topY + stepY3 * pixelPerValue + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue - 3.0F * this.stepValue, drawY);
        drawY = topY + stepY4 * pixelPerValue + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue - 4.0F * this.stepValue, drawY);
        drawY = topY + stepY5 * pixelPerValue + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue - 5.0F * this.stepValue, drawY);
        drawY = topY + stepY6 * pixelPerValue + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.maxValue - 6.0F * this.stepValue, drawY);
        drawY = bottomY + labelHeight / 2.0F;
        this.drawAxisLabel(canvas, this.minValue, drawY);
        // marker pointing at the selected value on the axis
        if (this.selectedValue > 0.0F && this.selectedValue >= this.minValue && this.selectedValue <= this.maxValue) {
            this.paint.setColor(this.labelColor);
            this.paint.setTextSize(DisplayUtil.spToPx(this.context, 10.0F));
            this.paint.setTypeface(this.normalTypeface);
            fontMetrics = this.paint.getFontMetrics();
            chartHeight = fontMetrics.descent - fontMetrics.ascent;
            labelHeight = (float) ((float) Math.ceil(chartHeight) / 4.0D * 3.0D);
            float squareHeight = 13.5F * this.density;
            float valueY = topY + pixelPerValue * (this.maxValue - this.selectedValue);
            float left = squareHeight / 2.0F;
            float top = valueY - left;
            float right = (float) this.totalWidth - 6.0F * this.density;
            float bottom = valueY + left;
            canvas.drawRect(0.0F, top, right, bottom, this.paint);
            Path path = new Path();
            path.moveTo((float) this.totalWidth - 6.0F * this.density, top);
            path.lineTo((float) this.totalWidth, valueY);
            path.lineTo((float) this.totalWidth - 6.0F * this.density, bottom);
            path.lineTo((float) this.totalWidth - 6.0F * this.density, top);
            canvas.drawPath(path, this.paint);
            this.paint.setColor(Color.WHITE);
            this.paint.setTypeface(this.normalTypeface);
            String displayTitle = this.title;
            float titleWidth = this.paint.measureText(displayTitle);
            float x = (float) this.totalWidth - 8.0F * this.density - titleWidth;
            float y = valueY + labelHeight * 0.35F;
            canvas.drawText(this.title, x, y, this.paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(this.totalWidth, this.height);
    }

    public void setData(ChartData data) {
        this.data = data;
        this.maxValue = data.getMaxValue();
        this.minValue = data.getMinValue();
        this.selectedValue = data.getSelectedValue();
        this.title = data.getTitle();
        this.density = data.getDensity();
        this.stepValue = (this.maxValue - this.minValue) / 7.0F;
    }
}
