/*
 * Draws a row of reminder states as columns above a stacked status strip, sized so that up to 35
 * items fill the screen width. The constructor sorts the states into four counts, and onMeasure
 * sets the item width. onDraw draws two guide lines, a gradient column for each entry of mode 1 or
 * 2, the stacked strip, and a two-line label for the selected entry. During the first draw, the
 * selection starts at the entry whose timestamp equals targetTime; after that, touches set both
 * the selected index and the touchX used to place the label.
 */
package chart;

import android.content.res.Resources;
import com.seltavio.dalnolor.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.backup2.BitmapHelper;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.text.StringDecoder;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.model.ReminderState;

import java.util.ArrayList;

public class TrendChartView extends View {

    private BaseActivity activity;
    private Paint paint = new Paint();
    /**
     * Whole pixels; used as the size of both icons and as the space on the right that the strip's
     * last segment stops short of.
     */
    private int marginX;
    private float touchX;
    private Bitmap iconBitmap, iconBitmapSmall;


    private int color1, color2, color3, color4, color5, color6;
    private int countA, countB, countC, countD;
    private float itemWidth;
    private int itemCount;
    private int maxItems;
    private float scale;
    private float density;
    private int viewWidth, viewHeight;
    /**
     * Stays -1 until onDraw finds the entry at targetTime or a touch picks an entry.
     */
    private int selectedIndex = -1;
    private float cornerRadius;
    private long targetTime;


    private ArrayList<ReminderState> entries;
    private String label;

    public TrendChartView(BaseActivity activity, String label, ArrayList<ReminderState> entries, long targetTime){
        super(activity);

        this.activity = activity;
        this.label = label;
        this.entries = entries;
        itemCount = entries.size();
        // <=35 items
        maxItems = Math.min(35, itemCount);

        // Each entry falls into exactly one count, tested in the order enabled, sound, vibrate,
        // then the rest, so the four counts sum to itemCount.
        final int length = itemCount;
        for (int i = 0; i < length; i++) {
            ReminderState record = entries.get(i);
            if (record.isEnabled())
                countA++;
            else if(record.isSound())
                countB++;
            else if(record.isVibrate())
                countC++;
            else
                countD++;
        }

        Resources res = activity.getResources();

        color1 = res.getColor(R.color.schedule_tested);
        color2 = res.getColor(R.color.schedule_marked);
        color3 = res.getColor(R.color.schedule_scheduled);
        color4 = res.getColor(R.color.schedule_pending);
        // color5 fills the selection pointer and the label box; color6 draws the guide lines.
        color5 = Color.parseColor(StringDecoder.decode("TzIpMSc3Ng==", "B0vj3m4b"));
        color6 = Color.parseColor(StringDecoder.decode("T0NdQ1ZDNA==", "oMFGaCup"));

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        density = dm.density;
        scale = activity.getResources().getInteger(R.integer.scale)/360.0f;
        cornerRadius = 2*density*scale;

        Bitmap dotBitmapLarge = BitmapCache.loadResourceBitmap(activity, R.drawable.point1);
        // Both icons are scaled to a marginX square, which is 12 units in density-times-scale
        // measure.
        marginX = (int) (12 * density*scale);
        iconBitmap = BitmapHelper.scaleBitmap(this.activity, dotBitmapLarge, marginX, marginX);
        Bitmap dotBitmapSmall = BitmapCache.loadResourceBitmap(activity, R.drawable.point3);
        iconBitmapSmall = BitmapHelper.scaleBitmap(this.activity, dotBitmapSmall, marginX, marginX);

        this.targetTime = targetTime;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(12*density*scale);
        paint.setTypeface(SingletonHolder.getInstance().getSecondaryTypeface());
        Paint.FontMetrics fm = paint.getFontMetrics();

        // The line height is rounded up from the font metrics; ascent -11.2 and descent 2.9 give
        // 15. It is used to stack the two label lines.
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        float margin = 2*density*scale;
        float height = 4*density*scale; // bar height
        float labelMargin = 3*density*scale;

        float y = viewHeight-labelMargin;
        float y0 = y-height;

        // The guide lines sit 78 and 42 units above the bottom; mode 2 columns reach the upper
        // line and mode 1 columns the lower one.
        float y1 = viewHeight - 78*density*scale, y2 = viewHeight - 42*density*scale;

        paint.setColor(color6);
        canvas.drawLine(0, y1, viewWidth-marginX, y1, paint);
        canvas.drawLine(0, y2, viewWidth-marginX, y2, paint);

        float stackedWidth = 0;

        float barWidth = itemWidth - 2*density*scale;

        for (int i = 0; i< itemCount; i++) {
            ReminderState record = entries.get(i);
            // Centers are (i + 0.5) * itemWidth with no left offset, matching the index that
            // onTouchEvent computes from the raw x.
            float center = (i + 0.5f) * itemWidth;
            // Only applies while nothing is selected. The first entry whose timestamp equals
            // targetTime becomes the selection and its center is used as touchX, so a selection
            // made by a touch is never replaced.
            if(record.getTimestamp()==targetTime && selectedIndex==-1) {
                selectedIndex = i;
                touchX = center;
            }
            // Entries of any other mode get no column.
            if (record.getMode()==2 ||
                    record.getMode()==1) {
                float y3 = record.getMode()==2?y1:y2;
                Shader shader = new LinearGradient(center - barWidth/2, y3, center + barWidth/2, viewHeight - 6 * density*scale, Color.parseColor(StringDecoder.decode("eUY-NSpBfUZF", "4yOuDbng")), Color.parseColor(StringDecoder.decode("eTBINSpBfUZF", "xJDTrkss")), Shader.TileMode.REPEAT);
                paint.setShader(shader);
                // A corner radius of half the bar width rounds both ends of the column.
                canvas.drawRoundRect(new RectF(center - barWidth/2, y3, center + barWidth/2, viewHeight - 6 * density*scale), barWidth/2, barWidth/2, paint);
                paint.setShader(null);
            }
        }

        // Each nonzero count takes count * itemWidth, starting where the previous one ended, and
        // the groups after the first are shifted right by margin. The first group is drawn taller,
        // from 8 to 2 units above the bottom, with the large icon at its left edge.
        if(countA!=0){
            paint.setColor(color1);
            canvas.drawRoundRect(new RectF(stackedWidth, viewHeight-8*density*scale, stackedWidth+ countA *itemWidth, viewHeight-2*density*scale), 3*density*scale, 3*density*scale, paint);
            canvas.drawBitmap(iconBitmap, stackedWidth, viewHeight - iconBitmap.getHeight(), paint);

            stackedWidth += countA *itemWidth;
        }
        if(countB!=0){
            paint.setColor(color2);
            canvas.drawRoundRect(new RectF(stackedWidth+ margin, y0, stackedWidth+ countB *itemWidth, y), cornerRadius, cornerRadius, paint);
            stackedWidth += countB *itemWidth;
        }
        if(countC !=0){
            paint.setColor(color3);
            canvas.drawRoundRect(new RectF(stackedWidth +margin, y0, stackedWidth+countC*itemWidth, y), cornerRadius, cornerRadius, paint);
            stackedWidth += countC*itemWidth;
        }
        // The last group is not sized by countD; it stretches to viewWidth - marginX, and the
        // small icon fills the remaining marginX on the right.
        if(countD !=0 ){
            paint.setColor(color4);
            float x2 = stackedWidth +margin;
            Shader shader = new LinearGradient(x2, y0, viewWidth-marginX, y, Color.parseColor(StringDecoder.decode("YjgCRkFEN0U2", "9RACwveE")), Color.parseColor(StringDecoder.decode("eTg5Rik2Djk5", "UMdCP8FQ")), Shader.TileMode.REPEAT);
            paint.setShader(shader);
            canvas.drawRoundRect(new RectF(x2, y0, viewWidth-marginX, y), cornerRadius, cornerRadius, paint);
            paint.setShader(null);

            canvas.drawBitmap(iconBitmapSmall, viewWidth-marginX, viewHeight - iconBitmap.getHeight(), paint);
        }
        // The label is drawn only when the selected entry has a nonzero mode, that is, an entry
        // that has a column.
        if(selectedIndex>=0 && entries.get(selectedIndex).getMode()!=0) {
            float d = 4 * density * scale;
            float triLoc = y1 - d;
            float triLoc2 = (selectedIndex+0.5f)*itemWidth;

            Path path = new Path();
            float size1 = 10*scale*density/2;
            path.moveTo(triLoc2-size1, triLoc - d); //point1
            path.lineTo(triLoc2+size1, triLoc - d); //point2
            path.lineTo(triLoc2, triLoc + 4 * scale * density); //point3
            path.lineTo(triLoc2-size1, triLoc - 2 * scale * density); //point1
            paint.setColor(color5);
            canvas.drawPath(path, paint);

            ReminderState data = entries.get(selectedIndex);
            // The first line joins the formatted date, a decoded string and the label passed to
            // the constructor; the second line is the entry's mode text.
            String time = AppSettings.instance.formatDate(activity, data.getTimestamp(), activity.locale) + StringDecoder.decode("TC0g", "sHAr70vt") + label;
            String okayFailed = data.getModeText(activity);

            float wLabel = paint.measureText(time);
            float wValue = paint.measureText(okayFailed);
            // The box is as wide as the wider line plus d on each side. It is centered on touchX
            // and shifted inside the view if it would cross an edge, keeping its width.
            float wMax = Math.max(wLabel, wValue);

            float waterMark = touchX - wMax/2f - d;
            float waterMark2 = touchX + wMax/2f + d;
            float waterMark2_ = waterMark2 - waterMark;

            if(waterMark<0) { //change x waterMark
                waterMark = 0;
                waterMark2 = waterMark2_;
            }
            else if(waterMark2>viewWidth){
                waterMark2 = viewWidth;
                waterMark = waterMark2 - waterMark2_;
            }

            // The box runs from the top of the view down to just above the pointer, d above the
            // upper guide line.
            RectF targetRect = new RectF(waterMark, 0, waterMark2, y1-d);
            paint.setColor(color5);
            canvas.drawRoundRect(targetRect, d, d, paint);

            paint.setColor(Color.WHITE);

            canvas.drawText(time, waterMark + waterMark2_/2f - wLabel/2f, labelMargin/2+textHeight, paint);//white bar date
            canvas.drawText(okayFailed, waterMark + waterMark2_/2f - wValue/2f, labelMargin/2+2*textHeight, paint);//white bar date
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 74 scaled units are subtracted from the screen width before dividing. Because maxItems
        // is min(35, itemCount), fewer than 35 entries spread across that width, and more than 35
        // make the view wider than the screen. Example: width 1080, density 3, scale 1 and 10
        // entries give (1080 - 222) / 10 = 85.8.
        itemWidth = (DisplayUtil.getScreenWidth(activity)- 74*density*scale)/maxItems;

        int minh = getSuggestedMinimumHeight();

        viewHeight = getDefaultSize(minh, heightMeasureSpec);

        // Only one marginX is added, which leaves room on the right for the small icon.
        viewWidth = (int) (itemWidth*itemCount+ marginX);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchX = event.getX();
        // touchX is kept between cornerRadius and viewWidth - marginX - cornerRadius; the index
        // below uses the raw x.
        touchX = Math.min(event.getX(), viewWidth - marginX - cornerRadius);
        touchX = Math.max(touchX, cornerRadius);

        // Truncating x / itemWidth gives the item under the finger, and touches in the right
        // margin select the last item.
        int index = (int) ((event.getX())/itemWidth);

        index = Math.min(index, itemCount-1);

        if(selectedIndex!=index && index>=0) {
            selectedIndex = index;
        }
        // Redraws on every event so the label follows the latest touch.
        invalidate();
        return super.onTouchEvent(event);
    }

}
