package app.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.backup2.LevelInfoFactory;
import app.backup2.LocaleStrings;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.model.Measurement;
import app.period.PeriodEntry;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;

import java.util.ArrayList;
import java.util.Iterator;

public class CalendarPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<CellHolder> holders;
    private String infoText;
    private boolean lunarCalendar;
    private long startTime;
    private int todayPosition;

    public class CellHolder {
        public View view;
        public boolean available = true;
    }

    public CalendarPagerAdapter(BaseActivity baseActivity, PeriodEntry period, int todayPosition) {
        this.context = baseActivity;
        this.holders = new ArrayList<>();
        this.startTime = AppSettings.dateUtils.getToday();
        this.todayPosition = todayPosition;
        StringBuffer buffer = new StringBuffer();
        int length = period.getPeriod_length();
        int diff = AppSettings.dateUtils.daysBetween(period.getMenses_start(), this.startTime);
        if (this.todayPosition >= 39) {
            buffer.append(this.context.getString(R.string.out_of_range));
        } else if (AppSettings.getMode(baseActivity) == 0) {
            if (diff < length) {
                buffer.append(LocaleStrings.formatHourCount(baseActivity, length - diff));
            } else {
                int cycleDiff = length - diff;
                buffer.append(LocaleStrings.formatMinuteCount(baseActivity, -cycleDiff));
            }
        } else {
            int day = diff - period.getPregnancyDate();
            int week = day / 7;
            int restDay = day - (week * 7);
            buffer.append(LocaleStrings.formatWeeksCount(this.context, week));
            buffer.append(StringDecoder.decode("QyA=", "jxovHOHP"));
            buffer.append(LocaleStrings.formatDaysCount(this.context, restDay));
        }
        this.infoText = buffer.toString();
        this.lunarCalendar = AppSettings.getCalendarSystem(baseActivity) == 1;
    }

    private CellHolder obtainHolder() {
        Iterator<CellHolder> iterator = this.holders.iterator();
        while (iterator.hasNext()) {
            CellHolder h = iterator.next();
            if (h.available) {
                return h;
            }
        }
        CellHolder h2 = new CellHolder();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        h2.view = inflater.inflate(R.layout.calendar_day, null);
        h2.available = true;
        this.holders.add(h2);
        return h2;
    }

    public CellHolder findHolder(int position) {
        Iterator<CellHolder> iterator = this.holders.iterator();
        while (iterator.hasNext()) {
            CellHolder h = iterator.next();
            if (h.view != null && h.view.getTag() != null && ((Integer) h.view.getTag()).intValue() == position) {
                return h;
            }
        }
        return null;
    }

    public void bindCell(View view, int index) {
        ImageView left = view.findViewById(R.id.calendar_weektag);
        TextView midOne = view.findViewById(R.id.info1);
        TextView midTwo = view.findViewById(R.id.info2);
        ImageView midThree = view.findViewById(R.id.midthree);
        TextView rightOne = view.findViewById(R.id.right1);
        TextView rightTwo = view.findViewById(R.id.right2);
        TextView rightThree = view.findViewById(R.id.right3);
        TextView rightFour = view.findViewById(R.id.right4);
        if (index != this.todayPosition && (this.todayPosition <= 41 || index != 41)) {
            midOne.setVisibility(View.INVISIBLE);
        } else {
            midOne.setVisibility(View.VISIBLE);
            midOne.setText(this.infoText);
        }
        Measurement info = LevelInfoFactory.buildLevelInfo(this.context, index, this.lunarCalendar);
        midThree.setImageResource(info.getCount());
        midTwo.setText(info.getUnit().toUpperCase());
        rightOne.setText(info.formatMean());
        rightTwo.setText(info.getMeanNote());
        rightThree.setText(info.formatTotal());
        rightFour.setText(info.getTotalNote());
        int remains = (index + 1) % 4;
        switch (remains) {
            case 0:
                left.setImageResource(R.drawable.week4);
                return;
            case 1:
            default:
                left.setImageResource(R.drawable.week1);
                return;
            case 2:
                left.setImageResource(R.drawable.week2);
                return;
            case 3:
                left.setImageResource(R.drawable.week3);
                return;
        }
    }

    @Override
    public synchronized void destroyItem(ViewGroup container, int position, Object object) {
        CellHolder holder = findHolder(position);
        container.removeView(holder.view);
        holder.view.setTag(null);
        holder.available = true;
    }

    @Override
    public int getCount() {
        return 42;
    }

    @Override
    public synchronized Object instantiateItem(ViewGroup container, int position) {
        CellHolder holder;
        holder = obtainHolder();
        View cell = holder.view;
        holder.available = false;
        cell.setTag(Integer.valueOf(position));
        cell.setId(position);
        bindCell(cell, position);
        container.addView(cell);
        return cell;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
