package app.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.report.breast.BreastNotificationSetActivity;
import com.seltavio.dalnolor.report.breast.ChartBreastActivity;

import app.assetcache.ThemeUtils;
import app.backup2.LocaleStrings;
import app.backup2.PermissionHelper;
import app.common.AppSettings;
import app.period.CycleStats;
import app.text.StringDecoder;
import chart.RoundBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.seltavio.dalnolor.R;

public class BreastReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = StringDecoder.decode("", "");
    private Activity activity;
    private ArrayList<HashMap<String, Object>> items;

    private class ContainerHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;

        ContainerHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container_4);
        }

        public LinearLayout getContainer() {
            return container;
        }

    }

    public BreastReportAdapter(Activity activity, ArrayList<HashMap<String, Object>> items) {
        this.activity = activity;
        this.items = items;
    }

    private View createChartItem(final CycleStats cycleStats) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_breast_report_2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView logImage = (ImageView) view.findViewById(R.id.log_image);
            TextView title = (TextView) view.findViewById(R.id.title_2);
            TextView valueText = (TextView) view.findViewById(R.id.value_text);
            LinearLayout barContainer = (LinearLayout) view.findViewById(R.id.bar_container);

            logImage.setImageResource(cycleStats.getPeriodLength());
            title.setText(cycleStats.getLabel());
            int day = cycleStats.getLutealLength();
            valueText.setText(day + LocaleStrings.getPluralLabel(activity, day));
            barContainer.removeAllViews();
            barContainer.addView(new RoundBarView(activity, 30, day, 5));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ChartBreastActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cycleStats);
                    activity.startActivity(intent);
                }
            });

            return view;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private View createNotificationItem() {

        try {

            boolean enable = false;

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_breast_report, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView imageView = (ImageView) view.findViewById(R.id.image_view_3);

            String json = AppSettings.getBreastReminderJson(activity);

            if (!json.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int value = jsonObject.optInt(StringDecoder.decode("", ""), 0);
                    if (value == 1) {
                        enable = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // the switch shows off while the app may not post notifications
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionHelper.hasPermission(activity, StringDecoder.decode("", ""))) {
                enable = false;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                enable = false;
            }

            if (enable) {
                imageView.setImageResource(ThemeUtils.getSwitchOnIcon(activity));
            } else {
                imageView.setImageResource(ThemeUtils.getSwitchOffIcon(activity));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BreastNotificationSetActivity.class);
                    activity.startActivityForResult(intent, 0);
                }
            });

            return view;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (int) items.get(position).get(StringDecoder.decode("", ""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry_14, null);
        return new ContainerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout container = ((ContainerHolder) holder).getContainer();
        if (null != container) {
            container.removeAllViews();
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0: {
                    View view = createChartItem((CycleStats) items.get(position).get(StringDecoder.decode("", "")));
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
                case 2: {
                    View view = createNotificationItem();
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
            }
        }
    }
}
