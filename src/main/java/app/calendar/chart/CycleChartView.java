package app.calendar.chart;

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

import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;
import com.seltavio.dalnolor.R;
import app.common.AppSettings;
import app.common.BitmapCache;
import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class CycleChartView extends View{
	private BaseActivity context;
	private int measuredHeight;
	private LinkedHashMap<Integer, Float> valueMap;
	private LinkedHashMap<Integer, Integer> statusMap;
	private Paint paint = new Paint();
	private long startTime;
	private int dayCount;
	private int selectedDay;
	private float minValue;
	private float maxValue;
	private int dayWidth;
	private int totalWidth;
	private float highlightValue;
	private float density;
	private float valueStep;
	private Typeface textTypeface;
	private Typeface labelTypeface;
	private float labelSize;
	private float markerOffset;
	private float headerSize;
	private int accentColor;
	private int trendColor;
	private int pointColor;
	private int periodColor;
	private int gridColor;
	private int restColor;
	private int fertileColor;
	private int ovulationColor;
	private int normalColor;
	private int highlightColor;
	private boolean isDarkTheme;
	private int daysPerRow;
	private Bitmap markerBitmap;



	public CycleChartView(BaseActivity context, ChartData data) {
		super(context);
		this.context = context;
		isDarkTheme = ThemeUtils.isDarkMode(context);
		setData(data);
		labelSize = 16*density;
		headerSize = 24*density;
		markerOffset = 11 * density;
		textTypeface = SingletonHolder.getInstance().getTextTypeface();
		labelTypeface = SingletonHolder.getInstance().getLabelTypeface();
		accentColor = Color.parseColor(StringDecoder.decode("",""));
		gridColor = Color.parseColor(StringDecoder.decode("",""));
		trendColor = Color.parseColor(StringDecoder.decode("",""));
		pointColor = context.getResources().getColor(R.color.accent_color);
		normalColor = context.getResources().getColor(R.color.normal_day_color);
		periodColor = context.getResources().getColor(R.color.period_day_color);
		highlightColor = Color.parseColor(StringDecoder.decode("",""));
		ovulationColor = context.getResources().getColor(R.color.ovulation_day_color);
		fertileColor = context.getResources().getColor(R.color.fertile_day_color);
		restColor = context.getResources().getColor(R.color.rest_day_color);
		markerBitmap = BitmapCache.loadResourceBitmap(context, R.drawable.add_red_marker);
	}
	@Override
	public void onDraw(Canvas canvas){
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		paint.setShader(null);
		int startDraw = (daysPerRow + 1)/2 - 1;
		float startStep = startDraw + 0.5f;
		float colStart = startStep * dayWidth;

		paint.setTypeface(textTypeface);
		paint.setTextSize(DisplayUtil.sp2px(context,10));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontHeight = (float)(Math.ceil(fontMetrics.descent - fontMetrics.ascent)*3/4);

		float chartHeight = measuredHeight - fontHeight - headerSize;
		float bodyHeight = chartHeight - labelSize;
		float step = bodyHeight / 7.0f;
		float top = 0*step + fontHeight/2+labelSize;
		float bottom = 7*step + fontHeight/2+labelSize;
		float height = bottom - top;
		float valueHeight = height / (maxValue - minValue);
		float theight = valueStep * 1 * valueHeight;
		float theight2 = valueStep * 2 * valueHeight;
		float theight3 = valueStep * 3 * valueHeight;
		float theight4 = valueStep * 4 * valueHeight;
		float theight5 = valueStep * 5 * valueHeight;
		float theight6 = valueStep * 6 * valueHeight;

		paint.setColor(gridColor);
		paint.setStrokeWidth(1*density);
		canvas.drawLine(0, top, totalWidth, top, paint);
		paint.setColor(trendColor);

		canvas.drawLine(0, top + theight, totalWidth, top + theight, paint);
		canvas.drawLine(0, top + theight2, totalWidth, top + theight2, paint);
		canvas.drawLine(0, top + theight3, totalWidth, top + theight3, paint);
		canvas.drawLine(0, top + theight4, totalWidth, top + theight4, paint);
		canvas.drawLine(0, top + theight5, totalWidth, top + theight5, paint);
        canvas.drawLine(0, top + theight6, totalWidth, top + theight6, paint);

		paint.setColor(gridColor);
		canvas.drawLine(0, bottom, totalWidth, bottom, paint);

		for(int i = 0; i <= dayCount; i++){
			float x = colStart + i* dayWidth;
			canvas.drawLine(x, bottom, x, top, paint);
		}

		if (highlightValue > 0 && highlightValue >= minValue && highlightValue <= maxValue){
			float y = top + (maxValue - highlightValue)* valueHeight;
			float shortLineWidth = 1*density;
			paint.setColor(highlightColor);
			paint.setStrokeWidth(1*density);
			int sx = 0;
			while(sx <= totalWidth){
				canvas.drawLine(sx, y, sx+shortLineWidth, y, paint);
				sx += 2* shortLineWidth;
			}
		}


		paint.setStrokeWidth(4 * density);
		ArrayList<Integer> fertilelineMap = new ArrayList<Integer>();

		for(int day : statusMap.keySet()){
			float lineStartX = colStart + (day-1)* dayWidth;
			if (statusMap.get(day) == 1 || statusMap.get(day) == 0 || statusMap.get(day) == 9
					|| statusMap.get(day) == 8 || statusMap.get(day) == 5 || statusMap.get(day) == 4){
				if(statusMap.get(day) == 8 || statusMap.get(day) == 9){
					paint.setColor(ovulationColor);
				}else if(statusMap.get(day) == 4 || statusMap.get(day) == 5){
					paint.setColor(fertileColor);
				}else{
					paint.setColor(normalColor);

				}


				canvas.drawLine(lineStartX, bottom, lineStartX + dayWidth, bottom, paint);
				canvas.drawCircle(lineStartX, bottom, 2 * density, paint);
				canvas.drawCircle(lineStartX + dayWidth, bottom, 2 * density, paint);

			}else{
				if(statusMap.get(day) == 6 || statusMap.get(day) == 7){
					paint.setColor(restColor);
				}else{
					paint.setColor(periodColor);
				}
				canvas.drawLine(lineStartX, bottom, lineStartX + dayWidth, bottom, paint);
				canvas.drawCircle(lineStartX, bottom, 2 * density, paint);
				canvas.drawCircle(lineStartX + dayWidth, bottom, 2 * density, paint);
				if(statusMap.get(day) == 3 || statusMap.get(day) == 7){
					fertilelineMap.add(day);
				}
			}
		}


		for(int i = 0; i < fertilelineMap.size(); i++){
			float cx = colStart + (fertilelineMap.get(i) - 0.5f) * dayWidth;
			canvas.drawCircle(cx, bottom, markerBitmap.getWidth()/2f, paint);
			canvas.drawBitmap(markerBitmap, cx - markerBitmap.getWidth()/2f, bottom - markerBitmap.getHeight()/2f, paint);
		}


		Date date = new Date();
		for(int i = 1; i <= dayCount; i++){

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(startTime);
			c.add(Calendar.DAY_OF_YEAR, i-1);
			date.setTime(c.getTimeInMillis());
			String text = String.valueOf(c.get(Calendar.DATE));
			paint.setTextSize(DisplayUtil.sp2px(context,10));
			float cx = colStart + (i - 0.5f)*dayWidth;
			if (selectedDay == i){
				paint.setShader(null);
				LinearGradient shader = new LinearGradient(colStart + (i-0.5f)*dayWidth, top, colStart + (i-0.5f)*dayWidth, bottom, Color.parseColor(StringDecoder.decode("","")), Color.parseColor(StringDecoder.decode("","")), Shader.TileMode.REPEAT);
				paint.setShader(shader);
				canvas.drawRect(colStart+ (i-1)*dayWidth, top, colStart+ i*dayWidth, bottom, paint);
				paint.setShader(null);
				paint.setColor(0xff6358d6);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				Path tpath = new Path();
				tpath.moveTo(cx , bottom + markerOffset-fontHeight*0.6f);
				tpath.lineTo(cx - fontHeight*0.9f , bottom + markerOffset);
				tpath.lineTo(cx - fontHeight*0.9f , bottom + markerOffset + fontHeight*1.4f);
				tpath.lineTo(cx + fontHeight*0.9f , bottom + markerOffset + fontHeight*1.4f);
				tpath.lineTo(cx + fontHeight*0.9f , bottom + markerOffset);
				tpath.lineTo(cx , bottom + markerOffset - fontHeight*0.6f);
				CornerPathEffect effects = new CornerPathEffect(density*1);
				paint.setPathEffect(effects);
				canvas.drawPath(tpath, paint);
				paint.setPathEffect(null);
				paint.setColor(0xffffffff);
			}else{

				paint.setTypeface(labelTypeface);
				if (selectedDay == -1){
                    paint.setColor(isDarkTheme ? 0x88ffffff : 0x88000000);
                }else if(selectedDay == -2){
                    paint.setColor(isDarkTheme ? 0x2effffff : 0x2e000000);
                }else{
                    if(i > selectedDay){
                        paint.setColor(isDarkTheme ? 0x2effffff : 0x2e000000);
                    }else{
                        paint.setColor(isDarkTheme ? 0x88ffffff : 0x88000000);
                    }
                }
			}

			if (i % 2 != 0 || selectedDay == i){
				canvas.drawText(text, colStart+ (i-0.5f)*dayWidth - paint.measureText(text)/2, bottom + fontHeight + markerOffset, paint);
			}
			if(c.get(Calendar.DATE) == 1){
				float mx = colStart + (i-1)*dayWidth;
				String monthName = AppSettings.dateMath.formatMonth(context, c.getTimeInMillis(), context.locale);
				paint.setTextSize(DisplayUtil.sp2px(context, 12));
				paint.setTypeface(labelTypeface);
				paint.setColor(isDarkTheme ? 0x88ffffff : 0x88000000);
				canvas.drawText(monthName, mx, top - fontHeight/2, paint);
				paint.setColor(accentColor);
				paint.setStrokeWidth(1 * density);
				canvas.drawLine(mx, bottom, mx, top, paint);}
		}


		ArrayList<Integer> keyList = new ArrayList<Integer>();
		for(int day : valueMap.keySet()){
			keyList.add(day);
		}

		if (keyList.size()>0){
			// Split the points into runs of three that overlap by one point, one path per run
			ArrayList<ArrayList<Integer>> lines = new ArrayList<ArrayList<Integer>>();
			ArrayList<Integer> current = new ArrayList<Integer>();
			for(int i =0; i < keyList.size(); i++){
				int mod = i%3;

				if( i == 0){
					current = new ArrayList<Integer>(); current.add(keyList.get(i));
				}
				else{
					if(mod == 0){lines.add(current);
						current = new ArrayList<Integer>();
						current.add(keyList.get(i-1)); current.add(keyList.get(i));
					}else{
						current.add(keyList.get(i));
					}
				}
				if(i == keyList.size()-1) lines.add(current);
			}

			for(int j = 0; j < lines.size(); j++){
				ArrayList<Integer> lineList = lines.get(j);
				Path path = new Path();
				int firstDay = lineList.get(0);
				float firstWeight = valueMap.get(firstDay);
				float x = colStart + (firstDay-0.5f)* dayWidth;
				float y = top + (maxValue - firstWeight)* valueHeight;
				for (int i = 0; i < lineList.size(); i++){
					path.setLastPoint(x, y);
					int day = lineList.get(i);
					float weight = valueMap.get(day);
					float x1 = colStart + (day-0.5f)* dayWidth;
					float y1 = top + (maxValue - weight)* valueHeight;
					float midx = (x1+x)/2;
					path.cubicTo(midx, y, midx, y1, x1, y1);
					x = x1;
					y = y1;
				}
				paint.setStrokeWidth(2 * density);
				paint.setColor(pointColor);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
				paint.setStyle(Paint.Style.FILL);
			}

			for(int i = 0; i< keyList.size(); i++){
				int day = keyList.get(i);
				float weight = valueMap.get(day);
				float pointx = (day-0.5f)* dayWidth + colStart;
				float pointy = top + (maxValue - weight)* valueHeight;
				paint.setColor(pointColor);
				canvas.drawCircle(pointx, pointy, 3 * density, paint);
			}
		}


	}
	


	

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(totalWidth, measuredHeight);
	}

	public void setData(ChartData data){
		this.valueMap = data.getDayWeights();
		this.statusMap = data.getMarks();
		this.dayCount = data.getDayCount();
		this.startTime = data.getStartMillis();
		this.maxValue = data.getMaxY();
		this.minValue = data.getMinY();
		this.highlightValue = data.getGoalWeight();
		this.selectedDay = data.getTodayIndex();
		this.dayWidth = data.getColumnWidth();
		this.daysPerRow = data.getColumnCount();
		this.density = data.getDensity();
		this.valueStep = (maxValue - minValue) / 7;
		totalWidth = dayWidth*(dayCount + daysPerRow+1);
		requestLayout();

	}



}
