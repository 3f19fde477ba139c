/*
 * Draws one cycle's days as a horizontal bar of colored segments, with points on marked days and a
 * date bubble over a tapped marked day. The constructor sorts the cells into four counts, and
 * onDraw lays those counts out left to right as segments whose widths are the count times
 * cellWidth, so segment order comes from the fixed drawing order rather than from the order of the
 * cells. cellWidth is set in onMeasure from the screen width and columnCount, and every x position
 * in onDraw depends on it. onTouchEvent turns a touch into selectedIndex and touchX, which onDraw
 * reads to place the bubble.
 */
package com.seltavio.dalnolor.view.symp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.dalnolor.BaseActivity;
import app.common.AppSettings;
import app.backup2.BitmapHelper;
import app.backup2.BitmapHelper;
import app.backup2.SingletonHolder;
import app.backup2.DisplayUtil;
import com.seltavio.dalnolor.model.Cell;
import app.period.PeriodEntry;

import java.util.ArrayList;

import dalnolor.pregnancy.ovulationtracker.R;

public class HistoryView extends View {
	private BaseActivity activity;
	private ArrayList<Cell> cells;
	/**
	 * onDraw reads marked.get(i) for every cell index, so marked must hold at least cellCount
	 * entries.
	 */
	private int cellCount;
	/**
	 * max column number
	 */
	private int columnCount;
	private ArrayList<Boolean> marked;
	private boolean hasMarks;
	private int flaggedCount;
	private int specialCount;
	private int fertileCount;
	private int normalCount;

	private Paint paint = new Paint();
	private float density, scale;
	private float leftPadding;
	private float cellWidth;
	
	private int periodColor;
	private int preOvulationColor;
	private int fertilityColor;
	private int postOvulationColor;
	private int pregnancyColor;
	
	private int lineColor;
	
	private Bitmap pointIcon;
	private Bitmap periodIcon;
	private Bitmap whitePeriodIcon;

	private int selectedIndex = -1;
	private float touchX;
	private int measuredWidth, measuredHeight;
	
	public HistoryView(BaseActivity activity, ArrayList<Cell> cells, ArrayList<Boolean> marked) {
		super(activity);
		this.activity = activity;
		// Capped at 35 cells per screen width in onMeasure; a shorter cycle length gives wider
		// cells.
		columnCount = Math.min(35, AppSettings.DateUtils.getCycleLength(this.activity, new PeriodEntry()));
		this.cells = cells;
		cellCount = cells.size();
		
		this.marked = marked;
		
		long today = AppSettings.DateUtils.getTodayDBDate();
		Cell cell;
		for(int i = 0; i < cellCount; i++){
			cell = cells.get(i);
			
			// Once a pregnancy cell is seen hasMarks stays true, so that cell and every later one
			// are counted only in flaggedCount, and only when their note date is not after today;
			// cells before it keep the categories below.
			if(cell.isPrenancy()){
				hasMarks = true;
			}
			if(hasMarks){
				// The note's day in database form is compared with getTodayDBDate's, so future
				// pregnancy days are left out of the colored segment.
				if(AppSettings.DateUtils.toDbDate(cell.getNote().getDate()) <= today){
					flaggedCount++;
				}
				continue;
			}//end hasMarks
			// Checks run in priority order, so a menses day is never also counted as fertile or
			// pre-ovulation.
			if(cell.isMensesDay()){
				flaggedCount++;
				continue;
			}
			if(cell.isFertile() || cell.isOvulation()){
				specialCount++;
				continue;
			}
			// fertileCount holds the cells before ovulation and is drawn in the pre-ovulation
			// color, while specialCount holds fertile and ovulation days; e.g. 5 menses days, 8
			// before ovulation, 6 fertile and 9 others give segments 5, 8, 6 and 9 cells wide.
			if(cell.isBeforeOvulation()){
				fertileCount++;
			}else{
				normalCount++;
			}
		}//end of for loop
		
		pointIcon = BitmapHelper.decodeResource(this.activity, R.drawable.npc_icon_symp_chart_point);
		Bitmap periodBitmap = BitmapHelper.decodeResource(this.activity, R.drawable.ic_symp_period);
		Bitmap whitePeriodBitmap = BitmapHelper.decodeResource(this.activity, R.drawable.ic_symp_period_white);
		periodColor = this.activity.getResources().getColor(R.color.weekly_period);
		preOvulationColor = this.activity.getResources().getColor(R.color.weekly_pre_ovulation);;
		fertilityColor = this.activity.getResources().getColor(R.color.weekly_fertility);;
		postOvulationColor = this.activity.getResources().getColor(R.color.weekly_post_ovulation);;
		lineColor = Color.parseColor("#2B1E76");
		pregnancyColor = this.activity.getResources().getColor(R.color.weekly_pregnancy);
		
		density = this.activity.getResources().getDisplayMetrics().density;
		scale = this.activity.getResources().getInteger(R.integer.integer_1) / 360f;
		// Sizes in this view are dp times density times scale, where scale is the integer_1
		// resource divided by 360.
		leftPadding = 23f * density * scale;
		
		// The period icon is scaled to 12 such units square and the white one to 10.
		int length = (int) (12 * density * scale);
		periodIcon = BitmapHelper.scaleBitmap(this.activity, periodBitmap,
				length, length);
		length = (int) (10 * density * scale);
		whitePeriodIcon = BitmapHelper.scaleBitmap(this.activity, whitePeriodBitmap,
				length, length);
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true); // set anti alias so it smooths
		paint.setPathEffect(null);
		paint.setShader(null);
		
		paint.setTextSize(12 * density * scale);
		paint.setTypeface(SingletonHolder.getInstance().getChartTypeface());
		
		float barRoundRadius = 2.5f * density * scale;
		//a small white space splits period and other cells
		float cellPadding = 2f * density * scale;
		float barHeight = 14 * density * scale;
		float annotationRR = 17 * density * scale;
		float annotationPadding = 7 * density * scale;
		
		float x = leftPadding;
		// With marks, a fading gradient spans all cells behind the pregnancy segment, so days not
		// yet counted still show a faint bar.
		if(hasMarks){
			LinearGradient shader = new LinearGradient(x, measuredHeight - barHeight, x + cellCount * cellWidth, measuredHeight, 
					Color.parseColor("#8AF8E71C"), Color.parseColor("#00F8E71C"), Shader.TileMode.REPEAT);
			paint.setShader(shader);
			canvas.drawRoundRect(new RectF(x, measuredHeight - barHeight,
					x + cellCount * cellWidth, measuredHeight),
					barRoundRadius, barRoundRadius, paint);
			paint.setShader(null);
		}
		if(flaggedCount != 0){//draw period or pregnancy
			// The first segment starts flush at leftPadding; later segments start cellPadding
			// right of the previous segment's end, leaving a small gap.
			paint.setColor(hasMarks ? pregnancyColor : periodColor);
			canvas.drawRoundRect(new RectF(x, measuredHeight - barHeight,
					x + flaggedCount * cellWidth, measuredHeight),
					barRoundRadius, barRoundRadius, paint);
			if(!hasMarks){
				// The white icon sits at the start of the period segment, centered on the bar
				// vertically.
				canvas.drawBitmap(whitePeriodIcon, x, measuredHeight - barHeight / 2 - whitePeriodIcon.getHeight() / 2.0f, paint);
			}
			x += flaggedCount * cellWidth;
		}
		if(fertileCount != 0){//draw pre-ovulation
			paint.setColor(preOvulationColor);
			canvas.drawRoundRect(new RectF(x + cellPadding, measuredHeight
					- barHeight, x + fertileCount * cellWidth, measuredHeight),
					barRoundRadius, barRoundRadius, paint);
			x += fertileCount * cellWidth;
		}
		if(specialCount != 0){//draw fertility
			paint.setColor(fertilityColor);
			canvas.drawRoundRect(new RectF(x + cellPadding, measuredHeight
					- barHeight, x + specialCount * cellWidth, measuredHeight),
					barRoundRadius, barRoundRadius, paint);
			x += specialCount * cellWidth;
			
		}
		if(normalCount != 0){//draw post-ovulation
			paint.setColor(postOvulationColor);
			float fromX = x + cellPadding;
			LinearGradient shader = new LinearGradient(fromX, measuredHeight - barHeight, x + normalCount * cellWidth, measuredHeight, 
					Color.parseColor("#8AF6DAE6"), Color.parseColor("#8AFF6699"), Shader.TileMode.REPEAT);
			paint.setShader(shader);
			canvas.drawRoundRect(new RectF(fromX, measuredHeight - barHeight,
					x + normalCount * cellWidth, measuredHeight),
					barRoundRadius, barRoundRadius, paint);
			paint.setShader(null);
			x += normalCount * cellWidth;
		}
		// Without marks the period icon is placed at the right end of the last drawn segment.
		if(!hasMarks){
			canvas.drawBitmap(periodIcon, x, measuredHeight - barHeight / 2 - periodIcon.getHeight() / 2.0f, paint);
		}

		float barTop = measuredHeight - barHeight / 2;
        float iconX = leftPadding; 
        
        // Indexes are collected in ascending order, so the first and last entries are the
        // outermost marked cells.
        ArrayList<Integer> markedIndexes = new ArrayList<Integer>();
        for (int i = 0; i < cellCount; i++) {
        	if(marked.get(i)){
        		markedIndexes.add(i);
        	}
        }
        int markedNum = markedIndexes.size();
        // A dashed line joins the centers of the first and last marked cells; a single mark has
        // nothing to join.
        if(markedNum > 1){
        	paint.setColor(lineColor);
        	Path path = new Path();
        	path.moveTo(leftPadding + (markedIndexes.get(0) + 0.5f) * cellWidth, barTop);
        	path.lineTo(leftPadding + (markedIndexes.get(markedNum - 1) + 0.5f) * cellWidth, barTop);
            paint.setStrokeWidth(2 * scale * density);
            paint.setStyle(Paint.Style.STROKE);
            DashPathEffect dash = new DashPathEffect(new float[]{4 * scale * density, 4 * scale * density}, 0);
            paint.setPathEffect(dash);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
        }
        for(int k = 0; k < markedNum; k++){
        	int markedIndex = markedIndexes.get(k);
        	if(k!=markedNum - 1){//not the last icon
        		// Adjacent marked cells get a solid line over the dash between their centers, e.g.
        		// indexes 3 and 4 are joined from 3.5 to 4.5 cell widths past leftPadding.
        		if(markedIndexes.get(k+1) == markedIndex + 1){//consecutive marked cells
        			paint.setColor(lineColor);
        			canvas.drawLine(leftPadding + (markedIndex + 0.5f) * cellWidth, barTop
        					, leftPadding + (markedIndex + 1.5f) * cellWidth, barTop, paint);
        		}
        	}
        	
        	Cell cell = cells.get(markedIndex);
        	iconX = leftPadding + (markedIndex + 0.5f) * cellWidth;
            canvas.drawBitmap(pointIcon, iconX - pointIcon.getWidth() / 2.0f, measuredHeight - barHeight / 2 - pointIcon.getHeight() / 2.0f, paint);
            //if this one is selected, draw an annotation
            if(selectedIndex == markedIndex){
            	paint.setColor(lineColor);
                String annotation = AppSettings.DateUtils.formatDate(activity, cell.getNote().getDate(), activity.locale);
                float annotationWidth = paint.measureText(annotation);
                // The bubble is centered on the touch, not on the icon; only its pointer triangle
                // is placed at iconX.
                float annotationLeft = touchX - annotationWidth / 2 - annotationPadding;
                float annotationRight = touchX + annotationWidth / 2 + annotationPadding;
                float annotationCenterY = 20 * scale * density;
                float annotationWidthCross = annotationRight - annotationLeft;//annotation width
                // Shifting keeps the bubble's width: in a 300 px view an 80 px bubble centered at
                // touch 280 would end at 320, so it moves to span 220 to 300.
                if(annotationLeft < 0){
                	annotationLeft = 0;
                	annotationRight = annotationWidthCross;
                }else if(annotationRight > measuredWidth){//exceeds right margin
                	annotationRight = measuredWidth;
                	annotationLeft = annotationRight - annotationWidthCross;
                }
                
                Path annotationPath = new Path();
                float annotationPointWidth = 10 * scale * density;
                // The pointer is 10 units wide, running from 2 units inside the bubble's bottom
                // edge to a tip 4 units below it, aimed at the icon.
                annotationPath.moveTo(iconX - annotationPointWidth / 2, annotationCenterY - scale * 2 * density);
                annotationPath.lineTo(iconX + annotationPointWidth / 2, annotationCenterY - scale * 2 * density);
                annotationPath.lineTo(iconX, annotationCenterY + scale * 4 * density);
                annotationPath.lineTo(iconX - annotationPointWidth / 2, annotationCenterY - scale * 2 * density);
                canvas.drawPath(annotationPath, paint);
                
                canvas.drawRoundRect(new RectF(annotationLeft, 0, annotationRight, annotationCenterY), 
                		annotationRR, annotationRR, paint);
                paint.setColor(Color.WHITE);
                // Text is centered in the possibly shifted bubble, with its baseline 6 units above
                // the bubble's bottom.
                canvas.drawText(annotation, 
        				annotationLeft + annotationWidthCross / 2 - annotationWidth / 2, annotationCenterY - scale * 6 * density, paint);
            	
            }
        }
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// cellWidth comes from the screen width, not the width spec; e.g. a 1080 px screen with
		// leftPadding 69 and columnCount 28 gives (1080 - 138) / 28 ≈ 33.6 px.
		cellWidth = (DisplayUtil.getScreenWidth(activity) - 2 * leftPadding) / columnCount;
		measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// More than columnCount cells make the view wider than the screen.
		measuredWidth = (int) (cellWidth * cellCount + 2 * leftPadding);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		// touchX is kept between leftPadding and measuredWidth - leftPadding so the bubble's
		// center stays over the cells.
		touchX = Math.min(event.getX(), measuredWidth - leftPadding);
		touchX = Math.max(touchX, leftPadding);
		// The index uses the raw x; touches past the last cell map to the last cell, and since the
		// cast truncates toward zero, touches less than one cell width into the left padding map
		// to cell 0, while touches farther left give a negative index and leave the selection
		// unchanged.
		int index = (int) ((event.getX() - leftPadding) / cellWidth);
		index = Math.min(index, cellCount - 1);
		if(selectedIndex != index && index >= 0){
			 selectedIndex = index;
		}
		invalidate();
		return super.onTouchEvent(event);
	}
}
