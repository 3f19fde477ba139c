package app.chart;

import android.util.TypedValue;
import com.seltavio.dalnolor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.assetcache.ThemeUtils;
import app.backup2.CycleCalendarBuilder;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.model.DayRecord;
import app.text.StringDecoder;

import com.seltavio.dalnolor.model.Note;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class WeekPagerAdapter extends PagerAdapter
{
	private ArrayList<WeekPage> pages;
	private OnDateSelectedListener listener;
	private BaseActivity context;
	private long startTime, selectedDate;
	private int pageCount;
	
	public static interface OnDateSelectedListener
	{
		public void onDateSelected(long timeMs);
	}
	
	public class WeekPage
	{
		public WeekPage()
		{
			recycled = true;
		}
		
		public View view;
		public boolean recycled;
	}
	
	public WeekPagerAdapter(BaseActivity context, long startTime, long selectedDate, int pageCount, OnDateSelectedListener listener)
	{
		this.context = context;
		this.startTime = startTime;
		this.selectedDate = selectedDate;
		this.listener = listener;
		this.pageCount = pageCount;		
		
		pages = new ArrayList<WeekPage>();		
	}
	
	private WeekPage obtainPage()
    {
    	for (WeekPage page : pages)
    	{
    		if (page.recycled)
    			return page;
    	}
    	
        // Create a blank page
    	WeekPage tempPage = new WeekPage();
        tempPage.view = LayoutInflater.from(context).inflate(R.layout.activity_chart_dashboard_week_page, null);
        tempPage.recycled = true;
        pages.add(tempPage);
        
        return tempPage;
    }	
	
	private void bindDay(final View parentView, final long startTime, HashMap<String, DayRecord> dayMap, HashMap<String, Note> noteMap, final long displayTime,
			LinearLayout dayView, TextView dayLabel, ImageView dayType, ImageView dayAlert)
	{		
		String dayKey = AppSettings.dateMath.getDateKey(displayTime);
		final DayRecord day = dayMap.get(dayKey);
		Note note = noteMap.get(dayKey);
	
		dayType.setVisibility(View.INVISIBLE);
		dayAlert.setVisibility(View.INVISIBLE);		
		dayType.setImageResource(ThemeUtils.getDayMarkerIcon(context));
		
		SimpleDateFormat shortDayOfWeek = new SimpleDateFormat(StringDecoder.decode("",""), Locale.ENGLISH);
		Date tempDate = new Date();
		tempDate.setTime(displayTime);
		dayLabel.setText(shortDayOfWeek.format(tempDate));
		dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.week_day_text_size));
		dayLabel.setTypeface(SingletonHolder.getInstance().getDefaultTypeface());
		dayLabel.setTextColor(ThemeUtils.getDayTextColor(context));
		
		if (day != null)
		{						
			if (day.isLocked() && !day.isFlagged())
			{
				dayLabel.setTextColor(context.getResources().getColor(R.color.day_of_week_locked_text_color));
				dayType.setImageResource(R.drawable.day_status_locked);
			}		
		}
		
		if (displayTime == selectedDate)
		{
			dayLabel.setTextColor(ThemeUtils.getSelectedDayTextColor(context));
			dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.week_day_selected_text_size));
			dayLabel.setTypeface(SingletonHolder.getInstance().getSelectedTypeface());
		}
		
		if (note != null && note.hasData(context, true))
			dayType.setVisibility(View.VISIBLE);		
		
		dayView.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{				
				selectedDate = displayTime;
								
				bindWeek(parentView, startTime);
				
				if (listener !=  null)
					listener.onDateSelected(displayTime);				
				
			}
		});
		
	}
	
	public WeekPage findPage(int position)
	{		
		for (WeekPage page : pages)
		{
			if (page.view != null && page.view.getTag() != null && ((Integer)page.view.getTag()).intValue() == position)						
				return page;
		}
        
        return null;
    }	

	@Override
    public synchronized void destroyItem(ViewGroup container, int position, Object object) 
    {    	
		WeekPage page = findPage(position);		
		container.removeView(page.view);
		page.view.setTag(null);
		page.recycled = true;			
    }
	
	public void setSelectedDate(long timeMs)
	{
		selectedDate = timeMs;
	}
	
	// Binds the seven days centred on the given time into the page view
	public void bindWeek(View parentView, long time)
	{
		try
		{
			long endTime = AppSettings.dateMath.addDays(time, 5);
			long startTime = AppSettings.dateMath.addDays(time, -5);						
			CycleCalendarBuilder ccb = new CycleCalendarBuilder();
			LinkedHashMap<String, DayRecord> days =  ccb.buildDayMap(context, AppSettings.dateMath, AppSettings.noteRepository, startTime, endTime);
			LinkedHashMap<String, Note> notes = AppSettings.noteRepository.getNotesMap(context, startTime, endTime);
					
			LinearLayout dayView0 = parentView.findViewById(R.id.day_view0);
			TextView dayLabel0 = parentView.findViewById(R.id.day_label0);
			ImageView dayType0 = parentView.findViewById(R.id.day_type0);
			ImageView dayAlert0 = parentView.findViewById(R.id.day_alert0);				
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			cal.add(Calendar.DATE, -3);		
			bindDay(parentView, time, days, notes, cal.getTimeInMillis(), dayView0, dayLabel0, dayType0, dayAlert0);
					
			LinearLayout dayView1 = parentView.findViewById(R.id.day_view1);
			TextView dayLabel1 = parentView.findViewById(R.id.day_label1);
			ImageView dayType1 = parentView.findViewById(R.id.day_type1);
			ImageView dayAlert1 = parentView.findViewById(R.id.day_alert1);				
			cal.setTimeInMillis(time);
			cal.add(Calendar.DATE, -2);
			bindDay(parentView, time, days, notes, cal.getTimeInMillis(), dayView1, dayLabel1, dayType1, dayAlert1);
					
			LinearLayout dayView2 = parentView.findViewById(R.id.day_view2);
			TextView dayLabel2 = parentView.findViewById(R.id.day_label2);
			ImageView dayType2 = parentView.findViewById(R.id.day_type2);
			ImageView dayAlert2 = parentView.findViewById(R.id.day_alert2);
			cal.setTimeInMillis(time);
			cal.add(Calendar.DATE, -1);				
			bindDay(parentView, time, days, notes, cal.getTimeInMillis(), dayView2, dayLabel2, dayType2, dayAlert2);				
			
			LinearLayout dayView3 = parentView.findViewById(R.id.day_view3);
			TextView dayLabel3 = parentView.findViewById(R.id.day_label3);
			ImageView dayType3 = parentView.findViewById(R.id.day_type3);
			ImageView dayAlert3 = parentView.findViewById(R.id.day_alert3);
				
			bindDay(parentView, time, days, notes, time, dayView3, dayLabel3, dayType3, dayAlert3);
			
			LinearLayout dayView4 = parentView.findViewById(R.id.day_view4);
			TextView dayLabel4 = parentView.findViewById(R.id.day_label4);
			ImageView dayType4 = parentView.findViewById(R.id.day_type4);
			ImageView dayAlert4 = parentView.findViewById(R.id.day_alert4);				
			cal.setTimeInMillis(time);
			cal.add(Calendar.DATE, 1);			
			bindDay(parentView, time, days, notes, cal.getTimeInMillis(), dayView4, dayLabel4, dayType4, dayAlert4);			
					
			LinearLayout dayView5 = parentView.findViewById(R.id.day_view5);
			TextView dayLabel5 = parentView.findViewById(R.id.day_label5);
			ImageView dayType5 = parentView.findViewById(R.id.day_type5);
			ImageView dayAlert5 = parentView.findViewById(R.id.day_alert5);				
			cal.setTimeInMillis(time);
			cal.add(Calendar.DATE, 2);
			bindDay(parentView, time, days, notes, cal.getTimeInMillis(), dayView5, dayLabel5, dayType5, dayAlert5);				
			
			LinearLayout dayView6 = parentView.findViewById(R.id.day_view6);
			TextView dayLabel6 = parentView.findViewById(R.id.day_label6);
			ImageView dayType6 = parentView.findViewById(R.id.day_type6);
			ImageView dayAlert6 = parentView.findViewById(R.id.day_alert6);
			cal.setTimeInMillis(time);
			cal.add(Calendar.DATE, 3);
			bindDay(parentView, time, days, notes, cal.getTimeInMillis(), dayView6, dayLabel6, dayType6, dayAlert6);
			
		}		
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}	

	@Override
	public int getCount() 
	{		
		return pageCount;
	}	

	@Override
    public synchronized Object instantiateItem(ViewGroup container, int position)
    {    	
		WeekPage page = obtainPage();
        View pageView = page.view;
        page.recycled = false;
        pageView.setTag(position);
                
        if (pageView != null)
        {        	
        	pageView.setId(position);
        	
        	long timeMs = AppSettings.dateMath.addDays(startTime, position * 7);        	
        	bindWeek(pageView, timeMs);        		        	

            container.addView(pageView);
        }
        
        return pageView;
    }	

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view == object;
	}

}
