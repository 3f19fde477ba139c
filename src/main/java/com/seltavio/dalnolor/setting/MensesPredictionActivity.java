package com.seltavio.dalnolor.setting;

import app.analytics.EventLogger;
import ads.AdsInitializer;
import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.dialog.ListPopup;
import app.dialog.ThemedAlertDialog.ThemedBuilder;
import app.period.PeriodEntry;
import init.ActivityInitializer;
import reminder.CyclePredictor;
import app.text.StringDecoder;
import app.assetcache.ThemeUtils;
import app.backup2.ContextMessenger;
import app.backup2.LocaleStrings;
import app.backup2.RequestCodes;

import com.seltavio.dalnolor.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class MensesPredictionActivity extends BaseActivity2 {

    private int currentDay;
    private RelativeLayout dayContainer;
    private TextView dayText;
    private RelativeLayout typeContainer;
    private ImageView statusIcon;
    private TextView typeText;
    private LinearLayout typeLayout;
    private boolean active;
    private TextView noteText;
    private int defaultType = 1;
    private int maxDays;
    private int selectedType = 3;
    private boolean unsaved = false;

    @Override
    public void setActivityTag() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {
        super.initViews();
        dayContainer = (RelativeLayout)findViewById(R.id.day_container);
        dayText = (TextView)findViewById(R.id.day_tv);
        dayText.setTextColor(ThemeUtils.getTextColor(this));
        typeContainer = (RelativeLayout)findViewById(R.id.type_container);
        statusIcon = (ImageView)findViewById(R.id.status_icon);
        typeText = (TextView)findViewById(R.id.type_tv);
        typeLayout = (LinearLayout) findViewById(R.id.type_ll);
        noteText = (TextView)findViewById(R.id.note_text);
        noteText.setText(R.string.menses_prediction_note);
        int mainColor = ThemeUtils.getMainColor(this);

        TextView dayTitle = (TextView)findViewById(R.id.day_title);
        TextView typeTitle = (TextView)findViewById(R.id.type_title);
        dayTitle.setTextColor(mainColor);
        typeTitle.setTextColor(mainColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menses_prediction);
        initViews();
        loadCycleData();
        refreshUi();
        app.log.EventLogger.getInstance().setPrefix(this, StringDecoder.decode("", ""));
        AdsInitializer.init(this);
        ActivityInitializer.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (unsaved) {
                confirmDiscard();
            } else {
                saveDefaultType();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                if (unsaved) {
                    confirmDiscard();
                } else {
                    saveDefaultType();
                    finish();
                }
                return true;
            case R.id.action_save:
                saveAndFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadCycleData() {
        currentDay = AppSettings.cycleCalculator.getMensesDays(this) + 1;
        defaultType = AppSettings.getPredictionType(this);
        maxDays = AppSettings.cycleCalculator.getMaxMensesDays(this, new PeriodEntry());
    }

    public void refreshUi() {
        setTitle(getString(R.string.action_menses_prediction));
        dayText.setText(LocaleStrings.formatDaysCount(this, currentDay));
        int type = AppSettings.getPredictionType(this);
        // type 4 means the period length is set by hand
        if (type != 4) {
            active = true;
            statusIcon.setImageResource(ThemeUtils.getCheckedIcon(this));
            currentDay = AppSettings.cycleCalculator.getMensesDays(this) + 1;
            dayText.setText(LocaleStrings.formatDaysCount(this, currentDay));
            typeText.setVisibility(View.VISIBLE);
            switch (type) {
                case 0:
                    typeText.setText(getResources().getStringArray(R.array.cycle_type)[0]);
                    break;
                case 1:
                    typeText.setText(getResources().getStringArray(R.array.cycle_type)[3]);
                    break;
                case 2:
                    typeText.setText(getResources().getStringArray(R.array.cycle_type)[2]);
                    break;
                case 3:
                    typeText.setText(getResources().getStringArray(R.array.cycle_type)[1]);
                    break;
            }
        } else {
            active = false;
            statusIcon.setImageResource(ThemeUtils.getUncheckedIcon(this));
            typeText.setVisibility(View.GONE);
        }
        if (active) {
            statusIcon.setImageResource(ThemeUtils.getCheckedIcon(this));
        } else {
            statusIcon.setImageResource(ThemeUtils.getUncheckedIcon(this));
        }

        dayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] days = new String[maxDays];
                for (int i = 0;i<maxDays;i++) {
                    days[i] = LocaleStrings.formatDaysCount(MensesPredictionActivity.this, i + 1);
                }
                ListPopup.showListPopup(MensesPredictionActivity.this, dayText
                        , days, currentDay - 1
                        , new ListPopup.ItemClickListener() {
                            @Override
                            public void onClick(int itemPos) {
                                currentDay = itemPos + 1;
                                dayText.setText(LocaleStrings.formatDaysCount(MensesPredictionActivity.this, currentDay));
                                if (active) {
                                    active = false;
                                    statusIcon.setImageResource(ThemeUtils.getUncheckedIcon(MensesPredictionActivity.this));
                                    typeText.setVisibility(View.GONE);
                                    AppSettings.setPredictionType(MensesPredictionActivity.this, 4);
                                }
                                unsaved = true;
                            }
                        });
            }
        });

        typeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active) {
                    active = false;
                    statusIcon.setImageResource(ThemeUtils.getUncheckedIcon(MensesPredictionActivity.this));
                    AppSettings.setPredictionType(MensesPredictionActivity.this, 4);
                    refreshUi();
                    unsaved = true;
                } else {
                    showTypeDialog();
                }
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
    }

    private void saveCurrentDay(int cd) {
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + cd);
        AppSettings.setMensesDays(this, cd);
        if (AppSettings.getPeriods(this).size() > 0) {
            if (AppSettings.getPeriods(this).get(0).getMenses_length() < 0) {
                AppSettings.getPeriods(this).get(0).setMenses_length(-cd + 1);
                AppSettings.cycleCalculator.updatePeriod(this,AppSettings.getPeriods(this).get(0));
            }
        }
        CyclePredictor.getInstance().recalculate(this, true);
        int type = AppSettings.getPredictionType(this);
        app.log.EventLogger.getInstance().logRadioState(this, currentDay, false, type);
        finish();
    }

    private void showLongPeriodWarning(final int cd) {
        try {
            ThemedBuilder builder = new ThemedBuilder(MensesPredictionActivity.this);

            String messageText = getString((LocaleStrings.choosePluralValue(this, cd, R.string.warning_message_14, R.string.warning_message_1, R.string.warning_message_other)),
                    StringDecoder.decode("", "") + cd + StringDecoder.decode("", ""));

            RequestCodes requestCodes = RequestCodes.getInstance();
            String resetText = StringDecoder.decode("", "") + getString(R.string.warning_link_text)
                    + StringDecoder.decode("", "")
                    + (requestCodes.codeD + requestCodes.codeAD) + StringDecoder.decode("", "");

            messageText = messageText.replace("\n", StringDecoder.decode("", "")) + resetText;

            builder.setMessage(Html.fromHtml(messageText));
            builder.setNegativeButton(getString(R.string.action_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveCurrentDay(cd);
                }
            });
            builder.setPositiveButton(getString(R.string.action_reset), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    currentDay = 4;
                    dayText.setText(LocaleStrings.formatDaysCount(MensesPredictionActivity.this, currentDay));
                }
            });
            builder.create();
            builder.show();
            app.log.EventLogger.getInstance().writeEntry(this, (requestCodes.codeD + requestCodes.codeAD) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAndFinish() {
        int type = AppSettings.getPredictionType(this);
        if (type == 4) {
            int newDay = currentDay;
            if (newDay <= 0) {
                ContextMessenger.showMessage(new WeakReference(this), getString(R.string.error_title),
                        StringDecoder.decode("", ""));
                return;
            }
            if (newDay > maxDays) {
                showUntrackedDialog();
            } else {
                if (newDay >= 10) {
                    showLongPeriodWarning(newDay);
                } else {
                    saveCurrentDay(newDay);
                }
            }
        } else {
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (type == 0) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (type == 1) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (type == 2) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (type == 3) {
                EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            int mensesDay = AppSettings.cycleCalculator.getMensesDays(this) + 1;
            EventLogger.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + mensesDay);
            app.log.EventLogger.getInstance().logRadioState(this, mensesDay, true, type);
            finish();
        }
        AppSettings.setPredictionEdited(this, true);
    }

    private void confirmDiscard() {
        try {
            ThemedBuilder builder = new ThemedBuilder(MensesPredictionActivity.this);
            builder.setMessage(getString(R.string.action_discard_changes_title));
            builder.setPositiveButton(getString(R.string.action_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAndFinish();
                }
            });
            builder.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveDefaultType();
                    finish();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTypeDialog() {
        int ct = AppSettings.getPredictionType(this);
        // Map the stored prediction type to its position in the cycle type list
        switch (ct) {
            case 0:
                selectedType = 0;
                break;
            case 1:
                selectedType = 3;
                break;
            case 2:
                selectedType = 2;
                break;
            case 3:
                selectedType = 1;
                break;
        }
        ListPopup.showListPopup(MensesPredictionActivity.this, typeText,
                getResources().getStringArray(R.array.cycle_type), selectedType, new ListPopup.ItemClickListener() {
                    @Override
                    public void onClick(int itemPos) {
                        selectedType = itemPos;
                        switch (selectedType) {
                            case 0:
                                AppSettings.setPredictionType(MensesPredictionActivity.this, 0);
                                break;
                            case 1:
                                AppSettings.setPredictionType(MensesPredictionActivity.this, 3);
                                break;
                            case 2:
                                AppSettings.setPredictionType(MensesPredictionActivity.this, 2);
                                break;
                            case 3:
                                AppSettings.setPredictionType(MensesPredictionActivity.this, 1);
                                break;
                        }
                        int mensesDay = AppSettings.cycleCalculator.getMensesDays(MensesPredictionActivity.this) + 1;
                        currentDay = mensesDay;
                        dayText.setText(LocaleStrings.formatDaysCount(MensesPredictionActivity.this, currentDay));
                        active = true;
                        statusIcon.setImageResource(ThemeUtils.getCheckedIcon(MensesPredictionActivity.this));

                        if (AppSettings.getPeriods(MensesPredictionActivity.this).size() > 0
                                && !AppSettings.getPeriods(MensesPredictionActivity.this).get(0).isPregnancy()) {
                            mensesDay = AppSettings.cycleCalculator.getMensesDays(MensesPredictionActivity.this) + 1;
                            currentDay = mensesDay;
                            dayText.setText(LocaleStrings.formatDaysCount(MensesPredictionActivity.this, currentDay));
                            if (AppSettings.getPeriods(MensesPredictionActivity.this).get(0).getMenses_length() < 0) {
                                AppSettings.getPeriods(MensesPredictionActivity.this).get(0).setMenses_length(-currentDay + 1);
                            }
                            AppSettings.cycleCalculator.updatePeriod(MensesPredictionActivity.this, AppSettings.getPeriods(MensesPredictionActivity.this).get(0));
                        }
                        refreshUi();
                        unsaved = true;
                    }
                });
    }

    private void showUntrackedDialog() {
        try {
            ThemedBuilder builder = new ThemedBuilder(this);
            builder.setMessage(getString(R.string.action_disable_cycle_title));
            builder.setNegativeButton(getString(R.string.action_set_Untracked), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    currentDay = 4;
                    dayText.setText(LocaleStrings.formatDaysCount(MensesPredictionActivity.this, currentDay));
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    currentDay = 4;
                    dayText.setText(LocaleStrings.formatDaysCount(MensesPredictionActivity.this, currentDay));
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDefaultType() {
        AppSettings.setPredictionType(this, defaultType);
        CyclePredictor.getInstance().recalculate(this, true);
    }
}
