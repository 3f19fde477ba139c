package app.calendar3;

import app.text.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.R;

import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.assetcache.ThemeUtils;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;

import java.math.BigDecimal;
import java.util.StringTokenizer;

public class TemperatureChart extends View {

    private BaseActivity context;
    private Paint paint = new Paint();
    private int viewWidth, viewHeight;
    private float step, unit, minValue, maxValue, selectedValue;
    private float topMargin, bottomMargin;
    private int labelColor, lineColor, highlightColor;
    private int iconHeight;
    private final int padding = 8;
    private boolean showThirdLabel;
    private boolean showFirstLabel = true;
    private boolean showSecondLabel = true;
    private Typeface typefaceRegular, typefaceMono, typefaceBold;

    public TemperatureChart(BaseActivity context, CycleChartData data) {
        super(context);
        this.context = context;
        setData(data);
        this.topMargin = 16 * unit;
        this.bottomMargin = 24 * unit;

        typefaceRegular = SingletonHolder.getInstance().getRegularTypeface();
        typefaceBold = SingletonHolder.getInstance().getBoldTypeface();
        typefaceMono = SingletonHolder.getInstance().getMonoTypeface();
        this.highlightColor = Color.parseColor(StringDecoder.decode("", ""));
        this.lineColor = ThemeUtils.isDarkMode(context) ? context.getResources().getColor(R.color.colorGridDark) : Color.parseColor(StringDecoder.decode("", ""));
        this.labelColor = ThemeUtils.isDarkMode(context) ? context.getResources().getColor(R.color.colorTextDark) : Color.parseColor(StringDecoder.decode("", ""));

        Bitmap bitmap = BitmapCache.loadResourceBitmap(context, R.drawable.mini_event_drug);
        iconHeight = bitmap.getHeight();
        showThirdLabel = AppSettings.isThirdEventShown(context);
        String displayEvents = AppSettings.getDisplayEvents(context);
        if (!displayEvents.equals("")) {
            StringTokenizer st = new StringTokenizer(displayEvents, StringDecoder.decode("", ""));
            while (st.hasMoreElements()) {
                try {
                    int value = Integer.parseInt(st.nextElement().toString());
                    switch (Math.abs(value)) {
                        case 6:
                            showSecondLabel = value > 0 ? true : false;
                            break;
                        case 8:
                            showFirstLabel = value > 0 ? true : false;
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setPathEffect(null);

        paint.setTypeface(typefaceRegular);
        paint.setTextSize(DisplayUtil.spToPx(context, 10));

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float leftTextHeight = (float) (Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent)) * 3 / 4);

        int eventLabels;
        if (!showFirstLabel) eventLabels = 2;
        else eventLabels = 5;
        if (!showSecondLabel) eventLabels--;
        if (!showThirdLabel) eventLabels--;

        float eventLabelsHeight = 33 * unit * 1 + iconHeight * eventLabels + 6 * unit * (eventLabels - 1);

        //y轴
        float localBottom = viewHeight - eventLabelsHeight - leftTextHeight - bottomMargin;

        float gridHeight = topMargin;

        float shapeHeight = localBottom - topMargin;
        float step = shapeHeight * 1f / 7f;

        //画中间横线
        float line7 = step * 7 + leftTextHeight / 2 + gridHeight;
        float line6 = step * 0 + leftTextHeight / 2 + gridHeight;

        float scale = (line7 - line6) / (maxValue - minValue);

        float line5 = line6 + this.step * 1 * scale;
        float line4 = line6 + this.step * 2 * scale;
        float line3 = line6 + this.step * 3 * scale;
        float line2 = line6 + this.step * 4 * scale;
        float line1 = line6 + this.step * 5 * scale;
        float line0 = line6 + this.step * 6 * scale;

        paint.setTypeface(typefaceRegular);
        paint.setTextSize(DisplayUtil.spToPx(context, 10));
        paint.setColor(lineColor);

        drawValue(canvas, maxValue, line6 + leftTextHeight / 2);
        drawValue(canvas, maxValue - this.step * 1, line5 + leftTextHeight / 2);
        drawValue(canvas, maxValue - this.step * 2, line4 + leftTextHeight / 2);
        drawValue(canvas, maxValue - this.step * 3, line3 + leftTextHeight / 2);
        drawValue(canvas, maxValue - this.step * 4, line2 + leftTextHeight / 2);
        drawValue(canvas, maxValue - this.step * 5, line1 + leftTextHeight / 2);
        drawValue(canvas, maxValue - this.step * 6, line0 + leftTextHeight / 2);
        drawValue(canvas, minValue, line7 + leftTextHeight / 2);

        paint.setColor(lineColor);
        paint.setStrokeWidth(1 * unit);
        canvas.drawLine(viewWidth - 1 * unit, line7, viewWidth - 1 * unit, line6, paint);
        canvas.drawLine(viewWidth - 5 * unit, line7, viewWidth, line7, paint);
        canvas.drawLine(viewWidth - 5 * unit, line0, viewWidth, line0, paint);
        canvas.drawLine(viewWidth - 5 * unit, line1, viewWidth, line1, paint);
        canvas.drawLine(viewWidth - 5 * unit, line2, viewWidth, line2, paint);
        canvas.drawLine(viewWidth - 5 * unit, line3, viewWidth, line3, paint);
        canvas.drawLine(viewWidth - 5 * unit, line4, viewWidth, line4, paint);
        canvas.drawLine(viewWidth - 5 * unit, line5, viewWidth, line5, paint);
        canvas.drawLine(viewWidth - 5 * unit, line6, viewWidth, line6, paint);

        if (selectedValue > 0) {
            if (selectedValue >= minValue && selectedValue <= maxValue) {
                paint.setColor(this.highlightColor);

                paint.setTextSize(DisplayUtil.spToPx(context, 10));
                paint.setTypeface(typefaceMono);

                fontMetrics = paint.getFontMetrics();

                float topTextHeight = (float) (Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent)) / 4 * 3);

                float unitHeight = 9 * 1.5f * unit;

                float yStart = line6 + (maxValue - selectedValue) * scale;
                float yTop = yStart - unitHeight / 2;
                float yBottom = yStart + unitHeight / 2;

                canvas.drawRect(0, yTop, viewWidth - unit * 6, yBottom, paint);

                Path path = new Path();
                path.moveTo(viewWidth - 6 * unit, yTop);
                path.lineTo(viewWidth, yStart);
                path.lineTo(viewWidth - 6 * unit, yBottom);
                path.lineTo(viewWidth - 6 * unit, yTop);

                canvas.drawPath(path, paint);

                paint.setColor(Color.WHITE);
                paint.setTypeface(typefaceMono);

                String label = String.valueOf(new BigDecimal(selectedValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                canvas.drawText(label, viewWidth - 8 * unit - paint.measureText(label), yStart + topTextHeight * 0.45f, paint);
            }
        }

        paint.setColor(labelColor);
        paint.setTypeface(typefaceBold);
        paint.setTextSize(11 * unit);

        fontMetrics = paint.getFontMetrics();
        leftTextHeight = (float) (Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent)) * 3 / 4);

        int cmIconMargin = (int) (iconHeight + 6 * unit);
        float cmIconMarginTop = viewHeight - 15 * unit;
        eventLabels = 0;
        String eventLabel;
        float eventHeight;

        if (showFirstLabel) {
            eventLabel = context.getString(R.string.cm_symp);
            canvas.drawText(eventLabel, viewWidth - paint.measureText(eventLabel)
                    - unit * 7, cmIconMarginTop - cmIconMargin * eventLabels - leftTextHeight / 2, paint);
            eventLabels++;
        }
        if (showSecondLabel) {
            eventHeight = cmIconMarginTop - cmIconMargin * eventLabels;
            eventLabels++;
            eventLabel = context.getString(R.string.pause_gusion);
            canvas.drawText(eventLabel, viewWidth - paint.measureText(eventLabel)
                    - unit * 7, eventHeight - leftTextHeight / 2, paint);
        }

        if (showThirdLabel) {
            eventHeight = cmIconMarginTop - cmIconMargin * eventLabels;
            eventLabels++;
            eventLabel = context.getString(R.string.symp_marquee);
            canvas.drawText(eventLabel, viewWidth - paint.measureText(eventLabel)
                    - unit * 7, eventHeight - leftTextHeight / 2, paint);
        }

        if (showFirstLabel) {
            eventLabel = context.getString(R.string.medication);
            canvas.drawText(eventLabel, viewWidth - paint.measureText(eventLabel)
                    - unit * 7, cmIconMarginTop - cmIconMargin * eventLabels - leftTextHeight / 2, paint);

            eventLabel = context.getString(R.string.hockey_flip);
            canvas.drawText(eventLabel, viewWidth - paint.measureText(eventLabel)
                    - unit * 7, cmIconMarginTop - cmIconMargin * (eventLabels + 1) - leftTextHeight / 2, paint);
        }
    }

    private void drawValue(Canvas canvas, float value, float y) {
        String text = String.valueOf(new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        canvas.drawText(text, viewWidth - paint.measureText(text) - 9.5f * unit, y, paint);
    }

    public void setData(CycleChartData data) {
        maxValue = data.getMaxY();
        minValue = data.getMinY();
        selectedValue = data.getBaseTemp();
        unit = data.getDensity();
        viewWidth = data.getLabelWidth();
        step = (maxValue - minValue) / 7;
    }

}
