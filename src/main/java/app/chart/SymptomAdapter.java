package app.chart;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.period.PeriodStartCalendarActivity;
import com.seltavio.dalnolor.report.CycleTipActivity;
import com.seltavio.dalnolor.report.SympDetailActivity;
import com.seltavio.dalnolor.view.PCRecyclerView;

import app.model2.Article;
import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.coroutines.InsightPrefs;
import app.coroutines.FileStorage2;
import app.model.DayRecord;
import app.model.ReminderState;
import app.model.SettingsRecord;
import app.prediction.NoteLabels;
import app.prediction.UpcomingTips;
import app.text.StringDecoder;
import app.article.ui.ArticleListBinder;
import chart.BarChartView;
import chart.PieChartView;
import chart.TrendChartView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<HashMap<String, Object>> items;
    private int startX = 0;
    private int startY = 0;
    private boolean isScrolling = false;
    private long lastTScrolling = 0;
    private SympDetailActivity activity;
    public static final String LABEL = StringDecoder.decode("", "");
    private final SettingsRecord dataSource;
    private long selectedDate;
    private RecyclerView recyclerView;
    private int screenHeight;
    private float density;
    private float textScaleFactor;

    private class ContainerViewHolder extends RecyclerView.ViewHolder
    {
        private final LinearLayout container;

        ContainerViewHolder(View itemView) {
            super(itemView);
            LinearLayout layoutContainer = (LinearLayout) itemView.findViewById(R.id.container);
            container = layoutContainer;
        }

        public LinearLayout getContainer() {
            return container;
        }
    }

    public SymptomAdapter(SympDetailActivity activity, long date, RecyclerView recyclerView, SettingsRecord dataSource, ArrayList<HashMap<String, Object>> items)
    {
        this.activity = activity;
        this.items = items;
        this.dataSource = dataSource;
        selectedDate = date;
        this.recyclerView = recyclerView;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        density = activity.getResources().getDisplayMetrics().density;
        textScaleFactor = activity.getResources().getInteger(R.integer.sympdetail_item_basewidth) / 360f;
    }

    private void setupOnTouchListener(final View view)
    {
        view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) (event.getX() + 0.5f);
                        startY = (int) (event.getY() + 0.5f);
                        isScrolling = false;
                        view.onTouchEvent(event);
                        lastTScrolling = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int endX = (int) (event.getX() + 0.5f);
                        int endY = (int) (event.getY() + 0.5f);
                        int canScrollHorizontal = Math.abs(endX - startX);
                        int canScrollVertical = Math.abs(endY - startY);
                        boolean b = canScrollVertical > 14 ? true : canScrollHorizontal > 14;
                        if (b && canScrollHorizontal > canScrollVertical)
                        {
                            if (recyclerView != null)
                            {
                                // raise the list's touch slop so the horizontal drag stays in the chart
                                try
                                {
                                    Field field = RecyclerView.class.getDeclaredField(StringDecoder.decode("", ""));
                                    field.setAccessible(true);
                                    field.set(recyclerView, screenHeight);
                                    field.setAccessible(false);
                                } catch (Exception exception)
                                {
                                    exception.printStackTrace();
                                }
                            }
                            isScrolling = true;
                        }
                        if (!isScrolling && System.currentTimeMillis() - lastTScrolling <= 200)
                            return true;
                        view.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (recyclerView != null)
                        {
                            recyclerView.setScrollingTouchSlop(1);
                        }
                        isScrolling = false;
                        break;
                }
                return true;
            }
        });
    }

    private View createAddPeriodView()
    {
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_add, null);
            View viewAddBg = itemView.findViewById(R.id.layoutBg);
            viewAddBg.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            itemView.setLayoutParams(createLayoutParams());
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (activity.launching)
                        return;
                    activity.markLaunching();
                    Intent mIntent = new Intent(activity, PeriodStartCalendarActivity.class);
                    activity.startActivityForResult(mIntent, 0);
                }
            });
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private View createSymptomSummaryView(int[] array, int count)
    {
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_symptom_summary, null);
            itemView.setLayoutParams(createLayoutParams());
            TextView textTitle = (TextView) itemView.findViewById(R.id.title);
            TextView textLowLevel = (TextView) itemView.findViewById(R.id.low_level_txt);
            TextView textMediumLevel = (TextView) itemView.findViewById(R.id.medium_level_text);
            TextView textHighLevel = (TextView) itemView.findViewById(R.id.high_level_text);
            TextView textLowLevel1 = (TextView) itemView.findViewById(R.id.count_99);
            TextView textLowLevel2 = (TextView) itemView.findViewById(R.id.count_1000);
            TextView textHighLevel1 = (TextView) itemView.findViewById(R.id.none_text);
            textTitle.setTextColor(ThemeUtils.getPrimaryTextColor(activity));
            int colorId = activity.getResources().getColor(ThemeUtils.isNightMode(activity) ? R.color.text_color_night : R.color.text_color_grey_dark);
            textLowLevel.setTextColor(colorId);
            textMediumLevel.setTextColor(colorId);
            textHighLevel.setTextColor(colorId);
            textLowLevel1.setTextColor(colorId);
            textHighLevel1.setTextColor(colorId);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    CycleTipActivity.start(activity);
                }
            });
            TextView textContent = (TextView) itemView.findViewById(R.id.content);
            int secondaryTextColor = ThemeUtils.getSecondaryTextColor(activity);
            textContent.setTextColor(secondaryTextColor);
            int maxCount = 0;
            for (int i = 0; i < array.length; i++) {
                maxCount = Math.max(maxCount, array[i]);
            }
            if (maxCount != 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (array[i] == maxCount) {
                        if (!sb.toString().equals("")) {
                            sb.append(StringDecoder.decode("", ""));
                        }
                        switch (i) {
                            case 0:
                                sb.append(activity.getString(R.string.symptom_item));
                                break;
                            case 1:
                                sb.append(activity.getString(R.string.symptom_text_5));
                                break;
                            case 2:
                                sb.append(activity.getString(R.string.symptom_text));
                                break;
                            case 3:
                                sb.append(activity.getString(R.string.symptom_text_4));
                                break;
                            default:
                                sb.append(activity.getString(R.string.symptom_text_content_6));
                                break;
                        }
                    }
                }
                textContent.setText(activity.getString(R.string.symptom_text_content, count + " " + LocaleStrings.getDayWord(count, activity).toLowerCase(), sb.toString()));
            } else
                textContent.setText(activity.getString(R.string.symptom_text_content_2, count + " " + LocaleStrings.getDayWord(count, activity).toLowerCase()));
            LinearLayout layoutLevel = (LinearLayout) itemView.findViewById(R.id.layoutLevel);
            if ((array[0] == 0) && (array[1] == 0) && (array[2] == 0) && (array[3] == 0) && array[4] == 0)
            {
                layoutLevel.setVisibility(View.GONE);
            } else
            {
                layoutLevel.setVisibility(View.VISIBLE);
                LinearLayout layoutChart = (LinearLayout) itemView.findViewById(R.id.chart);
                layoutChart.removeAllViews();
                PieChartView classifyView = new PieChartView(activity, array[0], array[1], array[2], array[3], array[4], true);
                layoutChart.addView(classifyView);
                TextView textD0Level = (TextView) itemView.findViewById(R.id.d0_text);
                TextView textD1Level = (TextView) itemView.findViewById(R.id.d1_text);
                TextView textD2Level = (TextView) itemView.findViewById(R.id.d2_text);
                TextView textD3Level = (TextView) itemView.findViewById(R.id.d3_text);
                TextView textD4Level = (TextView) itemView.findViewById(R.id.d4_text);
                textD0Level.setTextColor(secondaryTextColor);
                textD1Level.setTextColor(secondaryTextColor);
                textD2Level.setTextColor(secondaryTextColor);
                textD3Level.setTextColor(secondaryTextColor);
                textD4Level.setTextColor(secondaryTextColor);
                textLowLevel2.setTextColor(secondaryTextColor);
                textD0Level.setText(StringDecoder.decode("", "") + array[0]);
                textD1Level.setText(StringDecoder.decode("", "") + array[1]);
                textD2Level.setText(StringDecoder.decode("", "") + array[2]);
                textD3Level.setText(StringDecoder.decode("", "") + array[3]);
                textD4Level.setText(StringDecoder.decode("", "") + array[4]);
                itemView.findViewById(R.id.vLine).setVisibility(array[4] > 0 ? View.VISIBLE : View.GONE);
            }
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private ViewGroup.LayoutParams createLayoutParams()
    {
        return new ViewGroup.LayoutParams(DisplayUtil.getContentWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createDayRecordView(ArrayList<DayRecord> data)
    {
        data = new ArrayList<>(data);
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_day_record, null);
            itemView.setLayoutParams(createLayoutParams());
            TextView textFlag = (TextView) itemView.findViewById(R.id.flag);
            TextView textTitle = (TextView) itemView.findViewById(R.id.date_range);
            TextView textCount = (TextView) itemView.findViewById(R.id.count);
            int colorId = ThemeUtils.getSecondaryTextColor(activity);
            textTitle.setTextColor(ThemeUtils.getPrimaryTextColor(activity));
            textCount.setTextColor(colorId);
            long dateStart = data.get(0).getNote().getDate();
            long dateEnd = data.get(data.size() - 1).getNote().getDate();
            boolean isMenstruation = data.get(0).getNote().getDBDate() == AppSettings.getPeriods(activity).get(0).getDBMenses_start();
            if (isMenstruation && data.size() < 90 && !(data.get(0).isSkipped()))
            {
                long predictedEndDate = AppSettings.dateUtil.addDays(dateEnd, 90 - data.size());
                LinkedHashMap<String, Note> map = new LinkedHashMap<>();
                long startDate = 0;
                for (int i = 0; i < AppSettings.getNotes(activity).size(); i++) {
                    Note note = AppSettings.getNotes(activity).get(i);
                    if ((note.getDate() > dateEnd) && (note.getDate() <= predictedEndDate))
                        if (UpcomingTips.isItemActive(dataSource, note))
                        {
                            if (startDate == 0)
                                startDate = note.getDate();
                            map.put(AppSettings.dateUtil.toDateKey(note.getDate()), note);
                        }
                }
                if ((map.size() > 0) && (startDate != 0))
                {
                    int diff = AppSettings.dateUtil.daysBetween(dateEnd, startDate);
                    for (int i = 0; i < diff; i++) {
                        long date = AppSettings.dateUtil.addDays(dateEnd, i + 1);
                        String key = AppSettings.dateUtil.toDateKey(date);
                        DayRecord dayRecord = new DayRecord();
                        if (map.containsKey(key))
                        {
                            dayRecord.setNote(map.get(key));
                        } else
                        {
                            Note note = new Note();
                            note.setDate(date);
                            dayRecord.setNote(note);
                        }
                        data.add(dayRecord);
                    }
                }
            }
            int count = data.size();
            int noteCount = 0;
            for (int i = 0; i < count; i++) {
                if (UpcomingTips.isItemActive(dataSource, data.get(i).getNote()))
                    noteCount++;
            }
            textFlag.setVisibility(isMenstruation ? View.VISIBLE : View.INVISIBLE);
            StringBuffer titleBuffer = new StringBuffer();
            titleBuffer.append(AppSettings.dateUtil.formatLongDate(activity, dateStart, activity.locale));
            if (!(isMenstruation && data.get(0).isSkipped() && AppSettings.isPregnancyMode(activity)))
            {
                titleBuffer.append(StringDecoder.decode("", ""));
                titleBuffer.append(AppSettings.dateUtil.formatLongDate(activity, dateEnd, activity.locale));
            }
            textTitle.setText(titleBuffer.toString());
            TextView textContent = (TextView) itemView.findViewById(R.id.length_text);
            textContent.setTextColor(colorId);
            if (data.get(0).isSkipped())
            {
                Period currentPeriod = null;
                for (int i = 0; i < AppSettings.getPeriods(activity).size(); i++) {
                    if (AppSettings.getPeriods(activity).get(i).getDBMenses_start() == data.get(0).getNote().getDBDate())
                    {
                        currentPeriod = AppSettings.getPeriods(activity).get(i);
                        break;
                    }
                }
                if (isMenstruation && AppSettings.isPregnancyMode(activity))
                {
                    textContent.setText(activity.getString(R.string.symptom_text_content_6) + StringDecoder.decode("", "") +
                            LocaleStrings.formatDaysCount(activity, AppSettings.dateUtil.daysBetween(data.get(0).getNote().getDate(), AppSettings.dateUtil.today()) -
                            AppSettings.getPeriods(activity).get(0).getPregnancyDate()));
                } else
                {
                    if (currentPeriod != null)
                    {
                        textContent.setText(activity.getString(R.string.symptom_text_content_6) + StringDecoder.decode("", "") + LocaleStrings.formatDaysCount(activity, currentPeriod.getPeriod_length() - 1 - currentPeriod.getPregnancyDate()));
                    } else
                        textContent.setText(activity.getString(R.string.symptom_text_content_6) + StringDecoder.decode("", "") + LocaleStrings.formatDaysCount(activity, data.size()));
                }
            } else
            {
                textContent.setText(LocaleStrings.formatDaysCount(activity, data.size()));
            }
            textCount.setText(StringDecoder.decode("", "") + noteCount);

            LinearLayout chartLayout = (LinearLayout) itemView.findViewById(R.id.chart);
            chartLayout.removeAllViews();
            ArrayList<Boolean> activeList = new ArrayList<>();
            int dayCount = data.size();
            for (int i = 0; i < dayCount; i++) {
                DayRecord dayRecord = data.get(i);
                activeList.add(UpcomingTips.isItemActive(dataSource, dayRecord.getNote()));
            }
            BarChartView barChartView = new BarChartView(activity, data, activeList);
            setupOnTouchListener(barChartView);
            chartLayout.addView(barChartView);
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private View createNoteCountView(int count)
    {
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_notecount, null);
            itemView.setLayoutParams(createLayoutParams());
            ((TextView) itemView.findViewById(R.id.title)).setTextColor(ThemeUtils.getPrimaryTextColor(activity));
            TextView textContent = (TextView) itemView.findViewById(R.id.content);
            textContent.setTextColor(ThemeUtils.getSecondaryTextColor(activity));
            switch (count) {
                case 0:
                    textContent.setText(activity.getString(R.string.symptom_text_content_5));
                    break;
                case 1:
                    textContent.setText(activity.getString(R.string.symptom_text_content_4));
                    break;
                default:
                    textContent.setText(activity.getString(R.string.symptom_text_content_3, new Object[]{String.valueOf(count)}));
                    break;
            }
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private View createChartView(Article article, String extra)
    {
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_chart, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getContentWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) itemView.findViewById(R.id.title)).setTextColor(ThemeUtils.getPrimaryTextColor(activity));
            new Thread(() -> syncData()).start();
            PCRecyclerView mRecyclerView = (PCRecyclerView) itemView.findViewById(R.id.myrecyclerview);
            ArticleListBinder.bind(activity, mRecyclerView, new ArrayList<>(java.util.Collections.singletonList(article)), extra);
            SettingsStore.showFirstRunPrompt(activity);
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private View createInfoView()
    {
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_list, null);
            ImageView imgBg = (ImageView) itemView.findViewById(R.id.img_bg);
            imgBg.setImageResource(R.drawable.article_bg1);
            TextView tvViewMore = itemView.findViewById(R.id.tv_view_more);
            String colorText;
            String colorKey;
            if (ThemeUtils.isNightMode(activity)) {
                colorText = "T0JeQlpGRg==";
                colorKey = "OwvYSokn";
            } else {
                colorText = "TzYtMyRCQQ==";
                colorKey = "REv9d1Aa";
            }
            tvViewMore.setTextColor(Color.parseColor(StringDecoder.decode(colorText, colorKey)));
            tvViewMore.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    activity.previewCount += 6;
                    activity.refreshList();
                }
            });

            itemView.setLayoutParams(createLayoutParams());
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private View createCycleView(boolean isGuide, ArrayList<ArrayList<ReminderState>> data)
    {
        int mode = 0;
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_daterange_chart, null);
            itemView.setLayoutParams(createLayoutParams());
            TextView textTitle = (TextView) itemView.findViewById(R.id.title);
            int primaryTextColor = ThemeUtils.getPrimaryTextColor(activity);
            textTitle.setTextColor(primaryTextColor);
            View layoutEmpty = itemView.findViewById(R.id.layoutEmpty);
            TextView textEmpty = (TextView) itemView.findViewById(R.id.empty_text);
            View dvider = itemView.findViewById(R.id.divider);
            if (isGuide)
            {
                layoutEmpty.setVisibility(View.VISIBLE);
                textEmpty.setText(activity.getString(
                        AppSettings.isPregnancyMode(activity) ||
                        (AppSettings.getPeriods(activity).size() > 0 &&
                         AppSettings.getPeriods(activity).get(0).isPregnancy()) ?
                        R.string.symptom_text_3 : R.string.symptom_text_2));
                dvider.setVisibility(View.GONE);
            } else
            {
                layoutEmpty.setVisibility(View.GONE);
                dvider.setVisibility(View.VISIBLE);
                int weekCount = data.get(0).size();
                ArrayList<Long> operDateList = new ArrayList<>();
                ArrayList<Long> alarmDateList = new ArrayList<>();
                for (int i = 0; i < weekCount; i++) {
                    ReminderState state = data.get(0).get(i);
                    if (state.getMode() == 2)
                    {
                        operDateList.add(state.getTimestamp());
                    } else if (state.getMode() == 1)
                        alarmDateList.add(state.getTimestamp());
                }
                long reminderDate = 0;
                if (operDateList.size() > 0)
                {
                    if (operDateList.contains(selectedDate))
                    {
                        // selected date is listed: mode stays 0
                    } else
                    {
                        mode = 1;
                        long afterDate = 0;
                        int count = operDateList.size();
                        for (int i = 0; i < count; i++) {
                            long date = operDateList.get(i);
                            if ((afterDate == 0) && (date < selectedDate)) {
                                afterDate = date;
                            } else if ((reminderDate == 0) && (date > selectedDate))
                            {
                                reminderDate = date;
                            }
                        }
                        if (reminderDate != 0)
                        {
                            activity.offset = 0;
                        } else
                        {
                            reminderDate = AppSettings.dateUtil.addDays(afterDate, weekCount);
                            activity.offset = 1;
                        }
                    }
                } else
                {
                    if (alarmDateList.size() > 0)
                    {
                        if (alarmDateList.contains(selectedDate))
                        {
                            mode = 2;
                        } else
                        {
                            mode = 3;
                            long afterDate = 0;
                            int count = alarmDateList.size();
                            for (int i = 0; i < count; i++) {
                                long date = alarmDateList.get(i);
                                if ((afterDate == 0) && (date < selectedDate))
                                {
                                    afterDate = date;
                                } else if ((reminderDate == 0) && (date > selectedDate))
                                {
                                    reminderDate = date;
                                }
                            }
                            if (reminderDate != 0)
                            {
                                activity.offset = 0;
                            } else
                            {
                                reminderDate = AppSettings.dateUtil.addDays(afterDate, weekCount);
                                activity.offset = 1;
                            }
                        }
                    } else
                    {
                        mode = -1;
                    }
                }
                TextView textNumber = (TextView) itemView.findViewById(R.id.content);
                int secondaryTextColor = ThemeUtils.getSecondaryTextColor(activity);
                TextView textD0 = (TextView) itemView.findViewById(R.id.datebox_0);
                TextView textD1 = (TextView) itemView.findViewById(R.id.datebox_1);
                TextView textD2 = (TextView) itemView.findViewById(R.id.datebox_2);
                textNumber.setTextColor(secondaryTextColor);
                textD0.setTextColor(secondaryTextColor);
                textD1.setTextColor(secondaryTextColor);
                textD2.setTextColor(secondaryTextColor);
                TextView textRange = (TextView) itemView.findViewById(R.id.date_range);
                textRange.setTextColor(primaryTextColor);
                textRange.setText(AppSettings.dateUtil.formatShortDate(activity, data.get(activity.offset).get(0).getTimestamp(), activity.locale) + StringDecoder.decode("", "") +
                                  AppSettings.dateUtil.formatShortDate(activity, data.get(activity.offset).get(data.get(activity.offset).size() - 1).getTimestamp(), activity.locale));
                switch (mode)
                {
                    case 0:
                        reminderDate = AppSettings.dateUtil.today();
                        textNumber.setText(activity.getString(R.string.symptom_text_number));
                        break;
                    case 1:
                        textNumber.setText(activity.getString(R.string.symptom_text_number_2, AppSettings.dateUtil.formatShortDate(activity, reminderDate, activity.locale)));
                        break;
                    case 2:
                        reminderDate = AppSettings.dateUtil.today();
                        textNumber.setText(activity.getString(R.string.symptom_text_number_4));
                        break;
                    case 3:
                        textNumber.setText(activity.getString(R.string.symptom_text_number_5, AppSettings.dateUtil.formatShortDate(activity, reminderDate, activity.locale)));
                        break;
                    default:
                        reminderDate = AppSettings.dateUtil.today();
                        textNumber.setText(activity.getString(R.string.symptom_text_number_3));
                        break;
                }
                LinearLayout layoutChartRef = (LinearLayout) itemView.findViewById(R.id.chart);
                layoutChartRef.removeAllViews();
                long superCalendarDate = reminderDate;
                TrendChartView trackRecordView = new TrendChartView(activity, dataSource.getReminderText(), data.get(activity.offset), reminderDate);
                setupOnTouchListener(trackRecordView);
                layoutChartRef.addView(trackRecordView);
                ImageView imgLeft = (ImageView) itemView.findViewById(R.id.leftBtn);
                TextView textLeft = (TextView) itemView.findViewById(R.id.left_title);
                textLeft.setTextColor(primaryTextColor);
                ImageView imgRight = (ImageView) itemView.findViewById(R.id.rightBtn);
                if (activity.offset == 0)
                {
                    imgLeft.setVisibility(View.INVISIBLE);
                    textLeft.setText(activity.getString(R.string.symptom_text_left_2));
                    imgRight.setVisibility(View.VISIBLE);
                } else
                {
                    imgLeft.setVisibility(View.VISIBLE);
                    textLeft.setText(activity.getString(R.string.symptom_text_left));
                    imgRight.setVisibility(View.INVISIBLE);
                }
                imgLeft.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (activity.offset == 1)
                        {
                            activity.offset = 0;
                            imgLeft.setVisibility(View.INVISIBLE);
                            textLeft.setText(activity.getString(R.string.symptom_text_left_2));
                            textRange.setText(AppSettings.dateUtil.formatShortDate(activity, data.get(activity.offset).get(0).getTimestamp(), activity.locale) +
                                              StringDecoder.decode("", "") +
                                              AppSettings.dateUtil.formatShortDate(activity, data.get(activity.offset).get(data.get(activity.offset).size() - 1).getTimestamp(), activity.locale));
                            imgRight.setVisibility(View.VISIBLE);
                            layoutChartRef.removeAllViews();
                            TrendChartView trackRecordView = new TrendChartView(activity, dataSource.getReminderText(), data.get(activity.offset), activity.offset == 0 ? superCalendarDate : data.get(activity.offset).get(0).getTimestamp());
                            setupOnTouchListener(trackRecordView);
                            layoutChartRef.addView(trackRecordView);
                        }
                    }
                });

                imgRight.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (activity.offset == 0)
                        {
                            activity.offset = 1;
                            imgLeft.setVisibility(View.VISIBLE);
                            textLeft.setText(activity.getString(R.string.symptom_text_left));
                            textRange.setText(AppSettings.dateUtil.formatShortDate(activity, data.get(activity.offset).get(0).getTimestamp(), activity.locale) +
                                              StringDecoder.decode("", "") +
                                              AppSettings.dateUtil.formatShortDate(activity, data.get(activity.offset).get(data.get(activity.offset).size() - 1).getTimestamp(), activity.locale));
                            imgRight.setVisibility(View.INVISIBLE);
                            layoutChartRef.removeAllViews();
                            TrendChartView trackRecordView = new TrendChartView(activity, dataSource.getReminderText(), data.get(activity.offset), activity.offset == 0 ? superCalendarDate : data.get(activity.offset).get(0).getTimestamp());
                            setupOnTouchListener(trackRecordView);
                            layoutChartRef.addView(trackRecordView);
                        }
                    }
                });
            }
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private View createBlankView()
    {
        try {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.list_item_empty, null);
            itemView.setLayoutParams(createLayoutParams());
            return itemView;
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private void syncData()
    {
        HashMap<Integer, String> titles = NoteLabels.getNoteLabels(activity);
        InsightPrefs.getInstance().setPdfNames(titles);
    }

    public void updateData(ArrayList<HashMap<String, Object>> newItems, int startPosition)
    {
        this.items = newItems;
        int itemCount = 99999;
        notifyItemRangeChanged(startPosition, itemCount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<String, Object> item = items.get(position);
        return (int) item.get(StringDecoder.decode("", ""));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContainerViewHolder containerHolder = (ContainerViewHolder) holder;
        LinearLayout container = containerHolder.getContainer();
        if (null == container) {
            return;
        }
        container.removeAllViews();

        switch (getItemViewType(position))
        {
            case 1:
                // chart
                {
                    Article article = FileStorage2.getCachedItem(activity, dataSource.getFertileDays());
                    if (article != null)
                    {
                        View view = createChartView(article, (String) items.get(position).get(StringDecoder.decode("", "")));
                        if (view != null)
                        {
                            container.addView(view);
                        }
                    }
                }
                break;
            case 2:
                // cycle chart
                {
                    View view;
                    if (items.get(position).containsKey(StringDecoder.decode("", "")))
                    {
                        ArrayList<ArrayList<ReminderState>> data = (ArrayList<ArrayList<ReminderState>>) items.get(position).get(StringDecoder.decode("", ""));
                        view = createCycleView(false, data);
                    } else
                    {
                        ArrayList<ArrayList<ReminderState>> mockData = new ArrayList<ArrayList<ReminderState>>();
                        for (int i = 0; i < 2; i++) {
                            ArrayList<ReminderState> row = new ArrayList<ReminderState>();
                            long startDate = AppSettings.dateUtil.addDays(AppSettings.dateUtil.today(), -17);
                            for (int j = 0; j < 28; j++) {
                                ReminderState state = new ReminderState();
                                state.setTimestamp(AppSettings.dateUtil.addDays(startDate, j));
                                if (j < 7)
                                {
                                    state.setEnabled(true);
                                } else if (j < 14)
                                {
                                    state.setSound(true);
                                } else if (j < 21)
                                {
                                    state.setVibrate(true);
                                } else
                                    state.setNotify(true);
                                row.add(state);
                            }
                            mockData.add(row);
                        }
                        view = createCycleView(true, mockData);
                    }
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            case 3:
                // symptom summary
                {
                    int[] levelCounts = (int[]) items.get(position).get(StringDecoder.decode("", ""));
                    View view = createSymptomSummaryView(levelCounts, (int) items.get(position).get(StringDecoder.decode("", "")));
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            case 4:
                // note count
                {
                    View view = createNoteCountView((int) items.get(position).get(StringDecoder.decode("", "")));
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            case 5:
                // day record
                {
                    ArrayList<DayRecord> array = (ArrayList<DayRecord>) items.get(position).get(StringDecoder.decode("", ""));
                    View view = createDayRecordView(array);
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            case 6:
                // more info
                {
                    View view = createInfoView();
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            case 7:
                {
                    View view = createBlankView();
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            case 8:
                {
                    View view = createAddPeriodView();
                    if (view != null)
                    {
                        container.addView(view);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.container_card, null);
        return new ContainerViewHolder(view);
    }
}
