package app.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assetcache.ThemeUtils;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.period.ReminderSettings;
import period.calendar.MonthGrid;

import com.seltavio.dalnolor.R;

import java.util.Calendar;
import java.util.HashMap;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean allowEdit;
    private boolean allowFuture;
    private BaseActivity context;
    private long maxDate;
    private long minDate;
    private HashMap<Long, ReminderSettings> notes;
    private OnDataChangedListener refreshListener;
    private int startYear = 1980;
    private int startMonth = 0;
    private int extraRows = 1;
    private boolean showDetail = true;
    private boolean showFooter = true;
    private int todayDay;
    private int todayMonth;
    private int todayYear;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public MonthAdapter(BaseActivity context, boolean allowFuture, long minDate, long maxDate, HashMap<Long, ReminderSettings> notes, boolean allowEdit, OnDataChangedListener refreshListener) {
        this.context = context;
        this.allowFuture = allowFuture;
        this.minDate = minDate;
        if (minDate == 0) {
            // no range given: show up to one week past today
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(AppSettings.dateUtils.getToday());
            ca.add(Calendar.DATE, 7);
            this.maxDate = ca.getTimeInMillis();
        } else {
            this.maxDate = maxDate;
        }
        this.notes = notes;
        this.allowEdit = allowEdit;
        this.refreshListener = refreshListener;
    }

    public int monthOffset(long date) {
        Calendar l = Calendar.getInstance();
        l.setTimeInMillis(date);
        int y = l.get(Calendar.YEAR);
        int m = l.get(Calendar.MONTH);
        return ((y - this.startYear) - 1) * 12 + (12 - this.startMonth) + m;
    }

    private long monthStartMillis(int y) {
        Calendar l = Calendar.getInstance();
        l.set(Calendar.YEAR, this.startYear);
        l.set(Calendar.MONTH, this.startMonth);
        l.set(Calendar.DAY_OF_MONTH, 1);
        l.set(Calendar.HOUR_OF_DAY, 0);
        l.set(Calendar.MINUTE, 0);
        l.set(Calendar.SECOND, 0);
        l.set(Calendar.MILLISECOND, 0);
        l.add(Calendar.MONTH, y);
        return l.getTimeInMillis();
    }

    public boolean isShowDetail() {
        return this.showDetail;
    }

    @Override
    public int getItemCount() {
        long maxTimestamp = this.minDate == 0 ? System.currentTimeMillis() : this.maxDate;
        return monthOffset(maxTimestamp) + 1 + this.extraRows;
    }

    public void setExtraRows(int extra) {
        this.extraRows = extra;
    }

    public void setToday(int today, int month, int year) {
        this.todayDay = today;
        this.todayMonth = month;
        this.todayYear = year;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setStart(int year, int month) {
        this.startYear = year;
        this.startMonth = month;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    private void bindItem(View view, int pos) {
        long timestamp = monthStartMillis(pos);
        TextView titleText = view.findViewById(R.id.tv_big_title);
        view.setTag(Long.valueOf(timestamp));
        int color = ThemeUtils.getPrimaryTextColor(this.context);
        titleText.setTextColor(color);
        TextView titleText2 = view.findViewById(R.id.tv_big_title);
        titleText2.setText(AppSettings.dateUtils.formatMonth(this.context, timestamp, this.context.locale));
        titleText2.setAlpha(timestamp > AppSettings.dateUtils.getToday() && !this.allowFuture ? 0.2f : 1.0f);
        if (!this.showFooter) {
            ((ImageView) view.findViewById(R.id.iv_edit)).setVisibility(View.GONE);
        }
        LinearLayout rowLayout = view.findViewById(R.id.row_layout);
        new MonthGrid(this, this.context, rowLayout, timestamp, this.minDate, this.maxDate, this.allowFuture, this.notes, this.allowEdit, new MonthGrid.ChangeListener() {
            @Override
            public void onSelectionChanged() {
                MonthAdapter.this.notifyDataSetChanged();
                MonthAdapter.this.refreshListener.onDataChanged();
            }
        }, this.todayDay, this.todayMonth, this.todayYear);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHodler, int pos) {
        bindItem(((DayViewHolder) viewHodler).root, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(this.context).inflate(R.layout.row_month, null);
        return new DayViewHolder(item);
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public ImageView noteIcon;
        public LinearLayout notesLayout;
        public View root;

        public DayViewHolder(View view) {
            super(view);
            this.root = view;
            this.dayText = view.findViewById(R.id.tv_big_title);
            this.noteIcon = view.findViewById(R.id.iv_edit);
            this.notesLayout = view.findViewById(R.id.row_layout);
        }
    }
}
