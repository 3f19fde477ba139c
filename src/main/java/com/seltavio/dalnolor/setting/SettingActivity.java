package com.seltavio.dalnolor.setting;

import audio.AdCarouselItem;
import tts.audio.AdManager;

import app.text.StringDecoder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base2.BaseActivity2;

import app.backup2.LocaleStrings;

import app.chart.ItemListAdapter2;

import app.common.AppSettings;
import app.common.AppState;
import app.common.SettingsStore;

import app.dialog.ListPopup;

import app.model.ReminderSettings;

import app.widget.WidgetUpdater;

import reminder.CyclePredictor;

import ads.LargeTabNativeAdModule;

import init.ActivityInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.LaunchState;
import dalnolor.pregnancy.ovulationtracker.TabActivity;

public class SettingActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    private ListView listView;

    private ArrayList<ReminderSettings> items;
    private ItemListAdapter2 adapter;
    private String[] dateFormatSamples;
    private String[] weekStartOptions;

    static void reloadItems(SettingActivity activity) {
        activity.buildItems();
    }

    // Stored value 9 is the "smart" format shown first in the list
    private int getDateFormatIndex() {
        int format = AppSettings.getDateFormat(this);
        if (format == 9) {
            return 0;
        }
        return format + 1;
    }

    private int getWeekStartIndex() {
        int converted;
        int firstDay = AppSettings.getWeekStart(this);
        switch (firstDay) {
            case 0:
                converted = 0;
                break;
            case 1:
                converted = 1;
                break;
            case 6:
                converted = 2;
                break;
            default:
                converted = 0;
                break;
        }
        return converted;
    }

    private String[] buildDateFormatSamples() {
        Locale displayLocale = locale;
        if (AppSettings.useEnglishLocale(displayLocale)) {
            displayLocale = Locale.ENGLISH;
        }
        Date sampleDate = new Date();
        sampleDate.setTime(System.currentTimeMillis());
        return new String[]{
                getString(R.string.smart_format),
                new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale).format(sampleDate),
                new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale).format(sampleDate),
                new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale).format(sampleDate),
                new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale).format(sampleDate),
                new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale).format(sampleDate),
                new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale).format(sampleDate),
                (displayLocale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", "")) ?
                        new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale)
                        : new SimpleDateFormat(AppSettings.DateMath.getDatePattern(displayLocale) + StringDecoder.decode("", ""), displayLocale)).format(sampleDate),
                (displayLocale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", "")) ?
                        new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale)
                        : (displayLocale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", "")) ?
                        new SimpleDateFormat(StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(displayLocale) + StringDecoder.decode("", ""), displayLocale)
                        : new SimpleDateFormat(StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(displayLocale) + StringDecoder.decode("", ""), displayLocale))).format(sampleDate),
                (displayLocale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", "")) ?
                        new SimpleDateFormat(StringDecoder.decode("", ""), displayLocale)
                        : new SimpleDateFormat(StringDecoder.decode("", "") + AppSettings.DateMath.getDatePattern(displayLocale) + StringDecoder.decode("", ""), displayLocale)).format(sampleDate),};
    }

    private void buildItems() {
        items.clear();

        ReminderSettings localeItem = new ReminderSettings();
        localeItem.setVersion(11);
        localeItem.setDuration(R.string.language);
        localeItem.setUrl(getString(R.string.language));
        int languagePos = AppSettings.getLanguageIndex(this);
        // Stored language 38 is shown at list position 15, later ones shift by one
        if (languagePos < 0) {
            localeItem.setTitle(LocaleStrings.getLanguageDisplayName(this));
        } else if (languagePos == 38) {
            localeItem.setTitle(AppState.getInstance().encodedKeys[15]);
        } else {
            if (languagePos >= 15) {
                languagePos++;
            }
            localeItem.setTitle(AppState.getInstance().encodedKeys[languagePos]);
        }
        items.add(localeItem);

        ReminderSettings unitSpacer = new ReminderSettings();
        unitSpacer.setVersion(10);
        unitSpacer.setSound(false);
        items.add(unitSpacer);

        ReminderSettings unitsItem = new ReminderSettings();
        unitsItem.setVersion(11);
        unitsItem.setDuration(R.string.unit);
        unitsItem.setUrl(getString(R.string.unit));
        String title = getResources().getStringArray(R.array.time_unit)[AppSettings.getVolumeUnit(this)];
        title = title + StringDecoder.decode("", "") + getResources().getStringArray(R.array.temperature)[AppSettings.getTemperatureUnit(this)];
        title = title + StringDecoder.decode("", "") + getResources().getStringArray(R.array.weight)[AppSettings.getWeightUnit(this)];
        unitsItem.setTitle(title);
        items.add(unitsItem);

        ReminderSettings dateSpacer = new ReminderSettings();
        dateSpacer.setVersion(10);
        dateSpacer.setSound(false);
        items.add(dateSpacer);

        ReminderSettings notifyItem = new ReminderSettings();
        notifyItem.setVersion(9);
        notifyItem.setDuration(R.string.Notification);
        notifyItem.setUrl(getString(R.string.Notification));
        notifyItem.setSound(false);
        items.add(notifyItem);

        ReminderSettings dateFormatItem = new ReminderSettings();
        dateFormatItem.setVersion(12);
        dateFormatItem.setDuration(R.string.date_format);
        dateFormatItem.setUrl(getString(R.string.date_format));
        dateFormatItem.setTitle(dateFormatSamples[getDateFormatIndex()]);
        items.add(dateFormatItem);

        ReminderSettings weekStartItem = new ReminderSettings();
        weekStartItem.setVersion(12);
        weekStartItem.setDuration(R.string.settings_week_start);
        weekStartItem.setUrl(getString(R.string.settings_week_start));
        weekStartItem.setTitle(weekStartOptions[getWeekStartIndex()]);
        items.add(weekStartItem);

        ReminderSettings reminderSpacer = new ReminderSettings();
        reminderSpacer.setVersion(10);
        reminderSpacer.setSound(false);
        items.add(reminderSpacer);

        ReminderSettings alarmItem = new ReminderSettings();
        alarmItem.setVersion(9);
        alarmItem.setDuration(R.string.reminders);
        alarmItem.setUrl(getString(R.string.reminders));
        alarmItem.setSound(false);
        items.add(alarmItem);

        ReminderSettings vibrationPeriod = new ReminderSettings();
        vibrationPeriod.setVersion(1);
        vibrationPeriod.setDuration(R.string.vibration_period_start);
        vibrationPeriod.setUrl(getString(R.string.vibration_period_start));
        vibrationPeriod.setVibrate(AppSettings.isPeriodStartReminderOn(this));
        items.add(vibrationPeriod);

        if (AppSettings.isPeriodStartReminderOn(this)) {
            ReminderSettings vibrationPeriodSound = new ReminderSettings();
            vibrationPeriodSound.setVersion(1);
            vibrationPeriodSound.setDuration(R.string.period_sound);
            vibrationPeriodSound.setUrl(getString(R.string.period_sound));
            vibrationPeriodSound.setVibrate(AppSettings.isPeriodSoundOn(this));
            items.add(vibrationPeriodSound);
        }

        ReminderSettings vibrationFertileWindow = new ReminderSettings();
        vibrationFertileWindow.setVersion(1);
        vibrationFertileWindow.setDuration(R.string.fertile_window_start);
        vibrationFertileWindow.setUrl(getString(R.string.fertile_window_start));
        vibrationFertileWindow.setVibrate(AppSettings.isFertileWindowReminderOn(this));
        items.add(vibrationFertileWindow);

        ReminderSettings vibrationFollicularDays = new ReminderSettings();
        vibrationFollicularDays.setVersion(1);
        vibrationFollicularDays.setDuration(R.string.follicular_days_start);
        vibrationFollicularDays.setUrl(getString(R.string.follicular_days_start));
        vibrationFollicularDays.setVibrate(AppSettings.isFollicularReminderOn(this));
        items.add(vibrationFollicularDays);

        ReminderSettings vibrationOvulation = new ReminderSettings();
        vibrationOvulation.setVersion(1);
        vibrationOvulation.setDuration(R.string.n_day_before_ovulation);
        vibrationOvulation.setUrl(getString(R.string.n_day_before_ovulation));
        vibrationOvulation.setVibrate(AppSettings.isOvulationReminderOn(this));
        items.add(vibrationOvulation);

        ReminderSettings vibrationOvulationDay = new ReminderSettings();
        vibrationOvulationDay.setVersion(1);
        vibrationOvulationDay.setDuration(R.string.ovulation_day);
        vibrationOvulationDay.setUrl(getString(R.string.ovulation_day));
        vibrationOvulationDay.setVibrate(!AppSettings.isOvulationDayReminderOff(this));
        items.add(vibrationOvulationDay);

        ReminderSettings alarmSpacer = new ReminderSettings();
        alarmSpacer.setVersion(15);
        alarmSpacer.setSound(false);
        items.add(alarmSpacer);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        listView = (ListView) findViewById(R.id.list);
    }

    public void initAdapter() {
        dateFormatSamples = buildDateFormatSamples();
        weekStartOptions = getResources().getStringArray(R.array.week_starts);
        items = new ArrayList<ReminderSettings>();
        adapter = new ItemListAdapter2(this, items);
        listView.setAdapter(adapter);
    }

    public void setupTitleAndClicks() {
        setTitle(getString(R.string.Settings));

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_list);

        applyToolbarAndBackground();
        initAdapter();
        setupTitleAndClicks();

        LargeTabNativeAdModule.attach(this);
        ActivityInitializer.attach(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowID) {
        ReminderSettings settings = items.get(position);
        int duration = settings.getDuration();
        if (duration == R.string.language) {
            int valueTemp = AppSettings.getPreferences(this).getInt(StringDecoder.decode("", ""), 0);
            int index = valueTemp;
            if (valueTemp == 38) {
                index = 15;
            } else if (index >= 15) {
                index++;
            }
            ListPopup.showListPopup(this, view.findViewById(R.id.item_control), SettingsStore.isCachedAlertOn(this) ? AppState.getInstance().encodedLabels : AppState.getInstance().encodedKeys, index, new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int index) {
                    if (index == 15) {
                        index = 38;
                    } else if (index >= 15) {
                        index--;
                    }
                    LocaleStrings.loadLocale(SettingActivity.this, index);
                    AdManager.getInstance().onLanguageChanged(SettingActivity.this);
                    AdCarouselItem.reset(SettingActivity.this);
                    try {
                        if (!AppSettings.matchesLocale(locale)) {
                            NotificationManager manager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
                            manager.cancel(13);
                            manager.cancel(14);
                            manager.cancel(15);
                            manager.cancel(16);
                            manager.cancel(17);
                            manager.cancel(18);
                            manager.cancel(19);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK);
                    AppSettings.setSettingsChanged(SettingActivity.this, true);
                    WidgetUpdater.getInstance().refreshAll(SettingActivity.this);
                    Intent tabIntent = new Intent(SettingActivity.this, TabActivity.class);
                    tabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LaunchState.enabled = false;
                    startActivity(tabIntent);
                }
            });
        } else if (duration == R.string.unit) {
            if (launching) {
                return;
            }
            markLaunching();
            startActivity(new Intent(this, SettingUnitActivity.class));
        } else if (duration == R.string.vibration_period_start) {
            AppSettings.setPeriodStartReminderOn(this, !AppSettings.isPeriodStartReminderOn(this));
            AppSettings.setSettingsChanged(this, true);
            buildItems();
        } else if (duration == R.string.period_sound) {
            AppSettings.setPeriodSoundMode(this, AppSettings.isPeriodSoundOn(this) ? 2 : 1);
            AppSettings.setSettingsChanged(this, true);
            buildItems();
        } else if (duration == R.string.follicular_days_start) {
            if (AppSettings.isFollicularReminderOn(this)) {
                AppSettings.setFollicularReminderOn(this, false);
                AppSettings.setReminderFlags(this, AppSettings.getReminderFlags(this) & -7);
            } else {
                try {
                    // Exact alarms need the user's permission from Android 12 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!((AlarmManager) getSystemService(StringDecoder.decode("", ""))).canScheduleExactAlarms()) {
                            Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                AppSettings.setFollicularReminderOn(this, true);
            }
            CyclePredictor.getInstance().recalculate(this, true);
            AppSettings.setSettingsChanged(this, true);
            buildItems();
        } else if (duration == R.string.n_day_before_ovulation) {
            if (AppSettings.isOvulationReminderOn(this)) {
                AppSettings.setOvulationReminderOn(this, false);
                AppSettings.setReminderFlags(this, AppSettings.getReminderFlags(this) & -72);
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!((AlarmManager) getSystemService(StringDecoder.decode("", ""))).canScheduleExactAlarms()) {
                            Intent intent2 = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + getPackageName()));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                            return;
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                AppSettings.setOvulationReminderOn(this, true);
            }
            CyclePredictor.getInstance().recalculate(this, true);
            AppSettings.setSettingsChanged(this, true);
            buildItems();
        } else if (duration == R.string.ovulation_day) {
            AppSettings.setOvulationDayReminderOff(this, !AppSettings.isOvulationDayReminderOff(this));
            AppSettings.setSettingsChanged(this, true);
            buildItems();
        } else if (duration == R.string.fertile_window_start) {
            AppSettings.setFertileWindowReminderOn(this, !AppSettings.isFertileWindowReminderOn(this));
            AppSettings.setSettingsChanged(this, true);
            buildItems();
        } else if (duration == R.string.settings_week_start) {
            ListPopup.showListPopup(this, view.findViewById(R.id.item_value), weekStartOptions, getWeekStartIndex(), new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int index) {
                    switch (index) {
                        case 0:
                            AppSettings.setWeekStart(SettingActivity.this, 0);
                            break;
                        case 1:
                            AppSettings.setWeekStart(SettingActivity.this, 1);
                            break;
                        case 2:
                            AppSettings.setWeekStart(SettingActivity.this, 6);
                            break;
                    }
                    AppSettings.setSettingsChanged(SettingActivity.this, true);
                    reloadItems(SettingActivity.this);
                }
            });
        } else if (duration == R.string.date_format) {
            ListPopup.showListPopup(this, view.findViewById(R.id.item_value), dateFormatSamples, getDateFormatIndex(), new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int index) {
                    if (index == 0) {
                        AppSettings.setDateFormat(SettingActivity.this, 9);
                    } else {
                        AppSettings.setDateFormat(SettingActivity.this, index - 1);
                    }
                    AppSettings.setSettingsChanged(SettingActivity.this, true);
                    reloadItems(SettingActivity.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        buildItems();
    }
}
