package app.chart2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.R;

import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.text.StringDecoder;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class CycleChartView extends View {
    private final BaseActivity context;
    private int totalWidth;
    private int todayIndex;
    private final float labelPadding;
    private final float bottomPadding;
    private float density;
    private final float circleOffset;
    private int startOffset;
    private int columnWidth;
    private float maxValue;
    private float minValue;
    private int dayCount;
    private long startMillis;
    private long endMillis;
    private ChartData data;
    private LinkedHashMap<Integer, Float> valueMap;
    private LinkedHashMap<Integer, Integer> typeMap;
    private RectF selectedBounds;
    private boolean touchActive = false;
    private long lastTouchTime = 0L;
    private int selectedIndex = -1;
    private final OnDaySelectListener listener;
    private final int highlightColor;
    private final Bitmap icon;
    private final Typeface boldTypeface;
    private final Typeface normalTypeface;
    private final Paint paint = new Paint();
    private int height;
    private int leftDistance;

    public CycleChartView(BaseActivity activity, ChartData data, OnDaySelectListener selectListener) {
        super(activity);
        this.context = activity;
        this.setData(data);
        this.listener = selectListener;
        this.labelPadding = 16 * this.density;
        this.bottomPadding = 24 * this.density;
        this.circleOffset = 11.0F * this.density;
        this.boldTypeface = SingletonHolder.getInstance().getBoldTypeface();
        this.normalTypeface = SingletonHolder.getInstance().getNormalTypeface();
        this.highlightColor = Color.parseColor(StringDecoder.decode("", ""));
        this.icon = BitmapCache.loadResourceBitmap(activity, R.drawable.icon_cycle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        float centerX = ((float) ((this.startOffset + 1) / 2) - 0.5F) * (float) this.columnWidth;
        this.paint.setTypeface(this.boldTypeface);
        this.paint.setTextSize(DisplayUtil.spToPx(this.context, 10.0F));
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        float rowHeight = fontMetrics.descent - fontMetrics.ascent;
        float labelH = (float) ((float) Math.ceil(rowHeight) * 3.0D / 4.0D);
        float drawY = (float) this.height - labelH - this.bottomPadding - this.labelPadding;
        float y = 0.0F * drawY / 7.0F + labelH / 2.0F + this.labelPadding;
        float bottomY = 7.0F * drawY / 7.0F + labelH / 2.0F + this.labelPadding;
        float scale = (bottomY - y) / (this.maxValue - this.minValue);
        float centerXFull = (float) this.leftDistance + ((float) ((this.startOffset + 1) / 2) - 0.5F) * (float) this.columnWidth;
        Calendar calendar = Calendar.getInstance();
        int selectedIndex = this.leftDistance / this.columnWidth + 1;
        if (selectedIndex > this.dayCount) {
            selectedIndex = this.dayCount;
        }

        float todayOffset = (float) selectedIndex - 0.5F;
        float left = (float) this.columnWidth;
        float colX = centerX + todayOffset * left;
        float leftEdge = colX - this.columnWidth / 2f;
        float rightEdge = colX + this.columnWidth / 2f;
        if (this.valueMap.containsKey(selectedIndex) && centerXFull >= leftEdge && centerXFull <= rightEdge) {
            float value = this.valueMap.get(selectedIndex);
            float valueY = y + (this.maxValue - value) * scale;
            calendar.setTimeInMillis(this.startMillis);
            calendar.add(Calendar.DAY_OF_YEAR, selectedIndex - 1);
            long millis = calendar.getTimeInMillis();
            String dateStr = AppSettings.DateMath.formatDate(this.context, millis, this.context.locale);
            if (selectedIndex == this.todayIndex) {
                dateStr = this.getResources().getString(R.string.today);
            }

            String valStr = this.data.formatValue(this.context, value, true);
            this.paint.setTypeface(this.normalTypeface);
            this.paint.setTextSize(DisplayUtil.spToPx(this.context, 12.0F));
            this.paint.setColor(Color.WHITE);
            fontMetrics = this.paint.getFontMetrics();
            rowHeight = fontMetrics.descent - fontMetrics.ascent;
            labelH = (float) ((float) Math.ceil(rowHeight) / 4.0D * 3.0D);
            float dateWidth = this.paint.measureText(dateStr);
            this.paint.setTypeface(this.boldTypeface);
            this.paint.setTextSize(DisplayUtil.spToPx(this.context, 16.0F));
            this.paint.setColor(Color.WHITE);
            fontMetrics = this.paint.getFontMetrics();
            rowHeight = fontMetrics.descent - fontMetrics.ascent;
            float valueH = (float) ((float) Math.ceil(rowHeight) / 4.0D * 3.0D);
            float valWidth = this.paint.measureText(valStr);
            float rw = valWidth + 4.5F * this.density;
            if (rw > dateWidth) {
                dateWidth = rw;
            }

            float paddingV = 8.0F * this.density;
            float paddingH = 8.0F * this.density;
            float spacing = 2.0F * this.density;
            float boxW = dateWidth + paddingH * 2.0F;
            float boxH = labelH + valueH + paddingV * 2.0F + spacing;
            float radius = 5.0F * this.density;
            float arrowH = 5.0F * this.density;
            float arrowW = 12.0F * this.density;
            float left2 = centerXFull - boxW / 2.0F;
            float top = valueY - (arrowH + boxH + 4.0F * this.density);
            float right = left2 + boxW;
            float bottom = top + boxH;
            this.selectedBounds = new RectF(left2, top, right, bottom);
            this.paint.setColor(this.highlightColor);
            canvas.drawRoundRect(this.selectedBounds, radius, radius, this.paint);
            Path arrow = new Path();
            float midX = left2 + boxW / 2.0F;
            arrow.moveTo(midX - arrowW / 2.0F, bottom - 2.0F * this.density);
            arrow.lineTo(midX + arrowW / 2.0F, bottom - 2.0F * this.density);
            arrow.lineTo(centerXFull, bottom + arrowH);
            arrow.lineTo(midX - arrowW / 2.0F, bottom - 2.0F * this.density);
            this.paint.setColor(this.highlightColor);
            canvas.drawPath(arrow, this.paint);
            this.paint.setTypeface(this.normalTypeface);
            this.paint.setTextSize(DisplayUtil.spToPx(this.context, 12.0F));
            this.paint.setColor(Color.WHITE);
            float dateX = left2 + boxW / 2.0F - dateWidth / 2.0F;
            float dateY = top + paddingV + labelH;
            canvas.drawText(dateStr, dateX, dateY, this.paint);
            this.paint.setTypeface(this.boldTypeface);
            this.paint.setTextSize(DisplayUtil.spToPx(this.context, 16.0F));
            this.paint.setColor(Color.WHITE);
            float valueYPos = top + paddingV + labelH + spacing + valueH;
            canvas.drawText(valStr, dateX, valueYPos, this.paint);
            this.selectedIndex = selectedIndex;
        } else {
            this.selectedBounds = null;
            this.selectedIndex = -1;
        }

        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setTextSize(DisplayUtil.spToPx(this.context, 12.0F));
        fontMetrics = this.paint.getFontMetrics();
        rowHeight = fontMetrics.descent - fontMetrics.ascent;
        labelH = (float) ((float) Math.ceil(rowHeight) * 3.0D / 4.0D);
        this.paint.setColor(this.highlightColor);
        canvas.drawCircle(centerXFull, bottomY + labelH / 2.0F + this.circleOffset, labelH, this.paint);
        this.paint.setColor(Color.WHITE);
        calendar.setTimeInMillis(this.startMillis);
        calendar.add(Calendar.DAY_OF_YEAR, selectedIndex - 1);
        String dayStr = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        float dayWidth = this.paint.measureText(dayStr);
        float dayX = centerXFull - dayWidth / 2.0F;
        float dayY = bottomY + labelH * 0.9F + this.circleOffset;
        canvas.drawText(dayStr, dayX, dayY, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(this.totalWidth, this.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchActive = true;
                this.lastTouchTime = System.nanoTime();
                break;
            case MotionEvent.ACTION_UP:
                // a short tap either opens the highlighted day or selects the tapped column
                if (System.nanoTime() - this.lastTouchTime < 300000000L && this.touchActive) {
                    int x;
                    if (this.selectedBounds != null && this.selectedIndex != -1 && this.selectedBounds.contains(event.getX(), event.getY())) {
                        if (this.listener != null) {
                            x = this.selectedIndex - 1;
                            long clickedDate = AppSettings.DateMath.addDays(this.startMillis, x);
                            this.listener.onDayClicked(clickedDate);
                        }
                    } else if (this.listener != null) {
                        x = (int) Math.floor(event.getX() - ((float) ((this.startOffset + 1) / 2) - 0.5F) * (float) this.columnWidth);
                        int index = Math.floorDiv(x, this.columnWidth);
                        long targetDate = AppSettings.DateMath.addDays(this.startMillis, index);
                        if (targetDate >= this.startMillis && targetDate <= this.endMillis) {
                            this.listener.onDaySelected(targetDate);
                        }
                    }
                }

                this.touchActive = false;
        }

        return true;
    }

    public void setData(ChartData data) {
        this.data = data;
        this.valueMap = data.getValueMap();
        this.typeMap = data.getTypeMap();
        this.dayCount = data.getDayCount();
        this.startMillis = data.getStartMillis();
        this.endMillis = data.getEndMillis();
        this.maxValue = data.getMaxValue();
        this.minValue = data.getMinValue();
        this.columnWidth = data.getColumnWidth();
        this.startOffset = data.getStartOffset();
        this.todayIndex = data.getTodayIndex();
        this.density = data.getDensity();
        this.totalWidth = this.columnWidth * (this.dayCount + this.startOffset + 1);
        this.requestLayout();
    }

    public void setLeftDis(int leftDis) {
        if (this.leftDistance != leftDis) {
            this.leftDistance = leftDis;

            try {
                this.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public interface OnDaySelectListener {
        void onDaySelected(long date);

        void onDayClicked(long date);
    }
}
