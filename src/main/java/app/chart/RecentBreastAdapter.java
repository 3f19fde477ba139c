package app.chart;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.report.SympDetailActivity;
import com.seltavio.dalnolor.report.breast.RecentlyBreastActivity;

import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.model.SettingsRecord;
import app.text.StringDecoder;
import app.assetcache.ThemeUtils;
import app.common.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.SelfCheckActivity;

public class RecentBreastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = StringDecoder.decode("", "");
    private RecentlyBreastActivity activity;
    private ArrayList<HashMap<String, Object>> items;

    public RecentBreastAdapter(RecentlyBreastActivity context, ArrayList<HashMap<String, Object>> i) {
        activity = context;
        items = i;
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createSelfCheckView() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_self_check_breast, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SelfCheckActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            });
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private View createRecordView(final SettingsRecord record) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_cycle_circle, null);
            view.setLayoutParams(createLayoutParams());

            ImageView imageView = view.findViewById(R.id.cycle_circle_frame);

            TextView periodLengthTv = view.findViewById(R.id.period_length);
            TextView cycleLengthTv = view.findViewById(R.id.cycle_length);
            ImageView predictedBg = view.findViewById(R.id.predicted_day_bg);
            periodLengthTv.setTextColor(ThemeUtils.getTextColor(activity));
            cycleLengthTv.setTextColor(ThemeUtils.getTextColor(activity));

            imageView.setBackgroundResource(record.getCycleLength());
            imageView.setImageResource(record.getPeriodLength());
            predictedBg.setBackgroundResource(record.getCycleLength());

            periodLengthTv.setText(record.getNextPeriodDay());
            int cycle = record.getLutealLength();
            cycleLengthTv.setText(StringDecoder.decode("", "") + cycle);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    SympDetailActivity.launch(activity, record, StringDecoder.decode("", ""), 0);
                }
            });

            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private View createFilterView() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_filter, null);
            view.setLayoutParams(createLayoutParams());

            TextView tab_one = view.findViewById(R.id.timeline_one);
            TextView tab_three = view.findViewById(R.id.timeline_three);
            TextView tab_six = view.findViewById(R.id.timeline_six);

            int level = SettingsStore.getSavedTimeout(activity);
            if (level == 1) {
                tab_one.setBackgroundResource(R.drawable.btn_bg_filter);
                tab_three.setBackgroundResource(0);
                tab_six.setBackgroundResource(0);
                tab_one.setTextColor(Color.WHITE);
                tab_three.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tab_six.setTextColor(Color.parseColor(StringDecoder.decode("", "")));

            } else if (level == 6) {
                tab_one.setBackgroundResource(0);
                tab_three.setBackgroundResource(0);
                tab_six.setBackgroundResource(R.drawable.btn_bg_filter);
                tab_one.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tab_three.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tab_six.setTextColor(Color.WHITE);
            } else {
                tab_one.setBackgroundResource(0);
                tab_three.setBackgroundResource(R.drawable.btn_bg_filter);
                tab_six.setBackgroundResource(0);
                tab_one.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tab_three.setTextColor(Color.WHITE);
                tab_six.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            }
            tab_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.saveLocaleLevel(activity, 1);
                    activity.loadRecentRecords();
                }
            });
            tab_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.saveLocaleLevel(activity, 3);
                    activity.loadRecentRecords();
                }
            });
            tab_six.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.saveLocaleLevel(activity, 6);
                    activity.loadRecentRecords();
                }
            });

            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private View createDaysView(int days) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_crash_without_pill, null);
            view.setLayoutParams(createLayoutParams());

            TextView textView = view.findViewById(R.id.tv_pregnant);
            textView.setText(activity.getString(R.string.last_recorded_y_ago, String.valueOf(30 * SettingsStore.getSavedTimeout(activity)), days + " " + LocaleStrings.getDayWord(days, activity).toLowerCase()));

            TextView nextPeriodTV = view.findViewById(R.id.tv_next_period_day);
            nextPeriodTV.setVisibility(View.GONE);
            nextPeriodTV.setTextColor(ThemeUtils.getTextColor(activity));
            textView.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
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
    public int getItemViewType(int index) {
        return (int) items.get(index).get(StringDecoder.decode("", ""));
    }

    public void updateItems(ArrayList<HashMap<String, Object>> i) {
        this.items = i;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LinearLayout container = ((ContainerHolder) holder).getContainer();
        if (container != null) {
            container.removeAllViews();
            switch (getItemViewType(position)) {
                case 0:
                    View view = createRecordView((SettingsRecord) items.get(position).get(StringDecoder.decode("", "")));
                    if (view != null) {
                        container.addView(view);
                    }
                    break;
                case 1: {
                    View view2 = createSelfCheckView();
                    if (view2 != null) {
                        container.addView(view2);
                    }
                    break;
                }
                case 3: {
                    View view2 = createDaysView((int)items.get(position).get(StringDecoder.decode("", "")));
                    if (view2 != null) {
                        container.addView(view2);
                    }
                    break;
                }
                case 5: {
                    View view2 = createFilterView();
                    if (view2 != null) {
                        container.addView(view2);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_container_schedule, null);
        return new ContainerHolder(view);
    }

    private class ContainerHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        ContainerHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }
}
