package chart2;

import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.text.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.dalnolor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CalendarChartView extends View {

    private float density;
    private BaseActivity context;

    private final int tickCount = 6;
    private float maxValue, minValue;
    private int selectedDay;
    private LinkedHashMap<Integer, Float> valueMap;
    private LinkedHashMap<Integer, Integer> statusMap;
    private int dayCount, dayCountInMonth;
    private int dayWidth, measuredHeight, totalWidth;
    private float valueStep;
    private float paddingTop, paddingBottom;
    private long startMillis;
    private float markerOffset;
    private boolean isDarkTheme;

    private Bitmap markerBitmap;
    private Paint paint = new Paint();
    private Typeface boldTypeface, regularTypeface;
    private int colorLine, colorGridDark, colorGridLight, colorPoint;
    private int colorNormal, colorActive, colorSpecial, colorAlert, colorHighlight;

    public CalendarChartView(BaseActivity context, ChartData data) {
        super(context);
        this.context = context;
        this.isDarkTheme = ThemeUtils.isDarkMode(context);
        setData(data);
        this.totalWidth = dayWidth * (this.dayCount + dayCountInMonth + 1);

        paddingTop = 16 * density;
        paddingBottom = 24 * density;
        markerOffset = 11 * density;

        boldTypeface = SingletonHolder.getInstance().getBoldTypeface();
        regularTypeface = SingletonHolder.getInstance().getRegularTypeface();

        colorLine = Color.parseColor(StringDecoder.decode("", ""));
        colorGridDark = Color.parseColor(StringDecoder.decode("", ""));
        colorGridLight = Color.parseColor(StringDecoder.decode("", ""));
        colorPoint = context.getResources().getColor(R.color.bg_home);
        colorNormal = context.getResources().getColor(R.color.c_9a70);
        colorActive = context.getResources().getColor(R.color.c_9a50);
        colorSpecial = context.getResources().getColor(R.color.c_9a80);
        colorAlert = context.getResources().getColor(R.color.c_9a60);
        colorHighlight = context.getResources().getColor(R.color.dark_overlay_30_white);

        markerBitmap = BitmapCache.loadResourceBitmap(this.context, R.drawable.top_point_w5);

    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setShader(null);

        float marginLeft = ((dayCountInMonth + 1) / 2 - 0.5f) * dayWidth;

        // 计算文字基线
        paint.setTypeface(boldTypeface);
        paint.setTextSize(DisplayUtil.spToPx(context, 10f));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        float textHeight = (float) (fontHeight * 3.0 / 4.0);
        float top = paddingTop;
        float bottom = this.measuredHeight - textHeight - paddingBottom;
        float yAxisH = (bottom - top) * 1.0f / 5;
        float textOffset = textHeight / 2;
        float baseY = yAxisH * 0 + textOffset + top;
        float endY = yAxisH * 5 + textOffset + top;
        float yArea = (endY - baseY) / (maxValue - minValue);

        float valY = baseY + valueStep * 1 * yArea;
        float valY2 = baseY + valueStep * 2 * yArea;
        float valY3 = baseY + valueStep * 3 * yArea;
        float valY4 = baseY + valueStep * 4 * yArea;

        // 计算 x 轴，y 轴和水平辅助线
        paint.setColor(colorGridDark);
        paint.setStrokeWidth(1 * density);
        canvas.drawLine(0, baseY, totalWidth, baseY, paint);

        paint.setColor(colorGridLight);
        canvas.drawLine(0, valY, totalWidth, valY, paint);
        canvas.drawLine(0, valY2, totalWidth, valY2, paint);
        canvas.drawLine(0, valY3, totalWidth, valY3, paint);
        canvas.drawLine(0, valY4, totalWidth, valY4, paint);

        paint.setColor(colorGridDark);
        canvas.drawLine(0, endY, totalWidth, endY, paint);

        // 绘制垂直辅助线和底部彩色块
        for (int i = 0; i <= dayCount; i++) {
            float x = marginLeft + i * this.dayWidth;
            canvas.drawLine(x, endY, x, baseY, paint);
        }

        paint.setStrokeWidth(4 * density);
        ArrayList<Integer> dayList = new ArrayList<>();

        Iterator<Integer> it3 = this.statusMap.keySet().iterator();
        while (it3.hasNext()) {
            int day = it3.next();
            float startX = marginLeft + (day - 1) * this.dayWidth;
            if (this.statusMap.get(day) == 1 ||
                    this.statusMap.get(day) == 0 ||
                    this.statusMap.get(day) == 9 ||
                    this.statusMap.get(day) == 8 ||
                    this.statusMap.get(day) == 4 ||
                    this.statusMap.get(day) == 5) {

                if (statusMap.get(day) == 8 ||
                        statusMap.get(day) == 9) {
                    paint.setColor(colorHighlight);
                } else if (statusMap.get(day) == 4 ||
                        statusMap.get(day) == 5) {
                    paint.setColor(colorSpecial);
                } else {
                    paint.setColor(colorNormal);
                }

                canvas.drawLine(startX, endY, startX + dayWidth, endY, paint);
                canvas.drawCircle(startX, endY, 2 * density, paint);
                canvas.drawCircle(startX + dayWidth, endY, 2 * density, paint);
            } else {
                if (this.statusMap.get(day) == 6 ||
                        this.statusMap.get(day) == 7) {
                    paint.setColor(colorAlert);
                } else {
                    paint.setColor(colorActive);
                }
                canvas.drawLine(startX, endY, startX + dayWidth, endY, paint);
                canvas.drawCircle(startX, endY, 2 * density, paint);
                canvas.drawCircle(startX + dayWidth, endY, 2 * density, paint);

                if (this.statusMap.get(day) == 3 ||
                        this.statusMap.get(day) == 7) {
                    dayList.add(day);
                }
            }
        }

        for (int i = 0; i < dayList.size(); i++) {
            int day = dayList.get(i);
            float cenX = marginLeft + (day - 0.5f) * this.dayWidth;
            canvas.drawCircle(cenX, endY, markerBitmap.getWidth() / 2f, paint);
            canvas.drawBitmap(markerBitmap, cenX - markerBitmap.getWidth() / 2f,
                    endY - markerBitmap.getHeight() / 2f, paint);
        }

        // 绘制日期下面的刻度
        Date date = new Date();
        for (int i = 1; i <= dayCount; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startMillis);
            calendar.add(Calendar.DAY_OF_YEAR, i - 1);
            date.setTime(calendar.getTimeInMillis());

            String str_day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            paint.setTextSize(DisplayUtil.spToPx(context, 10f));
            float cenX = marginLeft + this.dayWidth * (i - 0.5f);
            if (this.selectedDay == i) {
                paint.setShader(null);

                LinearGradient lg = new LinearGradient(
                        this.dayWidth * (i - 0.5f) + marginLeft, baseY,
                        this.dayWidth * (i - 0.5f) + marginLeft, endY,
                        Color.parseColor(StringDecoder.decode("", "")),
                        Color.parseColor(StringDecoder.decode("", "")),
                        Shader.TileMode.REPEAT);
                paint.setShader(lg);
                canvas.drawRect((i - 1) * dayWidth + marginLeft, baseY, i
                        * dayWidth + marginLeft, endY, paint);

                paint.setShader(null);
                paint.setColor(0xff6358d6);
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                // draw bubble indicator
                Path path = new Path();
                path.moveTo(cenX, endY + markerOffset - textHeight * 0.6f);
                path.lineTo(cenX - textHeight * 0.9f,
                        endY + markerOffset);
                path.lineTo(cenX - textHeight * 0.9f,
                        endY + markerOffset + textHeight * 1.4f);
                path.lineTo(cenX + textHeight * 0.9f,
                        endY + markerOffset + textHeight * 1.4f);
                path.lineTo(cenX + textHeight * 0.9f,
                        endY + markerOffset);
                path.lineTo(cenX, endY + markerOffset - textHeight * 0.6f);

                CornerPathEffect crEffect = new CornerPathEffect(1 * density);
                paint.setPathEffect(crEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);

                paint.setColor(0xffffffff);
            } else {
                paint.setTypeface(regularTypeface);
                if (this.selectedDay == -1) {
                    paint.setColor(isDarkTheme ? 0x88ffffff : 0x88000000);
                } else if (this.selectedDay == -2) {
                    paint.setColor(isDarkTheme ? 0x2effffff : 0x2e000000);
                } else {
                    if (i > this.selectedDay) {
                        paint.setColor(isDarkTheme ? 0x2effffff : 0x2e000000);
                    } else {
                        paint.setColor(isDarkTheme ? 0x88ffffff : 0x88000000);
                    }
                }
            }

            if (i % 2 != 0 || this.selectedDay == i) {
                canvas.drawText(str_day, cenX - paint.measureText(str_day) / 2, endY + textHeight
                        + markerOffset, paint);
            }
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                float x = marginLeft + this.dayWidth * (i - 1f);
                String format = AppSettings.dateHelper.formatMonth(context, calendar.getTimeInMillis(),
                        context.locale);
                paint.setTextSize(DisplayUtil.spToPx(context, 12f));
                paint.setTypeface(regularTypeface);
                paint.setColor(isDarkTheme ? 0x88ffffff : 0x88000000);
                canvas.drawText(format, x, baseY - textOffset, paint);

                paint.setColor(colorLine);
                paint.setStrokeWidth(1 * density);
                canvas.drawLine(x, endY, x, baseY, paint);
            }
        }

        ArrayList<Integer> list = new ArrayList<>();
        Iterator<Integer> it = this.valueMap.keySet().iterator();
        while (it.hasNext()) {
            int day = it.next();
            if (this.valueMap.get(day) > 0) {
                list.add(day);
            }
        }

        // 绘制曲线
        if (list.size() > 0) {
            ArrayList<ArrayList<Integer>> allList = new ArrayList<>();
            ArrayList<Integer> tempList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                int intValue = list.get(i);
                int r = i % 3;
                if (i == 0) {
                    tempList = new ArrayList<>();
                    tempList.add(intValue);
                } else if (r == 0) {
                    allList.add(tempList);
                    tempList = new ArrayList<>();
                    tempList.add(list.get(i - 1));
                    tempList.add(intValue);
                } else {
                    tempList.add(intValue);
                }
                if (i == list.size() - 1) {
                    allList.add(tempList);
                }
            }

            for (int n = 0; n < allList.size(); n++) {
                ArrayList<Integer> list_sub = allList.get(n);

                Path mPath = new Path();
                int iStartValue = list_sub.get(0);
                float fp1 = this.valueMap.get(iStartValue);
                float fSx = marginLeft + (iStartValue - 0.5f) * this.dayWidth;
                float fSy = baseY + (maxValue - fp1) * yArea;

                for (int i = 0; i < list_sub.size(); i++) {
                    mPath.setLastPoint(fSx, fSy);
                    int iStopValue = list_sub.get(i);
                    float fp2 = this.valueMap.get(iStopValue);
                    float fSx2 = marginLeft + (iStopValue - 0.5f)
                            * this.dayWidth;
                    float fSy2 = baseY + (maxValue - fp2) * yArea;
                    mPath.cubicTo((fSx2 + fSx) / 2, fSy, (fSx2 + fSx) / 2, fSy2,
                            fSx2, fSy2);
                    fSx = fSx2;
                    fSy = fSy2;
                }

                paint.setStrokeWidth(2 * density);
                paint.setColor(colorPoint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(mPath, paint);
                paint.setStyle(Paint.Style.FILL);
            }

            for (int i = 0; i < list.size(); i++) {
                int iStartValue = list.get(i);
                float fp1 = this.valueMap.get(iStartValue);
                float fSx = marginLeft + (iStartValue - 0.5f) * this.dayWidth;
                float fSy = baseY + (maxValue - fp1) * yArea;
                paint.setColor(colorPoint);
                canvas.drawCircle(fSx, fSy, 3 * density, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredHeight = View.getDefaultSize(this.getSuggestedMinimumHeight(),
                heightMeasureSpec);
        setMeasuredDimension(totalWidth, measuredHeight);
    }

    public void setData(ChartData data) {
        this.valueMap = data.getIntimacyScores();
        this.statusMap = data.getDayStatuses();
        this.startMillis = data.getStartMillis();
        this.maxValue = data.getMaxValue();
        this.minValue = data.getMinValue();
        this.selectedDay = data.getTodayIndex();
        this.dayWidth = data.getColumnWidth();
        this.dayCountInMonth = data.getColumnsPerRow();
        this.density = data.getDensity();
        this.valueStep = (maxValue - minValue) / 5;
        this.dayCount = data.getDayCount();
    }
}
