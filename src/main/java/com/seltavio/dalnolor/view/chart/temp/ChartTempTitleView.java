/*
 * Draws the fixed right-hand vertical axis of a temperature chart: eight value labels with tick
 * marks, an optional arrow-shaped marker for the selected value, and a stack of legend captions at
 * the bottom. The constructor first copies the chart figures through setData. It then reads
 * typefaces, theme-dependent colours, an icon height and the user's chart item settings. onMeasure
 * records the height, and onDraw derives every position from that height, the legend size and the
 * value range. The width always comes from the chart data, not from the measure spec.
 */
package com.seltavio.dalnolor.view.chart.temp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;

import java.math.BigDecimal;
import java.util.StringTokenizer;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartTempTitleView extends View {

    private Paint paint = new Paint();
    /**
     * maxValue is drawn at the top tick and minValue at the bottom; onDraw divides by their
     * difference, so maxValue must exceed minValue.
     */
    private float maxValue;
    private float minValue;
    /**
     * One seventh of the value range, giving eight evenly spaced labels from maxValue down to
     * minValue.
     */
    private float stepValue;

    /**
     * Pixel multiplier from the chart data, applied to paddings, strokes, offsets and the legend
     * text size.
     */
    private float scale;
    /**
     * Measured height; the whole vertical layout in onDraw is derived from it.
     */
    private int viewHeight;
    private int viewWidth;

    private float topPadding;
    private float bottomPadding;

    private Typeface typefaceNormal;
    private Typeface typefaceLabel;
    private Typeface typefaceHighlight;
    private BaseActivity activity;
    private float selectedValue;
    private int highlightColor;
    private int textColor;
    private int labelColor;
    /**
     * Legend flags: showCm and showOpk start true and may be turned off by the chart item
     * settings, while showSex is taken from the intimate-visibility setting.
     */
    private boolean showCm = true;
    private boolean showOpk = true;
    private boolean showSex = false;

    /**
     * Pixel height of the chart point icon, used as the height of each legend row.
     */
    private int iconHeight;

    public ChartTempTitleView(BaseActivity context, ChartData chartData) {
        super(context);
        this.activity = context;
        // setData must run before the paddings below, because they are multiplied by the scale it
        // sets; later setData calls do not recompute them.
        setData(chartData);

        topPadding = 16 * scale;
        bottomPadding = 24 * scale;

        typefaceNormal = SingletonHolder.getInstance().getNormalTypeface();
        typefaceLabel = SingletonHolder.getInstance().getLabelTypeface();
        typefaceHighlight = SingletonHolder.getInstance().getHighlightTypeface();

        highlightColor = Color.parseColor("#880076FF");
        textColor = ThemeUtils.isDarkTheme(context) ?
                context.getResources().getColor(R.color.white_80) : Color.parseColor("#D44A4A4A");
        labelColor = ThemeUtils.isDarkTheme(context) ?
                context.getResources().getColor(R.color.white_54) : Color.parseColor("#D44A4A4A");

        // Only the icon's height is kept.
        Bitmap iconBitmap = BitmapHelper.decodeResource(activity, R.drawable.npc_icon_chart_point);
        iconHeight = iconBitmap.getHeight();

        showSex = AppSettings.isIntimateVisible(activity);
        String labels = AppSettings.getChartItemSettings(activity);
        // An empty setting leaves the default flags.
        if (!labels.equals("")) {
            // Each token is a signed item id: positive shows the item, negative hides it.
            StringTokenizer tokenizer = new StringTokenizer(labels, "#");
            while (tokenizer.hasMoreElements()) {
                try {
                    int num = Integer.parseInt(tokenizer.nextElement().toString());
                    // Only ids 6 and 8 are acted on, setting showOpk and showCm; for example
                    // "-6#8" hides OPK and shows CM. Any other id is ignored.
                    switch (Math.abs(num)) {
                        case 6:
                            showOpk = num > 0;
                            break;
                        case 8:
                            showCm = num > 0;
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        paint.setTypeface(typefaceNormal);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Three quarters of the rounded-up font height serves as the text height; half of it is
        // used as the baseline offset that centres labels.
        float textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3.0 / 4);

        // Legend rows to reserve: with showCm there are five captions (CM, OPK, sex, CT, CP),
        // without it two (OPK, sex), and each hidden OPK or sex row removes one. For example,
        // showCm on with showOpk and showSex off gives 3.
        int textCount = showCm ? 5 : 2;
        if (!showOpk) {
            textCount--;
        }

        if (!showSex) {
            textCount--;
        }

        // Legend block height is a 33-unit margin, one icon height per row and 6-unit gaps between
        // rows; with scale 3, a 30 px icon and 3 rows that is 99 + 90 + 36 = 225 px.
        float legendHeight = 33 * scale + iconHeight * textCount + 6 * scale * (textCount - 1);

        // The graph gets what remains after the legend, one text height and the bottom padding.
        float graphHeight = viewHeight - legendHeight - textHeight - bottomPadding;

        float rowHeight = (graphHeight - topPadding) * 1.0f / 7;
        float adjust = textHeight / 2;

        float startY = topPadding + rowHeight * 0 + adjust;
        // startY to endY spans exactly seven rows, both shifted down by half a text height so the
        // top label is not clipped.
        float endY = rowHeight * 7 + adjust + topPadding;

        // Pixels per value unit. Because stepValue is a seventh of the range, y1 to y6 land on row
        // boundaries: with range 1.4, step 0.2 and rowHeight 40 px, yStep is 200 and y1 = startY +
        // 40.
        float yStep = (endY - startY) / (maxValue - minValue);


        float y7 = endY;
        float y6 = startY + stepValue * 6 * yStep;
        float y5 = startY + stepValue * 5 * yStep;
        float y4 = startY + stepValue * 4 * yStep;
        float y3 = startY + stepValue * 3 * yStep;
        float y2 = startY + stepValue * 2 * yStep;
        float y1 = startY + stepValue * 1 * yStep;
        float y0 = startY;

        paint.setTypeface(typefaceNormal);
        paint.setTextSize(DisplayUtil.spToPx(activity, 10));
        paint.setColor(textColor);


        // The baseline is lowered by half the text height so each label sits centred on its tick.
        drawValueLabel(canvas, maxValue, y0 + adjust);
        drawValueLabel(canvas, maxValue - stepValue * 1, y1 + adjust);
        drawValueLabel(canvas, maxValue - stepValue * 2, y2 + adjust);
        drawValueLabel(canvas, maxValue - stepValue * 3, y3 + adjust);
        drawValueLabel(canvas, maxValue - stepValue * 4, y4 + adjust);
        drawValueLabel(canvas, maxValue - stepValue * 5, y5 + adjust);
        drawValueLabel(canvas, maxValue - stepValue * 6, y6 + adjust);
        drawValueLabel(canvas, minValue, y7 + adjust);

        paint.setColor(textColor);
        paint.setStrokeWidth(1 * scale);
        // The axis line sits 1 unit in from the right edge, and each 5-unit tick reaches to the
        // edge.
        canvas.drawLine(viewWidth - 1 * scale, y7, viewWidth - 1 * scale, y0, paint);
        canvas.drawLine(viewWidth - 5 * scale, y7, viewWidth, y7, paint);
        canvas.drawLine(viewWidth - 5 * scale, y6, viewWidth, y6, paint);
        canvas.drawLine(viewWidth - 5 * scale, y5, viewWidth, y5, paint);
        canvas.drawLine(viewWidth - 5 * scale, y4, viewWidth, y4, paint);
        canvas.drawLine(viewWidth - 5 * scale, y3, viewWidth, y3, paint);
        canvas.drawLine(viewWidth - 5 * scale, y2, viewWidth, y2, paint);
        canvas.drawLine(viewWidth - 5 * scale, y1, viewWidth, y1, paint);
        canvas.drawLine(viewWidth - 5 * scale, y0, viewWidth, y0, paint);

        // The marker is drawn only for a positive value inside the displayed range.
        if (selectedValue > 0 && selectedValue >= minValue && selectedValue <= maxValue) {

            paint.setColor(highlightColor);
            paint.setTextSize(DisplayUtil.spToPx(activity, 10));
            paint.setTypeface(typefaceHighlight);

            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight2 = (float) (Math.ceil(fm.descent - fm.ascent) / 4 * 3);
            float graphHighlightWidth = 13.5f * scale;
            // Uses the same value-to-pixel mapping as the ticks, so the marker falls between them
            // in proportion.
            float customY = y0 + (maxValue - selectedValue) * yStep;
            // A band 13.5 units tall runs from the left edge to 6 units short of the right edge
            // and is closed by a triangle whose tip touches the edge, forming an arrow-shaped tag.
            RectF rectF = new RectF(0, customY - graphHighlightWidth / 2, viewWidth - 6 * scale,
                    customY + graphHighlightWidth / 2);

            canvas.drawRect(rectF, paint);

            Path arrowPath = new Path();
            arrowPath.moveTo(viewWidth - 6 * scale, customY - graphHighlightWidth / 2);
            arrowPath.lineTo(viewWidth, customY);
            arrowPath.lineTo(viewWidth - 6 * scale, customY + graphHighlightWidth / 2);
            arrowPath.lineTo(viewWidth - 6 * scale, customY - graphHighlightWidth / 2);
            canvas.drawPath(arrowPath, paint);

            paint.setColor(Color.WHITE);
            paint.setTypeface(typefaceHighlight);

            // Rounded half-up to two decimals and right-aligned 8 units from the edge, inside the
            // tag.
            String value = String.valueOf(new BigDecimal(selectedValue).setScale(
                    2, BigDecimal.ROUND_HALF_UP).floatValue());
            canvas.drawText(value, viewWidth - 8 * scale - paint.measureText(value),
                    customY + textHeight2 * 0.45f, paint);
        }

        paint.setColor(labelColor);
        paint.setTypeface(typefaceLabel);
        // Legend captions use a scale-based pixel size rather than sp, unlike the value labels.
        paint.setTextSize(11 * scale);

        Paint.FontMetrics fontMetrics1 = paint.getFontMetrics();
        float TextHeight3 = (float) (Math.ceil(fontMetrics1.descent - fontMetrics1.ascent) * 3.0 / 4);

        int space = 6;
        // Each legend row is one icon height plus a 6-unit gap, and rows stack upward from 15
        // units above the bottom edge.
        int hmargin = (int) (iconHeight + space * scale);
        float start = viewHeight - 15 * scale;

        int interval = 0;
        // interval counts the rows already used, so a hidden caption leaves no gap; from the
        // bottom the order is CM, OPK, sex, then CT and CP.
        if (showCm) {
            String str = activity.getString(R.string.chart_cm);
            canvas.drawText(str, viewWidth - paint.measureText(str) - 7 * scale,
                    start - hmargin * (interval++) - TextHeight3 / 2, paint);
        }

        if (showOpk) {
            String str = activity.getString(R.string.opk);
            canvas.drawText(str, viewWidth - paint.measureText(str) - 7 * scale,
                    start - hmargin * (interval++) - TextHeight3 / 2, paint);
        }

        if (showSex) {
            String str = activity.getString(R.string.sex);
            canvas.drawText(str, viewWidth - paint.measureText(str) - 7 * scale,
                    start - hmargin * (interval++) - TextHeight3 / 2, paint);
        }

        // CT and CP take the next two rows without advancing interval, since nothing is drawn
        // after them.
        if (showCm) {
            String str = activity.getString(R.string.ct);
            canvas.drawText(str, viewWidth - paint.measureText(str) - 7 * scale,
                    start - hmargin * interval - TextHeight3 / 2, paint);

            str = activity.getString(R.string.cp);
            canvas.drawText(str, viewWidth - paint.measureText(str) - 7 * scale,
                    start - hmargin * (interval + 1) - TextHeight3 / 2, paint);
        }

    }


    private void drawValueLabel(Canvas canvas, float value, float y) {
        // new BigDecimal of the float uses its exact binary value, then rounds half-up to one
        // decimal; the float string shows 37 as "37.0".
        String text = String.valueOf(new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        // Right-aligned 9.5 units from the edge, left of the 5-unit ticks; colour, size and
        // typeface are whatever the caller set on the paint.
        canvas.drawText(text, viewWidth - paint.measureText(text) - 9.5f * scale, y, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the measure spec, while the width is always the one from the chart
        // data.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        viewHeight = height;

        setMeasuredDimension(viewWidth, height);
    }

    /**
     * Copies the figures without requesting a redraw or layout, and leaves the constructor's
     * paddings unchanged.
     */
    public void setData(ChartData chartData) {
        this.maxValue = chartData.getMaxValue();
        this.minValue = chartData.getMinValue();
        this.selectedValue = chartData.getSelectedValue();
        this.scale = chartData.getScale();
        this.viewWidth = chartData.getViewWidth();
        this.stepValue = (maxValue - minValue) / 7;
    }
}
