package app.chart;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.symp.ChartSympActivity;

import app.analytics.EventLogger;
import app.assetcache.ThemeUtils;
import app.backup2.LocaleStrings;
import app.period.CycleStats;
import app.text.StringDecoder;
import app.backup2.DisplayUtil;
import chart.RoundBarView;

import java.util.ArrayList;
import java.util.HashMap;

public class SymptomAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = StringDecoder.decode("", "");


    private ArrayList<HashMap<String, Object>> items;

    private Activity activity;

    public SymptomAdapter2(Activity activity, ArrayList<HashMap<String, Object>> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private View createSymptomView(final CycleStats symptom) {

        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_symptom2, null);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(param);

            ImageView iconView = view.findViewById(R.id.category_icon);
            TextView label = view.findViewById(R.id.category_label);
            TextView dateView = view.findViewById(R.id.category_date);

            LinearLayout trendView = view.findViewById(R.id.category_trend);

            iconView.setImageResource(symptom.getPeriodLength());
            label.setTextColor(ThemeUtils.getTextColor(activity));
            label.setText(symptom.getLabel());

            int lutealLength = symptom.getLutealLength();
            dateView.setText(lutealLength + LocaleStrings.getPluralLabel(activity, lutealLength));

            trendView.removeAllViews();
            trendView.addView(new RoundBarView(activity, 30, lutealLength, 5));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + symptom.getCycleLength() + StringDecoder.decode("", ""));

                    Intent intent = new Intent(activity, ChartSympActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), symptom);
                    activity.startActivityForResult(intent, 1);
                }
            });

            return view;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<String, Object> item = this.items.get(position);
        return (int) item.get(StringDecoder.decode("", ""));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LinearLayout container = ((ContainerViewHolder) holder).getContainer();
        if (container != null) {
            container.removeAllViews();

            int viewType = getItemViewType(position);

            if (viewType == 0) {

                CycleStats symptom = (CycleStats) items.get(position).get(StringDecoder.decode("", ""));
                View view = createSymptomView(symptom);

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
