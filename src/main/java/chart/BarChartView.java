/*
 * Draws a horizontal strip chart of day records. The constructor sorts the records into four
 * counts once, and onMeasure derives a per-item width from the screen width. onDraw lays the
 * counts out as consecutive colored segments from the left margin. Over the strip it draws a dot
 * on each record flagged in selectedFlags, a dashed span from the first to the last flagged
 * record, and solid links between adjacent flagged records. A touch maps its x to an item index;
 * when that index is also flagged, onDraw shows a date label above it. records and selectedFlags
 * are read by the same index, so selectedFlags needs at least as many entries as records.
 */
package chart;

import android.content.res.Resources;
import com.seltavio.dalnolor.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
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
import app.model.DayRecord;
import app.period.PeriodEntry;

import java.util.ArrayList;

public class BarChartView extends View {

    private BaseActivity activity;
    private Paint paint = new Paint();
    private Bitmap dotBitmap, dotBitmapLarge, dotBitmapSmall;
    private float marginX;
    private float touchX;

    /**
     * color1 to color4 fill the four count segments; color5 paints the selection line, the label
     * box and its pointer; color6 replaces color1 for the done segment once a skipped record has
     * been seen.
     */
    private int color1, color2, color3, color4, color5, color6;
    /**
     * These counts are filled once by the constructor. Each record adds to at most one of them, so
     * their sum never exceeds itemCount and the segments fit inside the items' width.
     */
    private int doneCount, activeCount, emptyCount, pendingCount;
    private float itemWidth;
    private int itemCount;
    private int maxItems;
    private float scale;
    private float density;
    private int viewWidth, viewHeight;
    /**
     * Set to the index of the last touch that lands on an item, and -1 before any such touch; it
     * is only ever set to an index between 0 and itemCount - 1.
     */
    private int selectedIndex = -1;
    /**
     * Becomes true at the first skipped record and stays true. It changes how the remaining
     * records are counted and how the strip is drawn.
     */
    private boolean hasHighlight;

    private ArrayList<DayRecord> records;
    private ArrayList<Boolean> selectedFlags;

    public BarChartView(BaseActivity activity, ArrayList<DayRecord> records, ArrayList<Boolean> selectedFlags){
        super(activity);

        this.activity = activity;
        // <=35 items
        maxItems = Math.min(35, AppSettings.instance.getEntryCount(activity, new PeriodEntry()));
        this.records = records;
        itemCount = records.size();
        this.selectedFlags = selectedFlags;

        long today = AppSettings.instance.getTodayDBDate();

        // Records are classified in order. Before the first skipped record, each record goes to
        // the first status that matches: locked, then tested or marked, then pending, then the
        // rest. From the skipped record on, only records dated today or earlier are counted, all
        // as done. Example: locked, pending, skipped dated yesterday, then a future-dated record
        // gives doneCount 2 and activeCount 1, with the last record left out.
        int length = itemCount;
        for (int i = 0; i < length; i++) {
            DayRecord record = records.get(i);

            if (record.isSkipped())
                hasHighlight = true;

            if(hasHighlight){
                long date = record.getNote().getDBDate();
                if(date <= today)
                    doneCount++;
            }
            else if (record.isLocked())
                doneCount++;

            else if (record.isTested() || record.isMarked())
                emptyCount++;

            else if(record.isPending())
                activeCount++;

            else
                pendingCount++;
        }

        // dotBitmap is drawn at its loaded size on each flagged item; the other two bitmaps are
        // loaded only to be scaled below.
        dotBitmap = BitmapCache.loadResourceBitmap(activity, R.drawable.point_small);
        Bitmap dotBitmap1 = BitmapCache.loadResourceBitmap(activity, R.drawable.point1);
        Bitmap dotBitmap2 = BitmapCache.loadResourceBitmap(activity, R.drawable.point2);

        Resources res = activity.getResources();

        color1 = res.getColor(R.color.schedule_tested);
        color2 = res.getColor(R.color.schedule_marked);
        color3 = res.getColor(R.color.schedule_scheduled);
        color4 = res.getColor(R.color.schedule_pending);
        color5 = Color.parseColor(StringDecoder.decode("djI7MSg3Ng==", "gHUymYfP"));
        color6 = res.getColor(R.color.schedule_forecast);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        density = dm.density;
        // scale is the integer resource divided by 360. With a resource of 360 and density 2,
        // marginX comes to 46 px.
        scale = activity.getResources().getInteger(R.integer.scale)/360.0f;
        marginX = 23*density*scale;

        int size = (int) (12*density*scale);
        dotBitmapLarge = BitmapHelper.scaleBitmap(this.activity, dotBitmap1, size, size);

        size = (int) (10*density*scale);
        dotBitmapSmall = BitmapHelper.scaleBitmap(this.activity, dotBitmap2, size, size);

    }

    @Override
    public void onDraw(Canvas canvas) {

        // paint is shared by every draw call below and keeps its state between frames, so the
        // shader and path effect from the last frame are cleared first.
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setShader(null);

        paint.setTextSize(12*density*scale);
        paint.setTypeface(SingletonHolder.getInstance().getPrimaryTypeface());

        float radius = 2.5f*density*scale;
        float margin = 2*density*scale;
        float height = 14*density*scale; // bar height
        float barLabelHeight = 17*density*scale;
        float barLabelMargin = 7*density*scale;

        float x = marginX, y;

        // When a skipped record exists, a gradient bar covering all itemCount items is drawn first
        // as a background. The done segment is then painted over its left part, and no end dots
        // are drawn.
        if(hasHighlight){

            float x2 = x + itemCount*itemWidth;
            y = viewHeight;

            Shader shader = new LinearGradient(x, y-height, x2, y, Color.parseColor(StringDecoder.decode("ETgORmpFUDFD", "v92ORgtB")), Color.parseColor(StringDecoder.decode("ETBXRg9FeTFD", "CM2g7Npo")), Shader.TileMode.REPEAT);

            paint.setShader(shader);
            canvas.drawRoundRect(new RectF(x, y-height, x2, viewHeight), radius, radius, paint);
            paint.setShader(null);
        }

        // Segments go left to right in the order done, active, empty, pending, with x holding the
        // right edge so far; each segment after done starts margin later to leave a gap. Example:
        // with itemWidth 10, doneCount 3 and activeCount 2, done spans marginX to marginX+30 and
        // active spans marginX+30+margin to marginX+50.
        if(doneCount!=0) {
            paint.setColor(hasHighlight?color6:color1);
            x += doneCount*itemWidth;
            canvas.drawRoundRect(new RectF(marginX, viewHeight-height, x, viewHeight), radius, radius, paint);

            if(!hasHighlight){
                canvas.drawBitmap(dotBitmapSmall, marginX, viewHeight-height/2f-dotBitmapSmall.getHeight()/2f, paint);
            }
        }
        if(activeCount!=0){
            paint.setColor(color2); //marked
            canvas.drawRoundRect(new RectF(x+margin, viewHeight - height, x+ activeCount*itemWidth, viewHeight), radius, radius, paint);
            x += activeCount*itemWidth;
        }
        if(emptyCount!=0){
            paint.setColor(color3); //scheduled
            canvas.drawRoundRect(new RectF(x+margin, viewHeight - height, x+ emptyCount*itemWidth, viewHeight), radius, radius, paint);
            x += emptyCount*itemWidth;
        }
        if(pendingCount !=0){
            paint.setColor(color4); //pending

            float x2 = x + pendingCount*itemWidth;
            y = viewHeight;

            // The pending segment is filled with a gradient that spans only its own width, not
            // with a flat color.
            Shader shader = new LinearGradient(x + margin, y - height, x2, y, Color.parseColor(StringDecoder.decode("TzgqRlREKkU2", "Spn96p5n")), Color.parseColor(StringDecoder.decode("TzgqRiQ2XTk5", "p7KLyhY0")), Shader.TileMode.REPEAT);

            paint.setShader(shader);
            canvas.drawRoundRect(new RectF(x + margin, viewHeight - height, x + pendingCount * itemWidth, viewHeight), radius, radius, paint);
            paint.setShader(null);

            x += pendingCount*itemWidth;
        }

        // The large dot sits at the right end of the last drawn segment, centered vertically on
        // the strip.
        if(!hasHighlight)
            canvas.drawBitmap(dotBitmapLarge, x, viewHeight-height/2f-dotBitmapLarge.getHeight()/2f, paint);

        // linePaint is the same object as paint, so any style, stroke width or path effect set
        // through it carries over to later drawing.
        Paint linePaint = paint;
        float y2 = viewHeight - height/2f;

        // get selected dates
        ArrayList<Integer> selected = new ArrayList<>();
        final int count = itemCount;
        for(int i = 0; i<count; i++){
            if(selectedFlags.get(i))
                selected.add(i);
        }

        int size = selected.size();

        // With two or more flagged items, a dashed line joins the centers of the first and the
        // last, crossing any unflagged items between them. The center of index i is marginX + (i +
        // 0.5) * itemWidth, so index 2 with itemWidth 10 sits at marginX + 25.
        if(size>1){
            // show line
            linePaint.setColor(color5);
            Path path = new Path();
            int start = selected.get(0);
            float x1 = marginX + (start + 0.5f)*itemWidth;
            int end = selected.get(size-1);
            float x3 = marginX + (end + 0.5f)*itemWidth;
            path.moveTo(x1, y2); // Point A
            path.lineTo(x3, y2); // Point B

            linePaint.setStrokeWidth(2 * scale*density);
            linePaint.setStyle(Paint.Style.STROKE);
            float d = 4*scale*density;
            float[] intervals = new float[] {d, d};
            float phase = 0; // start value

            PathEffect effects = new DashPathEffect(intervals, phase);
            linePaint.setPathEffect(effects);

            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL); // reset to previous/default style.
            // Clearing the effect keeps the links drawn below solid, while they keep the stroke
            // width set above.
            linePaint.setPathEffect(null);
        }

        // Walks the flagged indices in ascending order. Neighbors that differ by one get a solid
        // link over the dashed span, every flagged index gets a dot, and the one equal to
        // selectedIndex also gets the date label.
        for (int i = 0; i<size; i++) {
            int ix = selected.get(i);

            if(i!=size-1) {
                int next = selected.get(i + 1);

                if (next == ix + 1) {
                    //only if continuous
                    linePaint.setColor(color5);
                    float x1 = marginX + (ix + 0.5f) * itemWidth;
                    float x3 = marginX + (ix + 1 + 0.5f) * itemWidth;
                    canvas.drawLine(x1, y2, x3, y2, linePaint);
                }
            }

            DayRecord record = records.get(ix);

            // centre of the bar at this index
            float center = marginX + (ix + 0.5f) * itemWidth;
            canvas.drawBitmap(dotBitmap, center - dotBitmap.getWidth() / 2f, y2 - dotBitmap.getHeight() / 2f, paint);

            // The label box is centered on touchX, not on the bar, and is as wide as the text plus
            // barLabelMargin on each side. If it would cross an edge of the view, it is shifted
            // inside without changing its width. Example: touchX 20, text width 60 and margin 7
            // give -17 to 57, which is shifted to 0 to 74.
            if (selectedIndex == ix) {
                paint.setColor(color5);
                String date = AppSettings.instance.formatDate(activity, record.getNote().getDate(), activity.locale);
                float width = paint.measureText(date);

                float waterMark = touchX - width/2f - barLabelMargin;
                float waterMark2 = touchX + width/2f + barLabelMargin;
                float waterMark2_ = waterMark2 - waterMark;

                if(waterMark<0) { //change x waterMark
                    waterMark = 0;
                    waterMark2 = waterMark2_;
                }
                else if(waterMark2>viewWidth){
                    waterMark2 = viewWidth;
                    waterMark = waterMark2 - waterMark2_;
                }
                float bottom = 20*scale*density;

                // The pointer triangle hangs below the box at the bar center, so it stays over the
                // bar even when the box is shifted.
                Path trianglePath = new Path();
                float size1 = 10*scale*density/2;
                trianglePath.moveTo(center-size1, bottom - 2 * scale * density); //point1
                trianglePath.lineTo(center+size1, bottom - 2 * scale * density); //point2
                trianglePath.lineTo(center, bottom + 4 * scale * density); //point3
                trianglePath.lineTo(center-size1, bottom - 2 * scale * density); //point1
                canvas.drawPath(trianglePath, paint);

                //bar label
                canvas.drawRoundRect(new RectF(waterMark, 0, waterMark2, bottom), barLabelHeight, barLabelHeight, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(date, waterMark + waterMark2_/2f - width/2f, bottom - 6 * scale * density, paint);//white bar date

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The item width is set so that maxItems items fill the screen between two margins. The
        // view is as wide as all itemCount items plus both margins, so more than maxItems items
        // make it wider than the screen. Example: screen 1080, marginX 46 and maxItems 35 give an
        // itemWidth of about 28.2.
        itemWidth = (DisplayUtil.getScreenWidth(activity)- marginX *2f)/maxItems;

        int minh = getSuggestedMinimumHeight();

        viewHeight = getDefaultSize(minh, heightMeasureSpec);

        // widthMeasureSpec is ignored; the width depends only on itemWidth and itemCount.
        viewWidth = (int) (itemWidth*itemCount+ marginX *2f);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        touchX = event.getX();
        // touchX is clamped between the two margins so the label stays over the strip; the index
        // below uses the raw x.
        touchX = Math.min(event.getX(), viewWidth - marginX);
        touchX = Math.max(touchX, marginX);

        // The index is truncated toward zero, so a touch less than one item width left of marginX
        // still gives 0. A touch farther left gives a negative index, and the old selection is
        // kept. A touch past the last item selects the last item.
        int index = (int) ((event.getX()-marginX)/itemWidth);

        index = Math.min(index, itemCount-1);

        if(selectedIndex!=index && index>=0) {
            selectedIndex = index;
        }
        // Redraws on every event, moves and lifts included, so the label follows the latest touch.
        invalidate();
        return super.onTouchEvent(event);
    }

}
