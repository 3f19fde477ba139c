package com.seltavio.dalnolor.period;

import app.analytics.EventLogger;
import app.base2.BaseActivity2;
import app.chart.MonthAdapter;
import app.common.AppSettings;
import init.ActivityInitializer;
import app.period.ReminderSettings;
import app.text.StringDecoder;
import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.backup2.SingletonHolder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCRecyclerView;

import java.util.HashMap;

public class DateSelectActivity extends BaseActivity2 {

    public static final String EXTRA_DATE = StringDecoder.decode("", "");
    public static final String EXTRA_READ_ONLY = StringDecoder.decode("", "");
    public static final String EXTRA_ANIMATE = StringDecoder.decode("", "");

    private long initialDate;
    private boolean readOnly;

    private TextView[] weekdayViews = new TextView[7];

    private HashMap<Long, ReminderSettings> dateRecords;                            // selected date -> record

    private MonthAdapter adapter;

    private View listContainer;
    private PCRecyclerView recyclerView;

    private View contentView;
    private View primaryButton;
    private ImageView primaryIcon;

    private RelativeLayout bottomBar;
    private TextView bottomText;
    private View secondaryButton;
    private ImageView secondaryIcon;
    private boolean canAnimate = false;

    private Handler handler = new Handler();
    private long animDuration = 400;

    // set the weekday title
    private void setWeekdayLabels() {
        String[] weekDayNames = LocaleStrings.getWeekDayNamesLong(this);

        for (int i = 0; i < 7; i++) {
            weekdayViews[i].setText(weekDayNames[i]);
        }
    }

    // animate bar out
    private void animateOutBar() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondaryButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(anim);
    }

    // animate bar in
    private void animateInBar() {
        secondaryButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);

        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondaryButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(anim);
    }


    private void updateBottomBar(boolean anim) {
        if (anim) {
            if (dateRecords.size() == 0) {
                animateOutBar();
            } else {
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    animateInBar();
                }
            }
        }

        bottomBar.setBackgroundResource(R.drawable.bg_with_shade);
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(DateSelectActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                Intent intent = new Intent();
                if (readOnly) {
                    intent.putExtra(StringDecoder.decode("", ""), -1L);
                    setResult(RESULT_OK, intent);
                } else if (dateRecords.size() == 0) {
                    intent.putExtra(StringDecoder.decode("", ""), 0L);
                    setResult(RESULT_OK, intent);
                } else if (dateRecords.size() == 1) {
                    intent.putExtra(StringDecoder.decode("", ""), dateRecords.keySet().iterator().next());
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });

        bottomText.setTypeface(SingletonHolder.getInstance().getPrimaryTypeface());
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bottomText.setText(getString(R.string.possible).toUpperCase());
    }

    @Override
    public void initContent() {
        // save the tag of this activity
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        // set toolbar
        super.applyToolbarAndBackground();
        findViewById(R.id.shadow).setVisibility(View.VISIBLE);

        listContainer = findViewById(R.id.list_container);
        weekdayViews[0] = (TextView) findViewById(R.id.tv_day1);
        weekdayViews[1] = (TextView) findViewById(R.id.tv_day2);
        weekdayViews[2] = (TextView) findViewById(R.id.tv_day3);
        weekdayViews[3] = (TextView) findViewById(R.id.tv_day4);
        weekdayViews[4] = (TextView) findViewById(R.id.tv_day5);
        weekdayViews[5] = (TextView) findViewById(R.id.tv_day6);
        weekdayViews[6] = (TextView) findViewById(R.id.tv_day7);

        weekdayViews[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekdayViews[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekdayViews[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekdayViews[3].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekdayViews[4].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekdayViews[5].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        weekdayViews[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        recyclerView = (PCRecyclerView) findViewById(R.id.calendar);
        recyclerView.setSpeedScale(0.5);

        contentView = findViewById(R.id.content_view);
        primaryButton = findViewById(R.id.date3);
        primaryIcon = (ImageView) findViewById(R.id.icon3);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomText = (TextView) findViewById(R.id.title1);
        secondaryButton = findViewById(R.id.period_content_btn);
        secondaryIcon = (ImageView) findViewById(R.id.img1);
    }

    // read intent extras
    public void readExtras() {
        initialDate = AppSettings.DateMath.getToday();
        Intent intent = getIntent();
        readOnly = intent.getBooleanExtra(EXTRA_READ_ONLY, false);

        long oldDate = intent.getLongExtra(EXTRA_DATE, 0);
        dateRecords = new HashMap<Long, ReminderSettings>();

        if (oldDate != 0 && oldDate != -1) {
            ReminderSettings tracker = new ReminderSettings();
            dateRecords.put(oldDate, tracker);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            int layoutID = R.layout.activity_date_select;
            setContentView(layoutID);
        }

        adsEnabled = getIntent().getBooleanExtra(EXTRA_ANIMATE, true);
        applyToolbarAndBackground();
        readExtras();
        setupContent();
        ActivityInitializer.init(this);
        ActivityInitializer.setup(this);

        // set flag after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canAnimate = true;
            }
        }, 200);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BitmapHelper.setCalendarMenuIcon(this, menu, initialDate, getResources().getColor(R.color.white));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_daynitemode:
                if (recyclerView != null && adapter != null) {
                    recyclerView.scrollToPosition(adapter.monthOffset(System.currentTimeMillis()));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupContent() {
        setTitle("");
        setWeekdayLabels();
        bottomBar.setVisibility(View.VISIBLE);

        primaryButton.setVisibility(View.VISIBLE);
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(DateSelectActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                if (readOnly) {
                    readOnly = false;
                    primaryIcon.setImageResource(R.drawable.btn_pen_1);
                    secondaryIcon.setImageResource(R.drawable.btn_pen_1);
                    listContainer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    animateOutBar();
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode("", ""), -1L);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        primaryButton.setOnClickListener(btnListener);
        secondaryButton.setOnClickListener(btnListener);

        if (readOnly) {
            secondaryButton.setVisibility(View.GONE);
            primaryIcon.setImageResource(R.drawable.btn_pen_2);
            secondaryIcon.setImageResource(R.drawable.btn_pen_2);
            listContainer.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            updateBottomBar(false);
        } else {
            secondaryButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            primaryIcon.setImageResource(R.drawable.btn_pen_1);
            secondaryIcon.setImageResource(R.drawable.btn_pen_1);
            listContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            bottomBar.setBackgroundResource(R.color.white_60);

            bottomText.setTypeface(SingletonHolder.getInstance().getSecondaryTypeface());
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            if (locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
                bottomText.setText(StringDecoder.decode("", ""));
            } else {
                bottomText.setText(getString(R.string.check_date));
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        adapter = new MonthAdapter(this, false, 0, 0
                , dateRecords, true, new MonthAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                updateBottomBar(true);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.scrollToPosition(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.monthOffset(initialDate));
            }
        }, 200);
    }

    public boolean isCanAnimate() {
        return canAnimate;
    }
}
