package app.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;

import app.assetcache.ThemeUtils;
import app.backup2.LocaleStrings;
import app.base2.BaseActivity;
import app.common.AppSettings;
import app.period.CycleStats;
import app.text.StringDecoder;
import chart.TrendChartView2;
import chart.RoundBarView;

import java.util.ArrayList;

public class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = StringDecoder.decode("", "");

    private ArrayList<Integer> types;

    private BaseActivity activity;
     private CycleStats day;

    public ReportDetailAdapter(BaseActivity activity, ArrayList<Integer> items, CycleStats day) {
        this.activity = activity;
        this.types = items;
         this.day = day;
    }

     public void setDay(CycleStats day) {
        this.day = day;
        notifyDataSetChanged();
    }

    private View createRowView(int i) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_detail_row, null);
            view.findViewById(R.id.layout_row).setBackgroundResource(ThemeUtils.getItemBackground(activity));
             TextView labelView = view.findViewById(R.id.label_row);
            labelView.setTextColor(ThemeUtils.getTextColor(activity));
            LinearLayout trendView = view.findViewById(R.id.trend_layout);
            trendView.removeAllViews();

            if (i == 0) {
                labelView.setText(AppSettings.DateMath.formatDate(activity,
                        day.getStartTime(), activity.locale) + StringDecoder.decode("", "") + AppSettings.DateMath.formatDate(
                        activity,
                        day.getNextOvulationTime(), activity.locale));

                int dayCount = AppSettings.DateMath.daysBetween(day.getStartTime(), day.getNextOvulationTime()) + 1;
                trendView.addView(new TrendChartView2(activity, day.getMoodCounts(),
                        day.getMoodsByDay(), dayCount, day.getStartTime()));
            } else if (i == 1) {
                labelView.setText(AppSettings.DateMath.formatDate(activity,
                        day.getEndTime(), activity.locale) + StringDecoder.decode("", "") + AppSettings.DateMath.formatDate(activity,
                        day.getNextFertileTime(), activity.locale));

                int dayCount = AppSettings.DateMath.daysBetween(day.getEndTime(), day.getNextFertileTime()) + 1;
                trendView.addView(new TrendChartView2(activity, day.getSymptomCounts(),
                        day.getSymptomsByDay(), dayCount, day.getEndTime()));
            } else if (i == 2) {
                labelView.setText(AppSettings.DateMath.formatDate(activity,
                        day.getNextPeriodTime(), activity.locale) + StringDecoder.decode("", "") + AppSettings.DateMath.formatDate(
                        activity,
                        day.getOvulationTime(), activity.locale));

                int dayCount = AppSettings.DateMath.daysBetween(day.getNextPeriodTime(), day.getOvulationTime()) + 1;
                trendView.addView(new TrendChartView2(activity, day.getFlowCounts(),
                        day.getFlagsByDay(), dayCount, day.getNextPeriodTime()));
            }
             return view;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private View createHeaderView() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_detail_header, null);
            view.findViewById(R.id.header).setBackgroundResource(ThemeUtils.getItemBackground(activity));
             ImageView iconView = view.findViewById(R.id.category_icon);
            TextView label = view.findViewById(R.id.category_label);
            TextView symptomView = view.findViewById(R.id.category_symptom);
             TextView durationView = view.findViewById(R.id.duration_value);
            TextView durationUnitView = view.findViewById(R.id.duration_unit);
            LinearLayout trendView = view.findViewById(R.id.category_trend);
            int textColor = ThemeUtils.getTextColor(activity);
            label.setTextColor(textColor);
            symptomView.setTextColor(textColor);
            int periodLength = day.getPeriodLength();
            iconView.setImageResource(periodLength);
            label.setText(day.getLabel());
            symptomView.setText(activity.getString(R.string.luteal_length));
            int lutealLength = day.getLutealLength();
            durationView.setText(String.valueOf(lutealLength));
            durationUnitView.setText(LocaleStrings.getPluralLabel(activity, lutealLength));
            trendView.addView(new RoundBarView(activity, 30, lutealLength, 6));
            return view;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LinearLayout container = ((ContainerViewHolder) holder).getContainer();
        if (container != null) {
            container.removeAllViews();

            int viewType = getItemViewType(position);

            if (viewType == 0) {
                View view = createHeaderView();

                if (view != null) {
                    container.addView(view);
                }
            } else if (viewType == 1) {

                View view = createRowView(0);

                if (view != null) {
                    container.addView(view);
                }

                view = createRowView(1);

                if (view != null) {
                    container.addView(view);
                }

                view = createRowView(2);

                if (view != null) {
                    container.addView(view);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater.from(activity).inflate(R.layout.item_chart_graph, null);

        return new ContainerViewHolder(view);
    }

    private class ContainerViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;

        ContainerViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }
}
