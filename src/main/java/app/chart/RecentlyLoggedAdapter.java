package app.chart;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.Article;
import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.coroutines.InsightPrefs;
import app.coroutines.FileStorage2;
import app.article.ui.ArticleListBinder;
import app.model.SettingsRecord;
import app.prediction.NoteLabels;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.SympDetailActivity;
import com.seltavio.dalnolor.report.symp.RecentlyLoggedActivity;
import com.seltavio.dalnolor.view.PCRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class RecentlyLoggedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HashMap<String, Object>> items;
    private RecentlyLoggedActivity activity;

    private ArrayList<Article> details;


    public static final String tagKey = StringDecoder.decode("", "");

    public RecentlyLoggedAdapter(RecentlyLoggedActivity activity, ArrayList<HashMap<String, Object>> items) {
        this.activity = activity;
        this.items = items;
        this.details = new ArrayList<>();
    }

    private ViewGroup.LayoutParams itemLp() {
        return new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View buildChartView() {
        View border = null;
        try {
            if (details.size() == 0) return null;
            border = LayoutInflater.from(activity).inflate(R.layout.item_recently_chart, null);
            border.setLayoutParams(itemLp());
            TextView tv_chart_title = border.findViewById(R.id.tv_section_title);
            tv_chart_title.setTextColor(ThemeUtils.getTextColor(activity));
            TextView tv_click_here = border.findViewById(R.id.tv_section_sub_title);
            tv_click_here.setTextColor(ThemeUtils.getAccentTextColor(activity));

            PCRecyclerView recyclerView = border.findViewById(R.id.rv);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshLog();
                }
            }).start();

            ArticleListBinder.bind(activity, recyclerView, details, StringDecoder.decode("", ""));
            SettingsStore.markChartShown(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return border;
    }

    private View buildSymptomView(SettingsRecord sr) {
        View border = null;
        try {
            border = LayoutInflater.from(activity).inflate(R.layout.item_rc_card, null);
            border.setLayoutParams(itemLp());

            ImageView iv_card = border.findViewById(R.id.iv_card);
            TextView tv_title = border.findViewById(R.id.tv_title);
            TextView tv_days = border.findViewById(R.id.tv_days);
            ImageView iv_img = border.findViewById(R.id.iv_img);

            tv_title.setTextColor(ThemeUtils.getTextColor(activity));
            tv_days.setTextColor(ThemeUtils.getTextColor(activity));

            iv_card.setBackgroundResource(sr.getCycleLength());
            iv_card.setImageResource(sr.getPeriodLength());
            iv_img.setBackgroundResource(sr.getCycleLength());

            tv_title.setText(sr.getReminderText());

            int lutealLen = sr.getLutealLength();
            tv_days.setText(StringDecoder.decode("", "") + lutealLen);

            border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSymptomDetail(sr);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return border;
    }

    private void openSymptomDetail(SettingsRecord sr) {
        if (activity.launching) return;
        activity.markLaunching();
        switch (sr.getOvulationDay()) {
            case 1:
                LinkedHashMap<Integer, Integer> linkedHashMap = NoteLabels.buildIconTypeMap();
                if (linkedHashMap.containsKey(sr.getPeriodLength()))
                    sr.setFertileDays(linkedHashMap.get(sr.getPeriodLength()).intValue());
                else
                    sr.setFertileDays(sr.getPeriodLength());
                SympDetailActivity.launch(activity, sr, StringDecoder.decode("", ""), 0);
                break;
            case 3:
                SympDetailActivity.launch(activity, sr, StringDecoder.decode("", ""), 0);
                break;
            case 8:
                LinkedHashMap<Integer, Integer> linkedHashMap1 = NoteLabels.buildIconTypeMap();
                if (linkedHashMap1.containsKey(sr.getPeriodLength())) {
                    sr.setFertileDays(linkedHashMap1.get(sr.getPeriodLength()).intValue());
                } else {
                    sr.setFertileDays(sr.getPeriodLength());
                }
                SympDetailActivity.launch(activity, sr, StringDecoder.decode("", ""), 0);
                break;
            case 12:
                LinkedHashMap<Integer, Integer> linkedHashMap2 = NoteLabels.buildIconTypeMap();
                if (linkedHashMap2.containsKey(sr.getPeriodLength())) {
                    sr.setFertileDays(linkedHashMap2.get(sr.getPeriodLength()).intValue());
                } else {
                    sr.setFertileDays(sr.getPeriodLength());
                }
                SympDetailActivity.launch(activity, sr, StringDecoder.decode("", ""), 0);
                break;
            default:
                break;
        }

    }

    private View buildCounterView(final int type) {
        View border = null;
        try {
            border = LayoutInflater.from(activity).inflate(R.layout.item_symp_counter, null);
            ImageView iv_plus = border.findViewById(R.id.iv_plus);
            iv_plus.setImageResource(R.drawable.btn_add);
            TextView tv_count = border.findViewById(R.id.tv_more);
            if (ThemeUtils.isDarkTheme(activity)) {
                tv_count.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            } else {
                tv_count.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            }
            tv_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show three more entries of the chosen group
                    if (type == 1) {
                        activity.SYMPTOM_TO_SHOW = activity.SYMPTOM_TO_SHOW + 3;
                        activity.requestUiRefresh();
                    } else if (type == 2) {
                        activity.EMOTION_TO_SHOW = activity.EMOTION_TO_SHOW + 3;
                        activity.requestUiRefresh();
                    } else if (type == 3) {
                        activity.BODY_TO_SHOW = activity.BODY_TO_SHOW + 3;
                        activity.requestUiRefresh();
                    }
                }
            });
            border.setLayoutParams(itemLp());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return border;
    }

    private View buildSymptomGroupView(ArrayList<SettingsRecord> srList) {
        View border = null;
        try {
            border = LayoutInflater.from(activity).inflate(R.layout.item_icon_group_layout, null);
            border.setLayoutParams(itemLp());

            TextView tv_group_title = border.findViewById(R.id.tv_section_title);
            tv_group_title.setTextColor(ThemeUtils.getTextColor(activity));
            int textColor = ThemeUtils.getSubTextColor(activity);
            TextView tv_group_sub_title = border.findViewById(R.id.tv_section_sub_title);
            tv_group_sub_title.setTextColor(textColor);
            LinearLayout container = border.findViewById(R.id.container);
            container.removeAllViews();

            int len = srList.size();
            float density = activity.getResources().getInteger(R.integer.param_1080) / 360.0f;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, density * 24)) / 4.5f), ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < len; i++) {
                final SettingsRecord sr = srList.get(i);
                View icon_border = LayoutInflater.from(activity).inflate(R.layout.item_simple_sympt_icon, null);
                icon_border.setLayoutParams(lp);
                ImageView icon = icon_border.findViewById(R.id.icon_img);
                TextView icon_title = icon_border.findViewById(R.id.icon_title);
                icon.setImageResource(sr.getPeriodLength());
                icon_title.setText(sr.getReminderText());
                icon_title.setTextColor(textColor);

                icon_border.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SympDetailActivity.launch(activity, sr, StringDecoder.decode("", ""), 0);
                    }
                });
                container.addView(icon_border);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return border;
    }

    private View buildFilterView() {
        View border = null;
        try {
            border = LayoutInflater.from(activity).inflate(R.layout.item_rc_filter, null);
            border.setLayoutParams(itemLp());

            TextView tv_filter1 = border.findViewById(R.id.tv_filter_1);
            TextView tv_filter2 = border.findViewById(R.id.tv_filter_2);
            TextView tv_filter3 = border.findViewById(R.id.tv_filter_3);

            int defaultGroup = SettingsStore.getRecentMonths(activity);
            if (defaultGroup == 1) {
                tv_filter1.setBackgroundResource(R.drawable.rc_full_shape);
                tv_filter2.setBackgroundResource(0);
                tv_filter3.setBackgroundResource(0);
                tv_filter1.setTextColor(Color.WHITE);
                tv_filter2.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tv_filter3.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            } else if (defaultGroup != 6) {
                tv_filter2.setBackgroundResource(R.drawable.rc_full_shape);
                tv_filter1.setBackgroundResource(0);
                tv_filter3.setBackgroundResource(0);
                tv_filter1.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tv_filter2.setTextColor(Color.WHITE);
                tv_filter3.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
            } else {
                tv_filter3.setBackgroundResource(R.drawable.rc_full_shape);
                tv_filter1.setBackgroundResource(0);
                tv_filter2.setBackgroundResource(0);

                tv_filter1.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tv_filter2.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                tv_filter3.setTextColor(Color.WHITE);
            }

            tv_filter1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRecentMonths(activity, 1);
                    activity.refreshData();
                }
            });

            tv_filter2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRecentMonths(activity, 3);
                    activity.refreshData();
                }
            });

            tv_filter3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.setRecentMonths(activity, 6);
                    activity.refreshData();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return border;
    }

    private View buildDayCountView(int days, String groupTitle) {
        View border = null;
        try {
            border = LayoutInflater.from(activity).inflate(R.layout.item_rc_day_count, null);
            border.setLayoutParams(itemLp());
            TextView tv_last_days = border.findViewById(R.id.tv_last_days);


            tv_last_days.setText(activity.getString(R.string.last_symp_days, String.valueOf(30 * SettingsStore.getRecentMonths(activity)), days + " " + LocaleStrings.getDayWord(days, activity).toLowerCase()));
            TextView tv_group_title = border.findViewById(R.id.tv_group_title);
            tv_group_title.setText(groupTitle);
            tv_group_title.setTextColor(ThemeUtils.getTextColor(activity));
            tv_last_days.setTextColor(ThemeUtils.getSubTextColor(activity));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return border;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = (int) items.get(position).get(StringDecoder.decode("", ""));
        return viewType;
    }

    public ArrayList<HashMap<String, Object>> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout container = ((LinearHolder) holder).getContainer();
        if (container == null) return;
        container.removeAllViews();
        View border = null;
        switch (getItemViewType(position)) {
            case 0:
                border = buildSymptomView((SettingsRecord) items.get(position).get(StringDecoder.decode("", "")));
                break;
            case 1:
                if (items.get(position).containsKey(StringDecoder.decode("", ""))) {
                    border = buildSymptomGroupView((ArrayList<SettingsRecord>) items.get(position).get(StringDecoder.decode("", "")));
                }
                break;
            case 2:
                border = buildChartView();
                break;
            case 3:
                border = buildDayCountView((int) items.get(position).get(StringDecoder.decode("", "")), (String) items.get(position).get(StringDecoder.decode("", "")));
                break;
            case 4:
                border = buildCounterView((int) items.get(position).get(StringDecoder.decode("", "")));
                break;
            case 5:
                border = buildFilterView();
                break;
            default:
                break;
        }
        if (border != null) container.addView(border);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_rc, null);
        return new LinearHolder(view);
    }

    private void refreshLog() {
        InsightPrefs.getInstance().setPdfNames(NoteLabels.getNoteLabels(activity));
    }

    public void refreshItems(ArrayList<HashMap<String, Object>> items, ArrayList<SettingsRecord> defaultSections, ArrayList<SettingsRecord> hideSections, ArrayList<SettingsRecord> laterSections, ArrayList<SettingsRecord> essentialSections) {
        this.items = items;
        details.clear();
        String suggestionIds = InsightPrefs.getInstance().getSavedInsight(activity);
        ArrayList<Integer> idList = new ArrayList<>();
        // Collect the saved ids, keeping only the leading part of entries that carry a suffix
        StringTokenizer st = new StringTokenizer(suggestionIds, StringDecoder.decode("", ""));
        while (st.hasMoreElements()) {
            String idStr = String.valueOf(st.nextElement());
            if (idStr.contains(StringDecoder.decode("", ""))) {
                String[] segmants = idStr.split(StringDecoder.decode("", ""));
                idList.add(Integer.parseInt(segmants[0]));
            } else {
                idList.add(Integer.parseInt(idStr));
            }
        }

        int len = defaultSections.size();
        for (int i = 0; i < len; i++) {
            SettingsRecord sr = defaultSections.get(i);
            int logId = sr.getFertileDays();
            if (idList.contains(logId)) {
                Article d = FileStorage2.getCachedItem(activity, logId);
                if (d != null) details.add(d);
            }
        }

        LinkedHashMap<Integer, Integer> linkedHashMap = NoteLabels.buildIconTypeMap();

        if (AppSettings.isHideSectionShown(activity)) {
            int len1 = hideSections.size();
            for (int i = 0; i < len1; i++) {
                SettingsRecord sr = hideSections.get(i);
                int logId = sr.getFertileDays();
                if (linkedHashMap.containsKey(logId)) {
                    int iconType = linkedHashMap.get(logId).intValue();
                    if (suggestionIds.contains(iconType + StringDecoder.decode("", ""))) {
                        Article d = FileStorage2.getCachedItem(activity, iconType);
                        if (d != null) details.add(d);
                    }
                }
            }
        }

        if (AppSettings.isLaterSectionShown(activity)) {
            int len2 = laterSections.size();
            for (int i = 0; i < len2; i++) {
                SettingsRecord sr = laterSections.get(i);
                int logId = sr.getFertileDays();
                if (linkedHashMap.containsKey(logId)) {
                    int iconType = linkedHashMap.get(logId).intValue();
                    if (suggestionIds.contains(iconType + StringDecoder.decode("", ""))) {
                        Article d = FileStorage2.getCachedItem(activity, iconType);
                        if (d != null) details.add(d);
                    }
                }
            }
        }


        if (AppSettings.isEssentialSectionShown(activity)) {
            int len3 = essentialSections.size();
            for (int i = 0; i < len3; i++) {
                SettingsRecord sr = essentialSections.get(i);
                int logId = sr.getFertileDays();
                if (linkedHashMap.containsKey(logId)) {
                    int iconType = linkedHashMap.get(logId).intValue();
                    if (suggestionIds.contains(iconType + StringDecoder.decode("", ""))) {
                        Article d = FileStorage2.getCachedItem(activity, iconType);
                        if (d != null) details.add(d);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private class LinearHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;

        LinearHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_contain);
        }

        public LinearLayout getContainer() {
            return container;
        }

    }
}
