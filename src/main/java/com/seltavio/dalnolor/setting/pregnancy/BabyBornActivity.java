package com.seltavio.dalnolor.setting.pregnancy;

import app.text.StringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCRecyclerView;

import app.base2.BaseActivity2;

import app.backup2.LocaleStrings;
import app.backup2.DisplayUtil;

import app.analytics.EventLogger;
import app.chart.MonthAdapter;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;
import init.ActivityInitializer;
import app.common.AppSettings;
import app.period.PeriodEntry;
import app.period.ReminderSettings;

import java.util.Calendar;
import java.util.HashMap;

import nl.dionsegijn.konfetti.KonfettiView;

public class BabyBornActivity extends BaseActivity2 {

    public static final String initScreenName = StringDecoder.decode("", "");
    public static final String EXTRA_ID = StringDecoder.decode("", "");
    public static final String EXTRA_TYPE = StringDecoder.decode("", "");

    private PCRecyclerView recyclerView;
    private MonthAdapter adapter;
    private final TextView[] weekLabels = new TextView[7];
    private KonfettiView konfettiView;
    private View actionView;
    private View contentView;

    private HashMap<Long, ReminderSettings> entryMap;
    private View hintView;
    
    private TextView titleText;
    private TextView subtitleText;
    private ImageView babyImage;

    private long today;
    private long selectedTime;

    private boolean isPregnancy = false;
    private int sourceType = -1;
    private boolean saved = false;

    private void initWeekLabels() {
        String[] weekDays = LocaleStrings.getWeekDayNamesLong(this);
        for (int i = 0; i < 7; i++) {
            weekLabels[i].setText(weekDays[i]);
        }
    }

    public static void launch(Activity context, long time, boolean isPregnancy, int reqCode, int sourceType) {
        Intent intent = new Intent(context, BabyBornActivity.class);
        intent.putExtra(EXTRA_ID, time);
        intent.putExtra(initScreenName, isPregnancy);
        intent.putExtra(EXTRA_TYPE, sourceType);
        context.startActivityForResult(intent, reqCode);
    }

    private void playBornAnimation() {
        babyImage.setPivotX(getResources().getDimensionPixelSize(R.dimen.baby_born_size_2));
        babyImage.setPivotY(getResources().getDimensionPixelSize(R.dimen.baby_born_size));
        float baseMoveY = DisplayUtil.getScreenHeight(this) / 2f;
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(babyImage, View.SCALE_X, 0.5f, 1.0f);
        animatorx.setDuration(2000);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(babyImage, View.SCALE_Y, 0.5f, 1.0f);
        animatory.setDuration(2000);
        ObjectAnimator animatorDeg = ObjectAnimator.ofFloat(babyImage, View.ROTATION, 0, 25, 0, -25, 0);
        animatorDeg.setDuration(2000);
        ObjectAnimator animatorTitleY = ObjectAnimator.ofFloat(titleText, View.TRANSLATION_Y, baseMoveY, 0);
        animatorTitleY.setDuration(1000);
        ObjectAnimator animatorSubtitleY = ObjectAnimator.ofFloat(subtitleText, View.TRANSLATION_Y, baseMoveY, 0);
        animatorSubtitleY.setDuration(1500);
        ObjectAnimator animatorActionY = ObjectAnimator.ofFloat(actionView, View.TRANSLATION_Y, baseMoveY, 0);
        animatorActionY.setDuration(2000);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorx, animatory, animatorDeg, animatorTitleY, animatorSubtitleY, animatorActionY);
        set.start();

        // Confetti burst across the top edge of the screen
        konfettiView.build()
                .addColors(getResources().getColor(R.color.baby_born_color_4),
                        getResources().getColor(R.color.baby_born_color),
                        getResources().getColor(R.color.baby_born_color_3),
                        getResources().getColor(R.color.baby_born_color_2))
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 9f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1800L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 6f))
                .setPosition(-50f, DisplayUtil.getScreenWidth(this) + 50f, -50f, -50f)
                .streamFor(DisplayUtil.getScreenWidth(this) > 720 ? 200 : 100, 2000L);
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        contentView = findViewById(R.id.content);
        babyImage = findViewById(R.id.baby);
        titleText = findViewById(R.id.baby_born_title);
        subtitleText = findViewById(R.id.baby_born_sub_title);
        actionView = findViewById(R.id.scroll_view);
        konfettiView = findViewById(R.id.viewKonfetti);
        hintView = findViewById(R.id.tv_message);
        weekLabels[0] = findViewById(R.id.tv_sunday);
        weekLabels[1] = findViewById(R.id.tv_monday);
        weekLabels[2] = findViewById(R.id.tv_tuesday);
        weekLabels[3] = findViewById(R.id.tv_wednesday);
        weekLabels[4] = findViewById(R.id.tv_thursday);
        weekLabels[5] = findViewById(R.id.tv_friday);
        weekLabels[6] = findViewById(R.id.tv_saturday);
        weekLabels[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekLabels[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekLabels[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekLabels[3].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekLabels[4].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekLabels[5].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekLabels[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        recyclerView = findViewById(R.id.rv_MonthView);
        recyclerView.setSpeedScale(0.5);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching)
                    return;

                markLaunching();
                if (sourceType == 2) {
                    EventLogger.logEvent(BabyBornActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    EventLogger.logEvent(BabyBornActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (sourceType == 1) {
                    EventLogger.logEvent(BabyBornActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    EventLogger.logEvent(BabyBornActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                contentView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching)
                    return;

                markLaunching();
                saved = true;
                if (sourceType == 2) {
                    EventLogger.logEvent(BabyBornActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (sourceType == 1) {
                    EventLogger.logEvent(BabyBornActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                if (entryMap.size() == 1) {
                    Object[] array = entryMap.keySet().toArray();
                    long key = (long) array[0];
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode("", ""), key);
                    setResult(RESULT_OK, intent);
                }
                handleBackPress();
            }
        });
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        isPregnancy = intent.getBooleanExtra(initScreenName, false);
        sourceType = intent.getIntExtra(EXTRA_TYPE, -1);
        today = AppSettings.dateMath.today();
        entryMap = new HashMap<>();
        selectedTime = intent.getLongExtra(EXTRA_ID, 0L);
        if (selectedTime != 0)
            entryMap.put(AppSettings.dateMath.startOfDay(selectedTime), new ReminderSettings());

        if (sourceType == 2) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (sourceType == 1) {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public void setupCalendar() {
        setTitle("");
        initWeekLabels();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        long currentDay = AppSettings.dateMath.today();
        long start_day;
        if (AppSettings.isInPregnancy(this)) {
            if (AppSettings.getPeriods(this) == null || AppSettings.getPeriods(this).size() == 0) {
                handleBackPress();
                return;
            }
            PeriodEntry lastEntry = AppSettings.getPeriods(this).get(0);
            start_day = lastEntry.getMenses_start();
            long end_day = Math.max(lastEntry.getPeriodEnd(), currentDay);
            adapter = new MonthAdapter(this, true, start_day, end_day, entryMap, true, new MonthAdapter.OnDataChangedListener() {
                @Override
                public void onDataChanged() {

                }
            });
        } else {
            if (AppSettings.getPeriods(this) != null && AppSettings.getPeriods(this).size() != 0
                    && AppSettings.dateMath.daysBetween(AppSettings.getPeriods(this).get(0).getMenses_start(), AppSettings.dateMath.today()) <= 350
                    && !AppSettings.getPeriods(this).get(0).isPregnancy()) {
                start_day = AppSettings.getPeriods(this).get(0).getMenses_start();
                long end_day = AppSettings.dateMath.addDays(start_day, 279);
                adapter = new MonthAdapter(this, true, start_day, end_day, entryMap, true, new MonthAdapter.OnDataChangedListener() {
                    @Override
                    public void onDataChanged() {

                    }
                });
            } else {
                start_day = currentDay;
                long end_day = AppSettings.dateMath.addDays(start_day, 279);
                adapter = new MonthAdapter(this, true, start_day, end_day, entryMap, true, new MonthAdapter.OnDataChangedListener() {
                    @Override
                    public void onDataChanged() {

                    }
                });
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start_day);
        adapter.setStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        adapter.setExtraRows(0);
        recyclerView.setAdapter(adapter);
        if (selectedTime != 0)
            recyclerView.scrollToPosition(adapter.monthOffset(selectedTime));
        else
            recyclerView.scrollToPosition(adapter.monthOffset(today));

        if (isPregnancy) {
            contentView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            playBornAnimation();
        } else {
            contentView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_pc_pregnancy_born);
        applyToolbarAndBackground();
        readIntentExtras();
        setupCalendar();
        ActivityInitializer.apply(this);
        ActivityInitializer.apply(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hintView.getVisibility() == View.VISIBLE) {
            if (!saved) {
                if (sourceType == 2) {
                    EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (sourceType == 1) {
                    EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        } else {
            if (sourceType == 2) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (sourceType == 1) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
    }
}
