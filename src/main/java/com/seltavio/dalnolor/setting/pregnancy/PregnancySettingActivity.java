package com.seltavio.dalnolor.setting.pregnancy;

import app.text.StringDecoder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.seltavio.dalnolor.report.ChartPeriodActivity;
import com.seltavio.dalnolor.view.progress.magicprogresswidget.MagicProgressCircle;

import app.analytics.EventLogger;
import app.backup2.DisplayUtil;
import app.backup2.RequestCodes;
import app.backup2.ViewStyler;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.dialog.DateEditDialog;
import init.ActivityInitializer;
import app.period.PeriodEntry;
import progress.StepProgressView;
import app.widget.WidgetUpdater;

import java.util.Calendar;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.TabActivity;

public class PregnancySettingActivity extends BaseActivity2 {

        private final int STEP_NOT_STARTED = 0;
        private final int STEP_INTRO = 1;
        private final int STEP_CHOOSE_FIRST = 2;
        private final int STEP_CHOOSE_SECOND = 3;
        private final int STEP_CHOOSE_THIRD = 4;
        private final int STEP_CHOOSE_FOURTH = 5;
        private final int STEP_CHOOSE_FIFTH = 6;

        // Header shared by the steps
        private View step0Layout;
        private ImageView stepIcon;
        private TextView stepTitle;
        private LinearLayout progressContainer;
        private StepProgressView progressView;
        private View actionButton;
        private TextView descriptionText;

        // Steps 0 and 1 - Intro and date
        private View step0View;
        private View step1Layout;
        private View dateLayout;
        private TextView dateText;
        private View footerView;

        // Step 2 - First question
        private View step2Layout;
        private TextView firstChoiceText;
        private TextView secondChoiceText;

        // Step 3 - Second question
        private View step3Layout;
        private TextView thirdChoiceText;
        private TextView fourthChoiceText;

        // Step 4 - Third question
        private View step4Layout;
        private TextView fifthChoiceText;
        private TextView sixthChoiceText;

        // Step 5 - Loading
        private View loadingLayout;
        private MagicProgressCircle loadingProgress;
        private TextView loadingPercentText;

        // Step 6 - Result
        private View resultLayout;
        private LottieAnimationView successAnimation;

        private int step;

        public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
        private int sourceFrom;

        private long todayMillis;
        private long selectedMillis;
        private boolean isDefaultDate;

        private final int MODE_ONE = 1;
        private final int MODE_ZERO = 0;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (data != null) {
                    long time = data.getLongExtra(StringDecoder.decode("", ""), 0);
                    if (time != 0) {
                        dateText.setText(AppSettings.cycleCalculator.formatDate(this, time, locale));
                        selectedMillis = AppSettings.cycleCalculator.addDays(time, -279);
                    }
                }
            }
        }

        public static void start(Context context, int source) {
            Intent intent = new Intent(context, PregnancySettingActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            context.startActivity(intent);
        }

        private void saveCycle() {

            new Thread() {
                @Override
                public void run() {

                    boolean saved = false;
                    if (isDefaultDate) {
                        PeriodEntry entry = new PeriodEntry();
                        entry.setMenses_start((selectedMillis));
                        entry.setPeriod_length(280);
                        entry.setPregnancy(true);
                        if (AppSettings.cycleCalculator.save(PregnancySettingActivity.this, AppSettings.noteRepository, entry, true, true)) {
                            AppSettings.setNeedsRefresh(PregnancySettingActivity.this, true);
                            WidgetUpdater.getInstance().refreshAll(PregnancySettingActivity.this);
                            saved = true;
                        } else {
                            // 保存设置到数据库失败!
                            if (AppSettings.cycleCalculator.save(PregnancySettingActivity.this, AppSettings.noteRepository, entry, true, true)) {
                                AppSettings.setNeedsRefresh(PregnancySettingActivity.this, true);
                                WidgetUpdater.getInstance().refreshAll(PregnancySettingActivity.this);
                                saved = true;
                            }
                        }
                    } else {
                        PeriodEntry entry = AppSettings.getPeriodList(PregnancySettingActivity.this).get(0);
                        int pregnancyDate = AppSettings.cycleCalculator.daysBetween(entry.getMenses_start(), selectedMillis);
                        entry.setPregnancy(true);
                        entry.setPregnancyDate(pregnancyDate);
                        entry.setPeriod_length(280 + pregnancyDate);
                        entry.setEditTime(System.currentTimeMillis());
                        if (AppSettings.cycleCalculator.updateEntry(PregnancySettingActivity.this, entry)) {
                            AppSettings.setNeedsRefresh(PregnancySettingActivity.this, true);
                            WidgetUpdater.getInstance().refreshAll(PregnancySettingActivity.this);
                            saved = true;
                        }
                    }
                    if (saved) {
                        messageHandler3.sendEmptyMessage(0);
                    }
                }
            }.start();

        }

        private Handler messageHandler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        PregnancyActivity.start4(PregnancySettingActivity.this, sourceFrom);
                        finish();
                        break;
                }
            }
        };

        private void refreshStep() {
            if (step == STEP_NOT_STARTED) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step0Layout.setVisibility(View.VISIBLE);
                stepIcon.setImageResource(R.drawable.cycle_setting_step0);
                stepTitle.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                progressView.setTargetProgress(0f);
                actionButton.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.intro_content_0));
            } else if (step == STEP_INTRO) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step0Layout.setVisibility(View.VISIBLE);
                stepIcon.setImageResource(R.drawable.cycle_setting_step);
                stepTitle.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                progressView.setTargetProgress(25f);
                actionButton.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.intro_content));
            } else if (step == STEP_CHOOSE_FIRST) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step0Layout.setVisibility(View.VISIBLE);
                stepIcon.setImageResource(R.drawable.cycle_setting_step);
                stepTitle.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                progressView.setTargetProgress(50f);
                actionButton.setVisibility(View.GONE);
            } else if (step == STEP_CHOOSE_SECOND) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step0Layout.setVisibility(View.VISIBLE);
                stepIcon.setImageResource(R.drawable.cycle_setting_step);
                stepTitle.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                progressView.setTargetProgress(75f);
                actionButton.setVisibility(View.GONE);
            } else if (step == STEP_CHOOSE_THIRD) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step0Layout.setVisibility(View.VISIBLE);
                stepIcon.setImageResource(R.drawable.cycle_setting_step);
                stepTitle.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                progressView.setTargetProgress(100f);
                actionButton.setVisibility(View.GONE);
            } else if (step == STEP_CHOOSE_FOURTH) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step4Layout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                step0Layout.setVisibility(View.GONE);
                stepTitle.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);

                ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
                animator.setDuration(4000);
                animator.setInterpolator(new ProgressCurveInterpolator(1.0f));
                animator.start();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        loadingProgress.setSmoothPercent(value / 100);
                        loadingPercentText.setText((int) value + StringDecoder.decode("", ""));
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        successAnimation.playAnimation();
                        step = STEP_CHOOSE_FIFTH;
                        refreshStep();
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {}
                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
            } else if (step == STEP_CHOOSE_FIFTH) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step0Layout.setVisibility(View.VISIBLE);
                stepIcon.setImageResource(R.drawable.cycle_setting_step);
                stepTitle.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.check_page));
            }
        }

        public void loadState() {

            todayMillis = AppSettings.cycleCalculator.todayMillis();

            sourceFrom = getIntent().getIntExtra(EXTRA_SOURCE, 0);

            if (AppSettings.getPeriodList(this).size() == 0 || (AppSettings.cycleCalculator.daysBetween(AppSettings.getPeriodList(this).get(0).getMenses_start(), todayMillis) > 350
                    || AppSettings.getPeriodList(this).get(0).isPregnancy()) ) {
                selectedMillis = todayMillis;
                isDefaultDate = true;
            } else {
                selectedMillis = AppSettings.getPeriodList(this).get(0).getMenses_start();
                isDefaultDate = false;
            }

        }

        public void bindListeners() {

            setTitle(getString(R.string.baby_age_title));
            stepIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    handleBackPress();
                }
            });
            stepTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    if (step == STEP_CHOOSE_FIRST) {
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        step = STEP_CHOOSE_SECOND;
                        ViewStyler.hideView(PregnancySettingActivity.this, step2Layout);
                        ViewStyler.showView(PregnancySettingActivity.this, step3Layout);
                        refreshStep();
                    } else if (step == STEP_CHOOSE_SECOND) {
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        step = STEP_CHOOSE_THIRD;
                        ViewStyler.hideView(PregnancySettingActivity.this, step3Layout);
                        ViewStyler.showView(PregnancySettingActivity.this, step4Layout);
                        refreshStep();
                    } else if (step == STEP_CHOOSE_THIRD) {
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        step = STEP_CHOOSE_FOURTH;
                        refreshStep();
                    }
                }
            });
            progressView = new StepProgressView(this, getResources().getColor(R.color.transparent_a20), Color.parseColor(StringDecoder.decode("", "")), 25f);
            progressContainer.removeAllViews();
            progressContainer.addView(progressView);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();

                    if (step == STEP_NOT_STARTED) {
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        step = STEP_INTRO;
                        ViewStyler.hideView(PregnancySettingActivity.this, step0View);
                        ViewStyler.showView(PregnancySettingActivity.this, step1Layout);
                        refreshStep();
                    } else if (step == STEP_INTRO) {
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        step = STEP_CHOOSE_FIRST;
                        ViewStyler.hideView(PregnancySettingActivity.this, step1Layout);
                        ViewStyler.showView(PregnancySettingActivity.this, step2Layout);
                        refreshStep();
                    } else if (step == STEP_CHOOSE_FIFTH) {
                        EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        saveCycle();
                    }
                }
            });
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(selectedMillis);
                    long mindate = 0;
                    if (AppSettings.getPeriodList(PregnancySettingActivity.this).size() == 0) {
                        mindate = 0;
                    } else {
                        PeriodEntry entry = AppSettings.getPeriodList(PregnancySettingActivity.this).get(0);
                        if (AppSettings.cycleCalculator.daysBetween(entry.getMenses_start(), todayMillis) > 350
                                || entry.isPregnancy()) {
                            mindate = AppSettings.cycleCalculator.addDays(entry.getPeriodEnd(), 1);
                        } else {
                            mindate = entry.getMenses_start();
                        }
                    }
                    DateEditDialog dialog = new DateEditDialog(PregnancySettingActivity.this,
                            new DateEditDialog.DateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                    selectedMillis = AppSettings.cycleCalculator.toMillis(year, month, day);
                                    dateText.setText(AppSettings.cycleCalculator.formatDate(PregnancySettingActivity.this, selectedMillis, locale));
                                    dateText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                                }
                            },
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                            mindate, 0, RequestCodes.getInstance().codeI);
                    dialog.setMinDate(mindate);
                    dialog.setLabels(getString(R.string.baby_age_confinement_title),
                            getString(R.string.common_switch_btn), getString(R.string.padding_char));
                    dialog.show();
                }
            });
            dateText.setText(AppSettings.cycleCalculator.formatDate(this, selectedMillis, locale));
            firstChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    firstChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg);
                    firstChoiceText.setTextColor(Color.WHITE);
                    secondChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg_default);
                    secondChoiceText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    step = STEP_CHOOSE_SECOND;
                    ViewStyler.hideView(PregnancySettingActivity.this, step2Layout);
                    ViewStyler.showView(PregnancySettingActivity.this, step3Layout);
                    refreshStep();
                }
            });
            secondChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    firstChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg_default);
                    firstChoiceText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    secondChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg);
                    secondChoiceText.setTextColor(Color.WHITE);
                    step = STEP_CHOOSE_SECOND;
                    ViewStyler.hideView(PregnancySettingActivity.this, step2Layout);
                    ViewStyler.showView(PregnancySettingActivity.this, step3Layout);
                    refreshStep();
                }
            });
            thirdChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    thirdChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg);
                    thirdChoiceText.setTextColor(Color.WHITE);
                    fourthChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg_default);
                    fourthChoiceText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    step = STEP_CHOOSE_THIRD;
                    ViewStyler.hideView(PregnancySettingActivity.this, step3Layout);
                    ViewStyler.showView(PregnancySettingActivity.this, step4Layout);
                    refreshStep();
                }
            });
            fourthChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    thirdChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg_default);
                    thirdChoiceText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    fourthChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg);
                    fourthChoiceText.setTextColor(Color.WHITE);
                    step = STEP_CHOOSE_THIRD;
                    ViewStyler.hideView(PregnancySettingActivity.this, step3Layout);
                    ViewStyler.showView(PregnancySettingActivity.this, step4Layout);
                    refreshStep();
                }
            });
            fifthChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    fifthChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg);
                    fifthChoiceText.setTextColor(Color.WHITE);
                    sixthChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg_default);
                    sixthChoiceText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    step = STEP_CHOOSE_FOURTH;
                    refreshStep();
                }
            });
            sixthChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (launching)
                        return;
                    markLaunching();
                    EventLogger.log(PregnancySettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    fifthChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg_default);
                    fifthChoiceText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    sixthChoiceText.setBackgroundResource(R.drawable.pregnantsetting_select_bg);
                    sixthChoiceText.setTextColor(Color.WHITE);
                    step = STEP_CHOOSE_FOURTH;
                    refreshStep();
                }
            });
            step = STEP_NOT_STARTED;
            step0View.setVisibility(View.VISIBLE);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.GONE);
            step4Layout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            refreshStep();

        }

        @Override
        public void initContent() {
            this.tag = StringDecoder.decode("", "");
        }

        @Override
        public void handleBackPress() {
            if (step == STEP_NOT_STARTED) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                switch (sourceFrom) {
                    case 4:
                        Intent intent = new Intent(this, ChartPeriodActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent tabIntent = new Intent(this, TabActivity.class);
                        startActivity(tabIntent);
                        break;
                }
                finish();
            } else if (step == STEP_INTRO) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step = STEP_NOT_STARTED;
                ViewStyler.showViewReverse(PregnancySettingActivity.this, step0View);
                ViewStyler.hideViewReverse(PregnancySettingActivity.this, step1Layout);
                refreshStep();
            } else if (step == STEP_CHOOSE_FIRST) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step = STEP_INTRO;
                ViewStyler.showViewReverse(PregnancySettingActivity.this, step1Layout);
                ViewStyler.hideViewReverse(PregnancySettingActivity.this, step2Layout);
                refreshStep();
            } else if (step == STEP_CHOOSE_SECOND) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step = STEP_CHOOSE_FIRST;
                ViewStyler.showViewReverse(PregnancySettingActivity.this, step2Layout);
                ViewStyler.hideViewReverse(PregnancySettingActivity.this, step3Layout);
                refreshStep();
            } else if (step == STEP_CHOOSE_THIRD) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                step = STEP_CHOOSE_SECOND;
                ViewStyler.showViewReverse(PregnancySettingActivity.this, step3Layout);
                ViewStyler.hideViewReverse(PregnancySettingActivity.this, step4Layout);
                refreshStep();
            } else if (step == STEP_CHOOSE_FIFTH) {
                EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                saveCycle();
            }
        }

        @Override
        public void applyToolbarAndBackground() {
            super.applyToolbarAndBackground();

            step0Layout = findViewById(R.id.step_0_layout);
            stepIcon = (ImageView) findViewById(R.id.step_icon);
            stepTitle = (TextView) findViewById(R.id.step_title);
            progressContainer = (LinearLayout) findViewById(R.id.step_progress_container);
            actionButton = findViewById(R.id.button_container);
            descriptionText = (TextView) findViewById(R.id.step_description);

            // Step 0 - Initial
            step0View = findViewById(R.id.pregnancy_tip);
            TextView content = (TextView) findViewById(R.id.intro_top_centent);
            content.setText(Html.fromHtml(getString(R.string.intro_title)));
            ImageView top = (ImageView) findViewById(R.id.intro_top);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
            layoutParams.width = DisplayUtil.getScreenWidth(this);
            layoutParams.height = (int) (layoutParams.width * 0.5846f);
            top.setLayoutParams(layoutParams);

            // Step 1 - Intro
            step1Layout = findViewById(R.id.step_1_layout);
            dateLayout = findViewById(R.id.date_str_layout);
            dateText = (TextView) findViewById(R.id.date_str);
            footerView = findViewById(R.id.footer_layout);
            TextView foot = (TextView) findViewById(R.id.foot_prompt_bottom);
            foot.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.pregnant_first_day_foot) + StringDecoder.decode("", "")));

            // Step 2 - First question
            step2Layout = findViewById(R.id.step_2_layout);
            firstChoiceText = (TextView) findViewById(R.id.first_select_day);
            secondChoiceText = (TextView) findViewById(R.id.second_select_day);

            // Step 3 - Second question
            step3Layout = findViewById(R.id.step_3_layout);
            thirdChoiceText = (TextView) findViewById(R.id.third_select_day);
            fourthChoiceText = (TextView) findViewById(R.id.fourth_select_day);

            // Step 4 - Third question
            step4Layout = findViewById(R.id.step_4_layout);
            fifthChoiceText = (TextView) findViewById(R.id.fifth_select_day);
            sixthChoiceText = (TextView) findViewById(R.id.sixth_select_day);

            // Step 5 - Loading
            loadingLayout = findViewById(R.id.loading_layout);
            loadingProgress = (MagicProgressCircle) findViewById(R.id.progressBarmagic);
            loadingPercentText = (TextView) findViewById(R.id.text_percent);

            // Step 6 - Result
            resultLayout = findViewById(R.id.result_layout);
            successAnimation = (LottieAnimationView) findViewById(R.id.success_animation);

        }

        class ProgressCurveInterpolator implements Interpolator {
            private float curveStrength;

            public ProgressCurveInterpolator(float strength) {
                this.curveStrength = strength;
            }

            @Override
            public float getInterpolation(float input) {
                if (input < 0.25f) {
                    return input * 1.6f;
                } else if (input < 0.5f) {
                    return input * 0.4f + 0.3f;
                } else if (input < 0.625f) {
                    return input * 1.6f - 0.3f;
                } else if (input < 0.875f) {
                    return input * 0.4f + 0.45f;
                } else {
                    return input * 1.6f - 0.6f;
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pregnancy_set_activity);
            applyToolbarAndBackground();
            loadState();
            bindListeners();
            ActivityInitializer.init(this);
            ActivityInitializer.init(this);
        }

    }
