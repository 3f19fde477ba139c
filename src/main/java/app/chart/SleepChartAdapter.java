package app.chart;

import app.model.TimeRange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.ChartSleepActivity;

import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.text.StringDecoder;

import java.util.ArrayList;

public class SleepChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private final String STRING_KEY = StringDecoder.decode("", "");
    
    private ArrayList<Object> items;
    private ChartSleepActivity activity;
     private float minSleepMinutes;
    
    private final int typeView = 1;
 
    private final int typeNote = 11;
    
    private final int typeSleep = 2;

    public ArrayList<Object> getItems() {
        return items;
    }
    
    public SleepChartAdapter(ChartSleepActivity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        minSleepMinutes = AppSettings.getSleepGoalHours(this.activity) * 60f;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
 
        Object obj = items.get(position);
        if (obj instanceof Note) {
            return typeNote;
        } else if (obj instanceof View) {
            return typeView;
        } else if (obj instanceof Integer && (Integer) obj == 0) {
            return 0;
        }
        return typeSleep;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        
        if (holder instanceof SleepViewHolder) {
            Object item = items.get(position);

            boolean showNoteIcon = position != getItemCount() - 1 && (items.get(position + 1) instanceof TimeRange);
            ((SleepViewHolder) holder).bindItem(item, showNoteIcon);
        } else if (holder instanceof NoteViewHolder) {
            
            int i = Math.max(0, position);
            i = Math.min(i, getItemCount() -1);
            
            Object item = items.get(i);
            
            ((NoteViewHolder) holder).bindNote(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        if (viewType == typeNote || viewType == 0) {
         
            View view = LayoutInflater.from(activity).inflate(R.layout.item_sleep_note, parent, false);
            return new NoteViewHolder(view);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.item_chart_sleep, parent, false);
        return new SleepViewHolder(view);
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
 
        RelativeLayout noteLayout;
     
        TextView dateView;
        TextView durationView;
        ImageView starIcon;

        NoteViewHolder(View view) {
            super(view);
            noteLayout = view.findViewById(R.id.layout_note);
            dateView = view.findViewById(R.id.textview_date);
            durationView = view.findViewById(R.id.sleep_duration);
            starIcon = view.findViewById(R.id.start_icon);
            view.setTag(Boolean.TRUE);
        }
        
        void bindNote(Object o) {
            if (o instanceof Note) {
                Note changedNote = (Note) o;
                noteLayout.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                noteLayout.startAnimation(animation);
                dateView.setText(AppSettings.DateMath.formatLongDate(activity, changedNote.getDate(), activity.locale));
                durationView.setText(LocaleStrings.formatDuration(activity, changedNote.getTotalSleepMinutes()));
                if (changedNote.getTotalSleepMinutes() >= minSleepMinutes) {
                    starIcon.setVisibility(View.VISIBLE);
                } else {
                    starIcon.setVisibility(View.GONE);
                }
            } else {
                noteLayout.setVisibility(View.GONE);
            }
        }
    }

    class SleepViewHolder extends RecyclerView.ViewHolder {
        
        RelativeLayout chartLayout;
        RelativeLayout sleepLayout;
        TextView timeView;
        TextView durationView;
        ImageView iconView;

        SleepViewHolder(View view) {
            super(view);

            chartLayout = view.findViewById(R.id.container_layout);
            ViewGroup.LayoutParams params = chartLayout.getLayoutParams();

            int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5f);

            int minHeight = Math.min(maxHeight, DisplayUtil.dpToPx(activity, 300.0F));

            params.height = minHeight;
            chartLayout.setLayoutParams(params);

            sleepLayout = view.findViewById(R.id.item_sleep_layout);
             timeView = view.findViewById(R.id.textview_time);
            durationView = view.findViewById(R.id.sleep_duration);
            iconView = view.findViewById(R.id.icon);
            itemView.setTag(Boolean.FALSE);
        }

        void bindItem(Object o, boolean showNoteIcon) {
            if (o instanceof TimeRange) {
                chartLayout.setVisibility(View.GONE);
                sleepLayout.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                
                animation.setDuration(500);
                sleepLayout.startAnimation(animation);
                TimeRange timeRange = (TimeRange) o;
             
                // times are stored as HHMM
                long sleepTime = timeRange.getTime();
                int sleepHour = (int) (sleepTime / 100);
                int sleepMinute = (int) (sleepTime % 100);
                long awakeTime = timeRange.getEndTime();
                int awakeHour = (int) (awakeTime / 100);
                int awakeMinute = (int) (awakeTime % 100);

                timeView.setText(AppSettings.DateMath.formatTime(activity, sleepHour, sleepMinute) + StringDecoder.decode("", "") + AppSettings.DateMath.formatTime(activity, awakeHour, awakeMinute));
                durationView.setText(LocaleStrings.formatDuration(activity, timeRange.getDurationMinutes()));
                if (showNoteIcon) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            } else if (o instanceof View) {
                chartLayout.setVisibility(View.VISIBLE);
                sleepLayout.setVisibility(View.GONE);
                iconView.setVisibility(View.INVISIBLE);

                chartLayout.removeAllViews();
                View viewContent = (View) o;
                ViewGroup parent = (ViewGroup) viewContent.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                 }
                chartLayout.addView(viewContent);
            }
        }
    }
}
