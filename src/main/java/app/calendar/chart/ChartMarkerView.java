package app.calendar.chart;

import app.text.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;

import com.seltavio.dalnolor.R;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class ChartMarkerView extends View {
    private final BaseActivity context;
    private final OnDateSelectListener listener;
    private final Paint paint = new Paint();
    private int leftOffset;
    private final Typeface valueTypeface;
    private int totalWidth;
    private int viewHeight;
    private final float topMargin;
    private final float bottomMargin;
    private final float circleOffset;
    private boolean pressing = false;
    private long pressTime = 0;
    private boolean bubbleVisible = false;
    private int selectedDay = -1;
    private RectF bubbleRect;
    private LinkedHashMap<Integer, Float> weightByDay;
    private int dayCount;
    private long startMillis;
    private long endMillis;
    private float maxWeight;
    private float minWeight;
    private int dayWidth;
    private int extraColumns;
    private int todayIndex;
    private float density;
    private final Typeface labelTypeface;
    private final int lineColor;
    private final int accentColor;
    private final Bitmap markerBitmap;

    public ChartMarkerView(BaseActivity context, ChartData chartData, OnDateSelectListener listener) {
        super(context);
        this.context = context;
        setData(chartData);
        this.listener = listener;
        this.topMargin = 16 * density;
        this.bottomMargin = 24 * density;
        this.circleOffset = 11 * density;
        this.valueTypeface = SingletonHolder.getInstance().getValueTypeface();
        this.labelTypeface = SingletonHolder.getInstance().getBoldTypeface();
        this.lineColor = Color.parseColor(StringDecoder.decode("", ""));
        this.accentColor = context.getResources().getColor(R.color.calendar_primary);
        this.markerBitmap = BitmapCache.loadResourceBitmap(context, R.mipmap.ic_chart_mark);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        // 坐标系参数计算
        float columnOffset = dayWidth * ((extraColumns + 1) / 2 - .5f);
        paint.setTypeface(valueTypeface);
        paint.setTextSize(DisplayUtil.spToPx(context, 10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float labelHeight = (float) (Math.ceil(fm.descent - fm.ascent) * 3 / 4);
        float chartHeight = viewHeight - labelHeight - bottomMargin - topMargin;
        int verticalLines = 7;
        float cellHeight = chartHeight * 1 / verticalLines;
        float textOffset = labelHeight / 2;
        float chartTop = textOffset + 0 * cellHeight + topMargin;
        float chartBottom = textOffset + verticalLines * cellHeight + topMargin;
        float yRatio = (chartBottom - chartTop) / (maxWeight - minWeight);

        float xPos = leftOffset + dayWidth * ((extraColumns + 1) / 2 - .5f);

        // 竖线和标识
        paint.setColor(lineColor);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(xPos, chartTop, xPos, chartBottom, paint);

        Calendar calendar = Calendar.getInstance();

        int dayIndex = leftOffset / dayWidth + 1;
        if (dayIndex > dayCount) {
            dayIndex = dayCount;
        }
        float currentXPos = columnOffset + dayWidth * (dayIndex - .5f);
        float leftBound = currentXPos - dayWidth / 2;
        float rightBound = currentXPos + dayWidth / 2;
        if (weightByDay.containsKey(dayIndex) && xPos >= leftBound && xPos <= rightBound) {
            float weight = weightByDay.get(dayIndex);
            float yPos = chartTop + ((maxWeight - weight) * yRatio);
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(markerBitmap, currentXPos - markerBitmap.getWidth() / 2, yPos - markerBitmap.getHeight() / 2, paint);

            calendar.setTimeInMillis(startMillis);
            calendar.add(Calendar.DAY_OF_YEAR, dayIndex - 1);
            String dateText = AppSettings.dateMath.formatDate(context, calendar.getTimeInMillis(), this.context.locale);

            if (dayIndex == todayIndex) {
                dateText = getResources().getString(R.string.today);
            }

            BigDecimal weightDecimal = new BigDecimal(weight);
            String weightText = String.valueOf(weightDecimal.setScale(AppSettings.getWeightFormat(context), BigDecimal.ROUND_HALF_UP).floatValue());
            String weightUnitText = (AppSettings.getWeightUnit(context) == 0 ? context.getString(R.string.pound) : context.getString(R.string.weight_kilogram)).toLowerCase();

            paint.setTypeface(labelTypeface);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);

            fm = paint.getFontMetrics();
            float viewPadding = (float) (Math.ceil(fm.descent - fm.ascent) / 4 * 3);
            float dateWidth = paint.measureText(dateText);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(context, 17));
            paint.setColor(Color.WHITE);
            fm = paint.getFontMetrics();
            float weightTextHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 4 * 3);
            float weightTextWidth = paint.measureText(weightText);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);
            float weightUnitTextWidth = paint.measureText(weightUnitText);

            float weightTotalWidth = weightTextWidth + weightUnitTextWidth + 4.5f * density;
            if (weightTotalWidth > dateWidth) {
                dateWidth = weightTotalWidth;
            }

            float bubblePadding = 8 * density;
            float textSpacing = 2 * density;
            float bubbleWidth = bubblePadding * 2 + dateWidth;
            float bubbleHeight = bubblePadding * 2 + weightTextHeight + viewPadding + textSpacing;
            float radius = 5 * density;
            float arrowSize = 5 * density;
            float bubbleLeft = xPos - bubbleWidth / 2;
            float bubbleTop = yPos - markerBitmap.getWidth() / 2 - (bubbleHeight + arrowSize + 4 * density);

            bubbleRect = new RectF(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleTop + bubbleHeight);

            paint.setColor(accentColor);
            canvas.drawRoundRect(bubbleRect, radius, radius, paint);

            Path arrowPath = new Path();
            float arrowCenterX = bubbleLeft + bubbleWidth / 2;
            float arrowHalfWidth = 12 * density / 2;
            float arrowTop = bubbleTop + bubbleHeight - 2 * density;
            float arrowBottom = bubbleTop + bubbleHeight + arrowSize;

            arrowPath.moveTo(arrowCenterX - arrowHalfWidth, arrowTop);
            arrowPath.lineTo(arrowCenterX + arrowHalfWidth, arrowTop);
            arrowPath.lineTo(xPos, arrowBottom);
            arrowPath.lineTo(arrowCenterX - arrowHalfWidth, arrowTop);
            paint.setColor(accentColor);
            canvas.drawPath(arrowPath, paint);

            paint.setTypeface(labelTypeface);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);
            canvas.drawText(dateText, arrowCenterX - dateWidth / 2, bubbleTop + bubblePadding + viewPadding, paint);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(context, 17));
            paint.setColor(Color.WHITE);
            canvas.drawText(weightText, arrowCenterX - dateWidth / 2, bubbleTop + bubblePadding + viewPadding + textSpacing + weightTextHeight, paint);

            paint.setTypeface(valueTypeface);
            paint.setTextSize(DisplayUtil.spToPx(context, 12));
            paint.setColor(Color.WHITE);
            canvas.drawText(weightUnitText, arrowCenterX - dateWidth / 2 + weightTextWidth + 4.5f * density, bubbleTop + bubblePadding + viewPadding + textSpacing + weightTextHeight, paint);

            bubbleVisible = true;
            selectedDay = dayIndex;
        } else {
            bubbleVisible = false;
            bubbleRect = null;
            selectedDay = -1;
        }

        // X 轴日期文字
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(DisplayUtil.spToPx(context, 12));
        fm = paint.getFontMetrics();
        float dateTextOffset = (float) (Math.ceil(fm.descent - fm.ascent) * 3 / 4);
        paint.setColor(accentColor);
        canvas.drawCircle(xPos, chartBottom + dateTextOffset / 2 + circleOffset, dateTextOffset, paint);
        paint.setColor(Color.WHITE);
        calendar.setTimeInMillis(startMillis);
        calendar.add(Calendar.DAY_OF_YEAR, dayIndex - 1);
        String dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        canvas.drawText(dayText, xPos - paint.measureText(dayText) / 2, chartBottom + dateTextOffset * .9f + circleOffset, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(totalWidth, viewHeight);
    }

    /**
     * 处理触摸事件：点击气泡 或 点击选择日期
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                pressTime = System.nanoTime();
                break;
            case MotionEvent.ACTION_UP:
                // 短暂点击后再判断
                if (System.nanoTime() - pressTime < 300_000_000 && pressing) {
                    if (bubbleVisible && bubbleRect != null && selectedDay != -1
                            && bubbleRect.contains(event.getX(), event.getY())) {
                        if (listener != null) {
                            long selectedDate = AppSettings.dateMath.addDays(startMillis, selectedDay - 1);
                            listener.onBubbleClicked(selectedDate);
                        }
                    } else if (listener != null) {
                        float touchX = event.getX();
                        float startX = dayWidth * ((extraColumns + 1) / 2 - .5f);
                        int index = (int) Math.floor((touchX - startX) / dayWidth);
                        long date = AppSettings.dateMath.addDays(startMillis, index);
                        if (date >= startMillis && date <= endMillis) {
                            listener.onDateSelected(date);
                        }
                    }
                }
                pressing = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 注入数据，重新初始化参数
     */
    public void setData(ChartData data) {
        this.weightByDay = data.getDayWeights();
        this.dayCount = data.getDayCount();
        this.startMillis = data.getStartMillis();
        this.endMillis = data.getEndMillis();
        this.maxWeight = data.getMaxY();
        this.minWeight = data.getMinY();
        this.dayWidth = data.getColumnWidth();
        this.extraColumns = data.getColumnCount();
        this.todayIndex = data.getTodayIndex();
        this.density = data.getDensity();
        this.totalWidth = dayWidth * (dayCount + extraColumns + 1);
        requestLayout();
    }

    /**
     * 设置左侧偏移，触发重绘
     */
    public void setLeftDis(int offset) {
        if (leftOffset != offset) {
            leftOffset = offset;
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图表交互回调接口
     */
    public interface OnDateSelectListener {
        void onDateSelected(long dateMillis);
        void onBubbleClicked(long dateMillis);
    }
}
