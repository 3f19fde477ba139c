package app.calendar.chart;

import app.text.StringDecoder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;

import com.seltavio.dalnolor.R;

import java.math.BigDecimal;

public class ChartAxisView extends View {
    private BaseActivity context;
    private Paint paint;
    private int rightX;
    private int viewHeight;
    private float maxY;
    private float minY;
    private float stepY;
    private float topMargin;
    private float bottomMargin;
    private float selectedWeight;
    private Typeface valueTypeface;
    private int highlightColor;
    private Typeface boldTypeface;
    private int axisColor;
    private float density;

    public ChartAxisView(BaseActivity ctx, ChartData data) {
        super(ctx);
        this.paint = new Paint();

        this.context = ctx;
        this.setData(data);

        this.topMargin = 16 * this.density;
        this.bottomMargin = 24 * this.density;
        this.valueTypeface = SingletonHolder.getInstance().getValueTypeface();
        this.boldTypeface = SingletonHolder.getInstance().getBoldTypeface();
        this.highlightColor = Color.parseColor(StringDecoder.decode("", ""));

        this.axisColor = ThemeUtils.isDarkTheme(ctx) ? ctx.getResources().getColor(R.color.pink_green_color) : Color.parseColor(StringDecoder.decode("", ""));
    }

    private void drawValueLabel(Canvas canvas, float y, float yy) {
        BigDecimal bigWeight = new BigDecimal(y);
        String weightText = String.valueOf(bigWeight.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        float textWidth = this.paint.measureText(weightText);
        canvas.drawText(weightText, (float) rightX - textWidth - 9.5f * this.density, yy, this.paint);
    }


    private final int gridLines = 8;

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);

        this.paint.setTypeface(this.valueTypeface);
        this.paint.setTextSize(DisplayUtil.spToPx(context, 10));

        Paint.FontMetrics fm = this.paint.getFontMetrics();
        float dateTextHeight = (float) (Math.ceil(fm.descent - fm.ascent) * 3 / 4);
        float totalChartHeight = this.viewHeight - dateTextHeight - this.bottomMargin - this.topMargin;
        int verticalLines = 7;
        float cellHeight = totalChartHeight * 1 / verticalLines;
        float textOffset = dateTextHeight / 2;

        float chartTop = textOffset + 0 * cellHeight + this.topMargin;
        float chartBottom = textOffset + verticalLines * cellHeight + this.topMargin;
        float yRatio = (chartBottom - chartTop) / (this.maxY - this.minY);

        float y1 = chartTop + this.stepY * 1 * yRatio;
        float y2 = chartTop + this.stepY * 2 * yRatio;
        float y3 = chartTop + this.stepY * 3 * yRatio;
        float y4 = chartTop + this.stepY * 4 * yRatio;
        float y5 = chartTop + this.stepY * 5 * yRatio;
        float y6 = chartTop + this.stepY * 6 * yRatio;

        this.paint.setTypeface(this.valueTypeface);
        this.paint.setTextSize(DisplayUtil.spToPx(context, 10));
        this.paint.setColor(this.axisColor);
        this.drawValueLabel(canvas, this.maxY, chartTop + textOffset);
        this.drawValueLabel(canvas, this.maxY - this.stepY * 1, y1 + textOffset);
        this.drawValueLabel(canvas, this.maxY - this.stepY * 2, y2 + textOffset);
        this.drawValueLabel(canvas, this.maxY - this.stepY * 3, y3 + textOffset);
        this.drawValueLabel(canvas, this.maxY - this.stepY * 4, y4 + textOffset);
        this.drawValueLabel(canvas, this.maxY - this.stepY * 5, y5 + textOffset);
        this.drawValueLabel(canvas, this.maxY - this.stepY * 6, y6 + textOffset);
        this.drawValueLabel(canvas, this.minY, chartBottom + textOffset);

        this.paint.setColor(this.axisColor);
        this.paint.setStrokeWidth(1 * this.density);
        canvas.drawLine(this.rightX - 1 * this.density, chartBottom, this.rightX - 1 * this.density, chartTop, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, chartBottom, this.rightX, chartBottom, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, y6, this.rightX, y6, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, y5, this.rightX, y5, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, y4, this.rightX, y4, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, y3, this.rightX, y3, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, y2, this.rightX, y2, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, y1, this.rightX, y1, this.paint);
        canvas.drawLine(this.rightX - 5 * this.density, chartTop, this.rightX, chartTop, this.paint);

        if (this.selectedWeight > 0.0f && this.selectedWeight >= this.minY && this.selectedWeight <= this.maxY) {
            this.paint.setColor(this.highlightColor);
            this.paint.setTextSize(DisplayUtil.spToPx(context, 10));
            this.paint.setTypeface(this.boldTypeface);
            fm = this.paint.getFontMetrics();

            float highlightTextHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 4 * 3);
            float highlightY = chartTop + (this.maxY - this.selectedWeight) * yRatio;
            float top = highlightY - 13.5f * this.density / 2;
            float right = (float) rightX - 6 * this.density;
            float bottom = highlightY + 13.5f * this.density / 2;
            canvas.drawRect(0.0f, top, right, bottom, this.paint);

            Path triangle = new Path();
            triangle.moveTo((float) rightX - 6.0f * this.density, top);
            triangle.lineTo((float) rightX, highlightY);
            triangle.lineTo((float) rightX - 6.0f * this.density, bottom);
            triangle.lineTo((float) rightX - 6.0f * this.density, top);
            canvas.drawPath(triangle, this.paint);

            this.paint.setColor(Color.WHITE);
            this.paint.setTypeface(this.boldTypeface);
            BigDecimal bigWeight = new BigDecimal(this.selectedWeight);
            String weightText = String.valueOf(bigWeight.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            float textWidth = this.paint.measureText(weightText);
            canvas.drawText(weightText, (float) rightX - 8.0f * this.density - textWidth, highlightY + highlightTextHeight * 0.45f, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewHeight = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(this.rightX, this.viewHeight);
    }

    public void setData(ChartData data) {
        this.maxY = data.getMaxY();
        this.minY = data.getMinY();
        this.selectedWeight = data.getGoalWeight();
        this.density = data.getDensity();
        this.rightX = data.getLeftAreaWidth();
        this.stepY = (this.maxY - this.minY) / 7;
    }
}
