/*
 * Draws a day-based chart made of three stacked parts. At the bottom is an axis of labels, which
 * are day numbers when statesMap has entries and dates counted from startTime otherwise. Above it
 * is a rounded track bar coloured day by day from statesMap, then a title line and a horizontal
 * line that carries an icon for each valuesMap day. Those icons are joined by a dashed path, and a
 * solid segment joins any two that are consecutive days. A single Paint serves every stage, so
 * each stage resets its colour, style, stroke width and path effect before drawing. onDraw needs
 * viewWidth and viewHeight from onMeasure.
 */
package chart;

import app.assetcache.ThemeUtils;
import app.backup2.SingletonHolder;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.text.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import com.seltavio.dalnolor.R;

public class TrendChartView2 extends View {
   private Context context;
   private Paint textPaint = new Paint();
   private float density;
   private float padding;
   private int viewWidth;
   private int viewHeight;
   private long startTime;
   private int dayCount;
   private Bitmap startIcon;
   private Bitmap endIcon;
   private int mainColor;
   private int pathColor;
   private int state1Color;
   private int trackColor;
   private int state23Color;
   private int state4Color;
   /**
    * Keys are 1-based day numbers, each placed at left + (day - 1) * dayStep on the value line.
    */
   private HashMap<Integer, Integer> valuesMap;
   /**
    * Keys are day numbers and values are state codes; 1, 2/3 and 4 each pick a colour, and a day
    * is placed at left + day * dotStep on the track.
    */
   private HashMap<Integer, Integer> statesMap;
   /**
    * Read once at construction; when false, days in state 2 or 3 are not drawn and receive no end
    * icon.
    */
   private boolean flagEnabled;

   public TrendChartView2(Context context, HashMap<Integer, Integer> valuesMap, HashMap<Integer, Integer> statesMap, int dayCount, long startTime) {
      super(context);
      this.startTime = startTime;
      this.dayCount = dayCount;
      this.context = context;
      this.valuesMap = valuesMap;
      this.statesMap = statesMap;
      this.density = context.getResources().getDisplayMetrics().density;
      // 3dp, which sets the track's half-thickness; dots use padding - 0.5 as their radius.
      this.padding = 3.0F * this.density;
      this.textPaint.setTextSize(9.0F * this.density);
      this.textPaint.setTypeface(SingletonHolder.getInstance().getTypeface());
      this.startIcon = BitmapCache.loadResourceBitmap(this.context, R.drawable.ic_start);
      this.endIcon = BitmapCache.loadResourceBitmap(this.context, R.drawable.ic_end);
      this.mainColor = ThemeUtils.getTextColor(this.context);
      this.pathColor = this.context.getResources().getColor(R.color.text_hint_color);
      this.state1Color = Color.parseColor(StringDecoder.decode("eUVPNlY3Mg==", "n2e8UWcL"));
      this.trackColor = context.getResources().getColor(R.color.track_color_color);
      this.state23Color = Color.parseColor(StringDecoder.decode("eUZNQVkyMw==", "IrAvnoFE"));
      this.state4Color = context.getResources().getColor(R.color.state4_color_color);
      this.flagEnabled = AppSettings.isFlagEnabled(context);
   }

   @Override
   public void onDraw(Canvas canvas) {
      this.textPaint.setAntiAlias(true);
      Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
      // Three quarters of the font's line height, rounded up first; for example, ascent -9 and
      // descent 3 give 12, then 9.
      float textHeight = (float)(Math.ceil((double)(fontMetrics.descent - fontMetrics.ascent)) / 4.0D * 3.0D);
      // The chart starts after the measured width of the decoded sample text plus 6dp, which
      // leaves room for the first label, since that label is right-aligned to end at left.
      float left = this.textPaint.measureText(StringDecoder.decode("OA==", "UzRussJf")) + 6.0F * this.density;
      // Half the start icon's width is kept free at the right so an icon centred on the last day
      // stays inside the view.
      float right = (float)(this.viewWidth - this.startIcon.getWidth() / 2);
      float chartWidth = right - left;
      // Needs dayCount > 1; for example, chartWidth 290 and dayCount 30 give 10px per day.
      float dayStep = chartWidth / (float)(this.dayCount - 1);
      float labelY = (float)this.viewHeight - 4.0F * this.density;
      this.textPaint.setColor(this.mainColor);
      this.textPaint.setStrokeWidth(0.3F * this.density);
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setPathEffect(null);
      // Bottom axis labels: day numbers when states are present, otherwise dates
      if (this.statesMap != null && this.statesMap.size() != 0) {
         // Integer division; dayCount 30 gives 5, so the labels read 1, 6, 11, 16, 21, 26, 30. The
         // first and last are right-aligned to their x, and the middle ones are centred.
         int labelStep = this.dayCount / 6;
         canvas.drawText(String.valueOf(1), left + dayStep * 0.0F - this.textPaint.measureText(String.valueOf(1)), labelY, this.textPaint);
         canvas.drawText(String.valueOf(labelStep + 1), left + (float)labelStep * dayStep - this.textPaint.measureText(String.valueOf(this.dayCount / 6)) / 2.0F, labelY, this.textPaint);
         canvas.drawText(String.valueOf(labelStep * 2 + 1), left + (float)(labelStep * 2) * dayStep - this.textPaint.measureText(String.valueOf(this.dayCount * 2 / 6)) / 2.0F, labelY, this.textPaint);
         canvas.drawText(String.valueOf(labelStep * 3 + 1), left + (float)(labelStep * 3) * dayStep - this.textPaint.measureText(String.valueOf(this.dayCount * 3 / 6)) / 2.0F, labelY, this.textPaint);
         canvas.drawText(String.valueOf(labelStep * 4 + 1), left + (float)(labelStep * 4) * dayStep - this.textPaint.measureText(String.valueOf(this.dayCount * 4 / 6)) / 2.0F, labelY, this.textPaint);
         canvas.drawText(String.valueOf(labelStep * 5 + 1), left + (float)(labelStep * 5) * dayStep - this.textPaint.measureText(String.valueOf(this.dayCount * 5 / 6)) / 2.0F, labelY, this.textPaint);
         canvas.drawText(String.valueOf(this.dayCount), left + (float)(this.dayCount - 1) * dayStep - this.textPaint.measureText(String.valueOf(this.dayCount)), labelY, this.textPaint);
      } else {
         // Date labels sit at fixed offsets of 0, 4, 9, 14, 19, 24 and 29 days from startTime,
         // each placed at that offset times dayStep.
         DateFormat format = new SimpleDateFormat(StringDecoder.decode("ZA==", "gZUSlTtk"), Locale.ENGLISH);
         Date date = new Date();
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 0));
         String label0 = format.format(date);
         canvas.drawText(label0, left + dayStep * 0.0F - this.textPaint.measureText(label0), labelY, this.textPaint);
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 4));
         String label4 = format.format(date);
         canvas.drawText(label4, left + dayStep * 4.0F - this.textPaint.measureText(label4) / 2.0F, labelY, this.textPaint);
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 9));
         String label9 = format.format(date);
         canvas.drawText(label9, left + dayStep * 9.0F - this.textPaint.measureText(label9) / 2.0F, labelY, this.textPaint);
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 14));
         String label14 = format.format(date);
         canvas.drawText(label14, left + dayStep * 14.0F - this.textPaint.measureText(label14) / 2.0F, labelY, this.textPaint);
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 19));
         String label19 = format.format(date);
         canvas.drawText(label19, left + dayStep * 19.0F - this.textPaint.measureText(label19) / 2.0F, labelY, this.textPaint);
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 24));
         String label24 = format.format(date);
         canvas.drawText(label24, left + dayStep * 24.0F - this.textPaint.measureText(label24) / 2.0F, labelY, this.textPaint);
         date.setTime(AppSettings.DateMath.addDays(this.startTime, 29));
         String label29 = format.format(date);
         canvas.drawText(label29, left + dayStep * 29.0F - this.textPaint.measureText(label29), labelY, this.textPaint);
      }

      // Slightly narrower than dayStep so the last dot's radius fits; for example, chartWidth 290,
      // padding 3 and dayCount 30 give 287/29 ≈ 9.9px.
      float dotStep = (chartWidth - this.padding) / (float)(this.dayCount - 1);
      float trackEnd = left + (float)(this.dayCount - 1) * dotStep;
      // The track sits above the labels, separated by the text height, the track's own thickness
      // of 2 * padding and a 4dp gap.
      float trackTop = labelY - textHeight - this.padding * 2.0F - 4.0F * this.density;
      this.textPaint.setColor(this.trackColor);
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setPathEffect(null);
      // A circle at each end plus the rectangle between them make a track with rounded ends.
      canvas.drawCircle(left, trackTop + this.padding, this.padding - 0.5F, this.textPaint);
      canvas.drawCircle(trackEnd, trackTop + this.padding, this.padding - 0.5F, this.textPaint);
      canvas.drawRect(left, trackTop, trackEnd, trackTop + this.padding * 2.0F, this.textPaint);
      if (this.statesMap != null) {
         ArrayList<Integer> markedDays = new ArrayList<>();
         for (Integer dayKey : this.statesMap.keySet()) {
            int day = dayKey;
            // The Integer value is unboxed here; codes other than 1 to 4 fall through every case
            // and draw nothing.
            switch (this.statesMap.get(dayKey)) {
            case 1:
               this.textPaint.setColor(this.state1Color);
               // The day is bridged to the day before only when both share this state, so a run of
               // equal days reads as one bar with round ends.
               if (this.statesMap.containsKey(day - 1) && this.statesMap.get(day - 1) == 1) {
                  canvas.drawRect(left + (float)(day - 1) * dotStep, trackTop, left + (float)day * dotStep, trackTop + this.padding * 2.0F, this.textPaint);
               }

               canvas.drawCircle(left + (float)day * dotStep, trackTop + this.padding, this.padding - 0.5F, this.textPaint);
               break;
            case 2:
            case 3:
               if (this.flagEnabled) {
                  if (this.statesMap.get(dayKey) == 3) {
                     // State 3 days are collected and their icons drawn only after the loop, so
                     // the icons sit on top of every track segment whatever order the HashMap
                     // yields.
                     markedDays.add(dayKey);
                  }

                  this.textPaint.setColor(this.state23Color);
                  if (this.statesMap.containsKey(day - 1) && (this.statesMap.get(day - 1) == 2 || this.statesMap.get(day - 1) == 3)) {
                     canvas.drawRect(left + (float)(day - 1) * dotStep, trackTop, left + (float)day * dotStep, trackTop + this.padding * 2.0F, this.textPaint);
                  }

                  canvas.drawCircle(left + (float)day * dotStep, trackTop + this.padding, this.padding - 0.5F, this.textPaint);
               }
               break;
            case 4:
               this.textPaint.setColor(this.state4Color);
               if (this.statesMap.containsKey(day - 1) && this.statesMap.get(day - 1) == 4) {
                  canvas.drawRect(left + (float)(day - 1) * dotStep, trackTop, left + (float)day * dotStep, trackTop + this.padding * 2.0F, this.textPaint);
               }

               canvas.drawCircle(left + (float)day * dotStep, trackTop + this.padding, this.padding - 0.5F, this.textPaint);
            }
         }

         for(int index = 0; index < markedDays.size(); ++index) {
            canvas.drawBitmap(this.endIcon, left + (float)markedDays.get(index) * dotStep - (float)this.endIcon.getWidth() / 2.0F, trackTop + this.padding - (float)this.endIcon.getHeight() / 2.0F, this.textPaint);
         }
      }

      this.textPaint.setColor(this.mainColor);
      this.textPaint.setStrokeWidth(0.3F * this.density);
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setPathEffect(null);
      // The title follows the same test as the axis labels, so it matches the label mode shown.
      String title = this.context.getString(this.statesMap != null && this.statesMap.size() != 0 ? R.string.trend_chart_view2_text : R.string.widget_updater_text);
      float titleWidth = this.textPaint.measureText(title);
      // Right-aligned at right, 16dp above the track.
      float titleY = trackTop - 16.0F * this.density;
      canvas.drawText(title, right - titleWidth, titleY, this.textPaint);
      // The value line sits halfway between the top of the view and the top of the title text.
      float lineY = (titleY - textHeight) / 2.0F;
      this.textPaint.setColor(this.mainColor);
      this.textPaint.setStrokeWidth(0.3F * this.density);
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setPathEffect(null);
      canvas.drawLine(left, lineY, right, lineY, this.textPaint);
      this.textPaint.setColor(this.pathColor);
      // The order follows valuesMap's key iteration; both the path and the consecutive-day test
      // below compare neighbours in this order.
      ArrayList<Integer> valueDays = new ArrayList<>();
      for (int day : this.valuesMap.keySet()) {
         valueDays.add(day);
      }

      Path path = new Path();

      for(int index = 0; index < valueDays.size(); ++index) {
         float x = left + (float)(valueDays.get(index) - 1) * dayStep;
         if (index == 0) {
            path.moveTo(x, lineY);
         } else {
            path.lineTo(x, lineY);
         }
      }

      // A dashed line needs at least two points; the dashes are 4dp on and 4dp off, with a 2dp
      // stroke.
      if (valueDays.size() > 1) {
         this.textPaint.setStrokeWidth(2.0F * this.density);
         this.textPaint.setStyle(Paint.Style.STROKE);
         float[] dashIntervals = new float[]{4.0F * this.density, 4.0F * this.density};
         DashPathEffect dashEffect = new DashPathEffect(dashIntervals, 0.0F);
         this.textPaint.setPathEffect(dashEffect);
         canvas.drawPath(path, this.textPaint);
      }

      for(int index = 0; index < valueDays.size(); ++index) {
         int day = valueDays.get(index);
         if (index != valueDays.size() - 1) {
            int nextDay = valueDays.get(index + 1);
            float startX = left + (float)(day - 1) * dayStep;
            float endX = left + (float)(nextDay - 1) * dayStep;
            // Consecutive days are joined by a solid line over the dashed path
            if (nextDay == day + 1) {
               this.textPaint.setStrokeWidth(3.0F * this.density);
               this.textPaint.setStyle(Paint.Style.FILL);
               this.textPaint.setPathEffect(null);
               canvas.drawLine(startX, lineY, endX, lineY, this.textPaint);
            }
         }

         // Each icon is centred on its day's x on the value line and drawn after that day's
         // segment, so it covers the line ends.
         canvas.drawBitmap(this.startIcon, left - this.startIcon.getWidth() / 2 + (float)(day - 1) * dayStep, lineY - this.startIcon.getHeight() / 2, this.textPaint);
      }

   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
      // The height is the larger of 35% of the width and 120dp; for example, width 1080 at density
      // 3 gives max(378, 360) = 378px.
      this.viewHeight = (int)Math.max((float)this.viewWidth * 0.35F, 120.0F * this.density);
      this.setMeasuredDimension(this.viewWidth, this.viewHeight);
   }
}
