package com.seltavio.dalnolor.report.breast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.backup2.ViewStyler;

import com.seltavio.dalnolor.anmi.clickanimation.EntryItemView;
import app.model.DayRecord;
import com.seltavio.dalnolor.model.Period;
import app.period.PeriodEntry;

import com.seltavio.dalnolor.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.pregnancy.ovulationtracker.R;

import app.analytics.EventLogger;
import app.common.AppSettings;
import app.backup2.DisplayUtil;
import app.backup2.SingletonHolder;

import app.prediction.IconGroupMaps;

import xn.TextHelper;


public class BreastCheckActivity extends BaseActivity {
    private ImageView imBack;
    private TextView tvTitle;
    private View rlStart;
    private ImageView ivStart;
    private View rlBtnStart;
    private View rlStep;
    private View ivPre;
    private View ivNext;
    private View rlFeel;
    private View svStep1;
    private ImageView ivStep1;
    private View svStep2;
    private ImageView ivStep2;
    private View svStep3;
    private ImageView ivStep3;
    private View ivStepCover;

    private View rlInputRoot;
    private View llInput;
    private EntryItemView itemImg1;
    private TextView itemText1;
    private EntryItemView itemImg2;
    private TextView itemText2;
    private EntryItemView itemImg3;
    private TextView itemText3;
    private EntryItemView itemImg4;
    private TextView itemText4;
    private EntryItemView itemImg5;
    private TextView itemText5;
    private EntryItemView itemImg6;
    private TextView itemText6;
    private EntryItemView itemImg7;
    private TextView itemText7;
    private EntryItemView itemImg8;
    private TextView itemText8;

    private View rlInputNext;

    private View rlResultCheck;
    private ImageView ivCheckResult;
    private View ivResultPre;
    private View rlResultCheckReminder;
    private TextView tvResultCheckReminder;

    private View rlResultFine;
    private ImageView ivCheckResultFine;
    private View rlResultFineBottom;
    private TextView tvResultFine;
    private TextView tvResultFineBottom;
    private TextView tvResultFineTip;

    private DayRecord cell;
    private ArrayList<Integer> breastList;

    private void hideInputPanel(final int step) {
        if (isAnimating) {
            return;
        }
        markAnimating();
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1
        );
        animation.setDuration(300);
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlInputRoot.setVisibility(View.GONE);
                isAnimating = false;
                // continue to the step that follows the one the input was opened from
                switch (step) {
                    case 1:
                        showStep2();
                        break;
                    case 2:
                        showStep3();
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        animation.setAnimationListener(animListener);
        llInput.startAnimation(animation);
    }

    private void saveAndNavigate(boolean shouldNavigate) {
        cell.getNote().setBreast(breastList);
        AppSettings.dateMath.saveNote(this, AppSettings.dao, cell.getNote(), breastList.size() > 0);
        setResult(Activity.RESULT_OK);
        if (shouldNavigate) {
            if (svStep1.getVisibility() == View.VISIBLE) {
                hideInputPanel(1);
            } else if (svStep2.getVisibility() == View.VISIBLE) {
                hideInputPanel(2);
            } else {
                showResult();
            }
        } else {
            hideInputPanel(0);
        }
    }

    @Override
    public void initPageName() {
        pageName = TextHelper.decode("", "");
    }

    @Override
    public void onBack() {
        if (rlStart.getVisibility() == View.VISIBLE
                || rlResultFine.getVisibility() == View.VISIBLE
                || rlResultCheck.getVisibility() == View.VISIBLE) {
            EventLogger.log(this, pageName, TextHelper.decode("", ""));
            finish();
        } else if (rlInputRoot.getVisibility() == View.VISIBLE) {
            EventLogger.log(this, pageName, TextHelper.decode("", ""));
            saveAndNavigate(false);
        } else if (svStep1.getVisibility() == View.VISIBLE) {
            EventLogger.log(this, pageName, TextHelper.decode("", ""));
            backToStep1();
        } else if (svStep2.getVisibility() == View.VISIBLE) {
            EventLogger.log(this, pageName, TextHelper.decode("", ""));
            backToStep2();
        } else if (svStep3.getVisibility() == View.VISIBLE) {
            EventLogger.log(this, pageName, TextHelper.decode("", ""));
            backToStep3();
        }
    }

    @Override
    public void findViews() {
        imBack = findViewById(R.id.im_back);
        tvTitle = findViewById(R.id.tv_title);

        rlStart = findViewById(R.id.rl_start);
        ivStart = findViewById(R.id.iv_start);
        rlBtnStart = findViewById(R.id.rl_btn_start);

        rlStep = findViewById(R.id.rl_step);
        ivPre = findViewById(R.id.iv_pre);
        ivNext = findViewById(R.id.iv_next);
        rlFeel = findViewById(R.id.rl_feel);
        svStep1 = findViewById(R.id.sv_step_1);
        ivStep1 = findViewById(R.id.iv_step_1);
        svStep2 = findViewById(R.id.sv_step_2);
        ivStep2 = findViewById(R.id.iv_step_2);
        svStep3 = findViewById(R.id.sv_step_3);
        ivStep3 = findViewById(R.id.iv_step_3);
        ivStepCover = findViewById(R.id.iv_step_cover);

        rlInputRoot = findViewById(R.id.rl_input_root);
        itemImg1 = findViewById(R.id.item_img_1);
        itemText1 = findViewById(R.id.item_text_1);
        itemImg2 = findViewById(R.id.item_img_2);
        itemText2 = findViewById(R.id.item_text_2);
        itemImg3 = findViewById(R.id.item_img_3);
        itemText3 = findViewById(R.id.item_text_3);
        itemImg4 = findViewById(R.id.item_img_4);
        itemText4 = findViewById(R.id.item_text_4);

        itemImg5 = findViewById(R.id.item_img_5);
        itemText5 = findViewById(R.id.item_text_5);
        itemImg6 = findViewById(R.id.item_img_6);
        itemText6 = findViewById(R.id.item_text_6);
        itemImg7 = findViewById(R.id.item_img_7);
        itemText7 = findViewById(R.id.item_text_7);
        itemImg8 = findViewById(R.id.item_img_8);
        itemText8 = findViewById(R.id.item_text_8);

        llInput = findViewById(R.id.ll_input);

        rlInputNext = findViewById(R.id.rl_input_next);

        rlResultCheck = findViewById(R.id.rl_result_check);
        ivCheckResult = findViewById(R.id.iv_check_result);
        ivResultPre = findViewById(R.id.iv_result_pre);
        TextView tvResultCheck = findViewById(R.id.tv_result_check);
        tvResultCheck.setText(Html.fromHtml(getString(R.string.breast_help_29)));
        rlResultCheckReminder = findViewById(R.id.rl_result_check_reminder);
        tvResultCheckReminder = findViewById(R.id.tv_result_check_reminder);

        rlResultFine = findViewById(R.id.rl_result_fine);
        ivCheckResultFine = findViewById(R.id.iv_check_result_fine);
        tvResultFine = findViewById(R.id.tv_result_fine);
        rlResultFineBottom = findViewById(R.id.rl_result_fine_bottom);
        tvResultFineBottom = findViewById(R.id.tv_result_fine_bottom);
        tvResultFineTip = findViewById(R.id.tv_result_fine_tip);

        int paddingTop = DisplayUtil.getStatusBarHeight(this);
        rlStart.setPadding(0, paddingTop, 0, 0);
        rlStep.setPadding(0, paddingTop, 0, 0);
        rlResultCheck.setPadding(0, paddingTop, 0, 0);
        rlResultFine.setPadding(0, paddingTop, 0, 0);
        findViewById(R.id.ll_top).setPadding(0, paddingTop, 0, 0);

        int img1Height = (int) (DisplayUtil.getScreenHeight(this) * 0.3f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, img1Height);
        ivStart.setLayoutParams(layoutParams);
        ivStep1.setLayoutParams(layoutParams);
        ivStep2.setLayoutParams(layoutParams);
        ivStep3.setLayoutParams(layoutParams);
        ivCheckResultFine.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ivCheckResult.getLayoutParams();
        layoutParams2.height = img1Height;
        ivCheckResult.setLayoutParams(layoutParams2);
    }

    public void loadNote() {
        cell = AppSettings.dateMath.loadDay(this, AppSettings.dao, AppSettings.dateMath.getToday());
        breastList = new ArrayList<>();
        breastList.addAll(cell.getNote().getBreastList());
    }

    private void animateStepIn(View outView, View inView) {
        if (isAnimating) {
            return;
        }
        markAnimating();
        ViewStyler.hideViewReverse(this, inView);
        ViewStyler.showViewReverse(this, outView);
    }

    private void animateStepOut(View outView, View inView) {
        if (isAnimating) {
            return;
        }
        markAnimating();
        ViewStyler.hideView(this, outView);
        ViewStyler.showView(this, inView);
    }

    private void showResult() {
        tvTitle.setText("");
        rlInputRoot.setVisibility(View.GONE);
        if (breastList.size() == 0) {
            statusBarStyle = 1;
            applyStatusBarStyle();
            ivStepCover.setVisibility(View.INVISIBLE);
            imBack.setImageResource(R.drawable.vector_close_white);
            try {
                ivCheckResultFine.setImageResource(R.drawable.ic_breast_check_result_fine);
            } catch (Exception | Error e) {
                EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
                ivCheckResultFine.setImageResource(0);
                e.printStackTrace();
            }
            animateStepOut(rlStep, rlResultFine);
            tvResultFine.setText(getString(R.string.breast_everything_complete).toUpperCase());
        } else if (breastList.contains(0)) {
            statusBarStyle = 1;
            applyStatusBarStyle();
            ivStepCover.setVisibility(View.INVISIBLE);
            imBack.setImageResource(R.drawable.vector_close_white);
            try {
                ivCheckResultFine.setImageResource(R.drawable.ic_breast_check_result_fine);
            } catch (Exception | Error e) {
                EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
                ivCheckResultFine.setImageResource(0);
                e.printStackTrace();
            }
            animateStepOut(rlStep, rlResultFine);
            tvResultFine.setText(getString(R.string.breast_everything_fine).toUpperCase());
        } else {
            statusBarStyle = 0;
            applyStatusBarStyle();
            imBack.setImageResource(R.drawable.vector_close_purple);
            try {
                ivCheckResult.setImageResource(R.drawable.ic_breast_check_result);
            } catch (Exception | Error e) {
                EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
                ivCheckResult.setImageResource(0);
                e.printStackTrace();
            }
            animateStepOut(rlStep, rlResultCheck);
        }
    }

    private void showStep2() {
        tvTitle.setText(TextHelper.decode("", ""));
        try {
            ivStep2.setImageResource(R.drawable.ic_breast_check_step_2);
        } catch (Exception | Error e) {
            EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
            ivStep2.setImageResource(0);
            e.printStackTrace();
        }
        animateStepOut(svStep1, svStep2);
    }

    private void showStep3() {
        tvTitle.setText(TextHelper.decode("", ""));
        ivPre.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        try {
            ivStep3.setImageResource(R.drawable.ic_breast_check_step_3);
        } catch (Exception | Error e) {
            EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
            ivStep3.setImageResource(0);
            e.printStackTrace();
        }
        animateStepOut(svStep2, svStep3);
    }

    private void showStep1() {
        tvTitle.setText(TextHelper.decode("", ""));
        rlResultCheck.setVisibility(View.GONE);
        rlResultFine.setVisibility(View.GONE);
        svStep1.setVisibility(View.VISIBLE);
        try {
            ivStep1.setImageResource(R.drawable.ic_breast_check_step_1);
        } catch (Exception | Error e) {
            EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
            ivStep1.setImageResource(0);
            e.printStackTrace();
        }
        svStep2.setVisibility(View.GONE);
        svStep3.setVisibility(View.GONE);
        ivPre.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        animateStepOut(rlStart, rlStep);
    }

    private void backToStep1() {
        tvTitle.setText("");
        rlResultCheck.setVisibility(View.GONE);
        rlResultFine.setVisibility(View.GONE);
        animateStepIn(rlStart, rlStep);
    }

    private void backToStep2() {
        tvTitle.setText(TextHelper.decode("", ""));
        ivPre.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        animateStepIn(svStep1, svStep2);
    }

    private void backToStep3() {
        tvTitle.setText(TextHelper.decode("", ""));
        animateStepIn(svStep2, svStep3);
    }

    private void restartCheck() {
        statusBarStyle = 0;
        applyStatusBarStyle();
        tvTitle.setText(TextHelper.decode("", ""));
        rlResultCheck.setVisibility(View.GONE);
        rlResultFine.setVisibility(View.GONE);
        svStep1.setVisibility(View.VISIBLE);
        svStep2.setVisibility(View.GONE);
        svStep3.setVisibility(View.GONE);
        ivPre.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        animateStepIn(rlStep, rlResultCheck);
    }

    private void toggleEntry(int entryId, boolean entry1, boolean entry2, boolean entry3, boolean entry4, boolean entry5, boolean entry6, boolean entry7, boolean entry8) {
        EventLogger.log(this, pageName, TextHelper.decode("", "") + entryId);
        if (breastList.contains(entryId)) {
            breastList.remove((Integer) entryId);
        } else {
            // entry 0 excludes all the others
            if (entryId == 0) {
                breastList.clear();
            } else {
                if (breastList.contains(0)) {
                    breastList.remove((Integer) 0);
                }
            }
            breastList.add(entryId);
        }
        updateEntries(entry1, entry2, entry3, entry4, entry5, entry6, entry7, entry8);
    }

    private void showInput() {
        if (isAnimating) {
            return;
        }
        markAnimating();
        updateEntries(false, false, false, false, false,
                false, false, false);
        rlInputRoot.setVisibility(View.VISIBLE);
        ViewStyler.showViewFromBottom(this, llInput);
    }

    private void bindEntry(EntryItemView entryItemView, TextView text, LinkedHashMap<Integer, HashMap<String, Integer>> map, int position, boolean
            isTouchToday, View.OnClickListener listener) {
        int entryIconOffResID = map.get(position).get(TextHelper.decode("", ""));
        int textId = map.get(position).get(TextHelper.decode("", ""));
        String entryName = getString(textId);
        boolean isSelected = breastList.contains(position);
        entryItemView.setVisibility(View.VISIBLE);
        entryItemView.setup(getResources().getColor(R.color.npc_entry_text_breast_on),
                R.drawable.shape_round_breast_on,
                R.drawable.shape_round_breast,
                entryIconOffResID,
                entryIconOffResID,
                R.drawable.ic_circle_check_entry,
                isSelected,
                true,
                isTouchToday);
        text.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) text.getLayoutParams();
        float weight = getResources().getInteger(R.integer.integer_1) / 360f;
        int padding = DisplayUtil.dpToPx(this, 16 * weight);
        layoutParams.width = (int) ((getResources().getDisplayMetrics().widthPixels - padding) / 4.0);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        text.setLayoutParams(layoutParams);
        text.setText(entryName);

        SingletonHolder fonts = SingletonHolder.getInstance();
        if (isSelected) {
            text.setTypeface(fonts.getBoldTypeface());
            text.setTextColor(getResources().getColor(R.color.npc_entry_text_breast_on));
        } else {
            text.setTypeface(fonts.getRegularTypeface());
            text.setTextColor(getResources().getColor(R.color.npc_entry_text_off));
        }
        entryItemView.setOnClickListener(listener);
    }

    private void updateEntries(boolean entry1, boolean entry2, boolean entry3, boolean entry4, boolean entry5, boolean entry6, boolean entry7, boolean
            entry8) {
        final ArrayList<Integer> ids = new ArrayList<>();
        ids.add(0);
        ids.add(1);
        ids.add(2);
        ids.add(3);
        ids.add(4);
        ids.add(5);
        ids.add(6);
        ids.add(7);
        LinkedHashMap<Integer, HashMap<String, Integer>> map = IconGroupMaps.buildIconGroups();
        bindEntry(itemImg1, itemText1, map, ids.get(0), entry1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(0), true, false, false, false, false, false, false, false);
            }
        });
        bindEntry(itemImg2, itemText2, map, ids.get(1), entry2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(1), false, true, false, false, false, false, false, false);

            }
        });
        bindEntry(itemImg3, itemText3, map, ids.get(2), entry3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(2), false, false, true, false, false, false, false, false);

            }
        });
        bindEntry(itemImg4, itemText4, map, ids.get(3), entry4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(3), false, false, false, true, false, false, false, false);

            }
        });

        bindEntry(itemImg5, itemText5, map, ids.get(4), entry5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(4), false, false, false, false, true, false, false, false);

            }
        });
        bindEntry(itemImg6, itemText6, map, ids.get(5), entry6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(5), false, false, false, false, false, true, false, false);

            }
        });
        bindEntry(itemImg7, itemText7, map, ids.get(6), entry7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(6), false, false, false, false, false, false, true, false);

            }
        });
        bindEntry(itemImg8, itemText8, map, ids.get(7), entry8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEntry(ids.get(7), false, false, false, false, false, false, false, true);

            }
        });
    }

    public void setupListeners() {
        setTitle("");
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        rlBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep1();
            }
        });
        ivPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                if (svStep1.getVisibility() == View.VISIBLE) {
                    EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                    backToStep1();
                } else if (svStep2.getVisibility() == View.VISIBLE) {
                    EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                    backToStep2();
                } else if (svStep3.getVisibility() == View.VISIBLE) {
                    EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                    backToStep3();
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                if (svStep1.getVisibility() == View.VISIBLE) {
                    EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                    showStep2();
                } else if (svStep2.getVisibility() == View.VISIBLE) {
                    EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                    showStep3();
                } else if (svStep3.getVisibility() == View.VISIBLE) {
                    EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                    showResult();
                }
            }
        });
        rlFeel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                showInput();
            }
        });
        rlInputRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                saveAndNavigate(false);
            }
        });
        rlInputNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                saveAndNavigate(true);
            }
        });

        boolean isNotify = false;
        boolean isReminderByDate = false;
        int dateD = 1;
        int dateHour = 12;
        int dateMin = 0;

        // stored reminder settings, empty when none were saved
        String jsonStr = AppSettings.getBreastReminderJson(this);
        if (!jsonStr.equals("")) {
            try {
                JSONObject jo = new JSONObject(jsonStr);
                isNotify = jo.optInt(TextHelper.decode("", ""), 0) == 1;
                isReminderByDate = jo.optInt(TextHelper.decode("", ""), 0) == 0;
                dateD = jo.optInt(TextHelper.decode("", ""), 1);
                dateHour = jo.optInt(TextHelper.decode("", ""), 0);
                dateMin = jo.optInt(TextHelper.decode("", ""), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isNotify) {
            long startTime = AppSettings.dateMath.getToday();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            String reminderString;
            if (isReminderByDate) {
                calendar.set(Calendar.DATE, dateD);
                calendar.set(Calendar.HOUR, dateHour);
                calendar.set(Calendar.MINUTE, dateMin);
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.DATE, dateD);
                }
                reminderString = AppSettings.dateMath.formatDate(this, calendar.getTimeInMillis(), locale);
                tvResultCheckReminder.setText(reminderString);
                tvResultFineBottom.setText(reminderString);
            } else {
                int afterDay = Math.min(dateD, AppSettings.dateMath.getCycleLength(this, new PeriodEntry()));
                if (AppSettings.getPeriods(this).size() <= 0) {
                    tvResultCheckReminder.setText(TextHelper.decode("", ""));
                    tvResultFineBottom.setText(TextHelper.decode("", ""));
                } else {
                    Period nearestPeriod = AppSettings.dateMath.getCurrentPeriod(this, startTime);
                    long nearestStartDate = AppSettings.dateMath.addDays(nearestPeriod.getMenses_start(), afterDay - 1);
                    calendar.setTimeInMillis(nearestStartDate);
                    calendar.set(Calendar.HOUR, dateHour);
                    calendar.set(Calendar.MINUTE, dateMin);
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                        nearestPeriod = AppSettings.dateMath.getNextPeriod(this, startTime);
                        nearestStartDate = AppSettings.dateMath.addDays(nearestPeriod.getMenses_start(), afterDay - 1);
                        calendar.setTimeInMillis(nearestStartDate);
                    }
                    reminderString = AppSettings.dateMath.formatDate(this, calendar.getTimeInMillis(), locale);
                    tvResultCheckReminder.setText(reminderString);
                    tvResultFineBottom.setText(reminderString);
                }
            }
            tvResultFineTip.setText(getString(R.string.breast_next_check_reminder));
        } else {
            tvResultCheckReminder.setText(getString(R.string.breast_set_reminder));
            tvResultFineBottom.setText(getString(R.string.breast_set_reminder));
            tvResultFineTip.setText(getString(R.string.breast_help_30));
        }
        ivResultPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                restartCheck();
            }
        });
        rlResultCheckReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                Intent intent = new Intent(BreastCheckActivity.this, BreastNotificationSetActivity.class);
                startActivity(intent);
                finish();
            }
        });
        rlResultFineBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(BreastCheckActivity.this, pageName, TextHelper.decode("", ""));
                Intent intent = new Intent(BreastCheckActivity.this, BreastNotificationSetActivity.class);
                startActivity(intent);
                finish();
            }
        });

        imBack.setImageResource(R.drawable.vector_back_purple);
        tvTitle.setText("");
        rlStart.setVisibility(View.VISIBLE);
        try {
            ivStart.setImageResource(R.drawable.ic_breast_check_start);
        } catch (Exception e) {
            EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
            ivStart.setImageResource(0);
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
            EventLogger.log(this, TextHelper.decode("", ""), TextHelper.decode("", ""));
            ivStart.setImageResource(0);
        }
        rlStep.setVisibility(View.GONE);
        rlInputRoot.setVisibility(View.GONE);
        rlResultCheck.setVisibility(View.GONE);
        rlResultFine.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breast_check);
        findViews();
        loadNote();
        setupListeners();
    }
}
