package com.seltavio.dalnolor.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.text.StringDecoder;

import app.base2.BaseActivity2;

import app.chart.ItemListAdapter2;

import app.common.AppSettings;

import app.dialog.ListPopup;

import app.model.ReminderSettings;

import init.ActivityInitializer;


import java.util.ArrayList;

import dalnolor.pregnancy.ovulationtracker.R;

public class SettingUnitActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    private ListView listView;

    private ArrayList<ReminderSettings> items;
    private ItemListAdapter2 adapter;

    static void reloadItems(SettingUnitActivity activity) {
        activity.buildItems();
    }

    private void buildItems() {
        items.clear();

        ReminderSettings calendarSystemItem = new ReminderSettings();
        calendarSystemItem.setVersion(12);
        calendarSystemItem.setDuration(R.string.calendar_system);
        calendarSystemItem.setUrl(getString(R.string.calendar_system));
        int calendarSystemMode = AppSettings.getCalendarSystem(this);
        String calendarSystemName = calendarSystemMode == -1 ? StringDecoder.decode("", "") : getResources().getStringArray(R.array.calendar_system)[calendarSystemMode];
        calendarSystemItem.setTitle(calendarSystemName);
        items.add(calendarSystemItem);

        ReminderSettings unitSpacer = new ReminderSettings();
        unitSpacer.setVersion(10);
        unitSpacer.setSound(false);
        items.add(unitSpacer);

        ReminderSettings volumeItem = new ReminderSettings();
        volumeItem.setVersion(12);
        volumeItem.setDuration(R.string.volume);
        volumeItem.setUrl(getString(R.string.volume));
        volumeItem.setTitle(getResources().getStringArray(R.array.time_unit)[AppSettings.getVolumeUnit(this)]);
        items.add(volumeItem);

        ReminderSettings tempItem = new ReminderSettings();
        tempItem.setVersion(12);
        tempItem.setDuration(R.string.temperature);
        tempItem.setUrl(getString(R.string.temperature));
        tempItem.setTitle(getResources().getStringArray(R.array.temperature)[AppSettings.getTemperatureUnit(this)]);
        items.add(tempItem);

        ReminderSettings weightItem = new ReminderSettings();
        weightItem.setVersion(12);
        weightItem.setDuration(R.string.weight);
        weightItem.setUrl(getString(R.string.weight));
        weightItem.setTitle(getResources().getStringArray(R.array.weight)[AppSettings.getWeightUnit(this)]);
        items.add(weightItem);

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
        items = new ArrayList<ReminderSettings>();
        adapter = new ItemListAdapter2(this, items);
        listView.setAdapter(adapter);
    }

    public void setupTitleAndClicks() {
        setTitle(getString(R.string.unit));

        listView.setOnItemClickListener(this);

        buildItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_list);

        applyToolbarAndBackground();
        initAdapter();
        setupTitleAndClicks();

        ActivityInitializer.attach(this);
        ActivityInitializer.attach(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ReminderSettings dayRoutineItem = items.get(position);

        int duration = dayRoutineItem.getDuration();
        if (duration == R.string.calendar_system) {
            final String[] calendarSystems = new String[]{getString(R.string.Gregorian_Calendar), getString(R.string.Lunar_Calendar)};
            final int calendarSystemSelection = AppSettings.getCalendarSystem(this);
            ListPopup.showListPopup(this, view.findViewById(R.id.item_value), calendarSystems, calendarSystemSelection, new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int which) {
                    AppSettings.setCalendarSystem(SettingUnitActivity.this, which);
                    AppSettings.setSettingsChanged(SettingUnitActivity.this, true);
                    reloadItems(SettingUnitActivity.this);
                }
            });
        } else if (duration == R.string.volume) {
            final String[] volumeUnits = new String[]{getString(R.string.IU_300dpi), getString(R.string.IN_72dpi)};
            int volumeSelection = AppSettings.getVolumeUnit(this);
            ListPopup.showListPopup(this, view.findViewById(R.id.item_value), volumeUnits, volumeSelection, new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int which) {
                    AppSettings.setVolumeUnit(SettingUnitActivity.this, which);
                    AppSettings.setSettingsChanged(SettingUnitActivity.this, true);
                    reloadItems(SettingUnitActivity.this);
                }
            });
        } else if (duration == R.string.temperature) {
            final String[] temperatureUnits = new String[]{getString(R.string.C_Degree), getString(R.string.F_Degree)};
            int temperatureSelection = AppSettings.getTemperatureUnit(this);
            ListPopup.showListPopup(this, view.findViewById(R.id.item_value), temperatureUnits, temperatureSelection, new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int which) {
                    AppSettings.setTemperatureUnit(SettingUnitActivity.this, which);
                    AppSettings.setSettingsChanged(SettingUnitActivity.this, true);
                    reloadItems(SettingUnitActivity.this);
                }
            });
        } else if (duration == R.string.weight) {
            final String[] weightUnits = new String[]{getString(R.string.Kilograms), getString(R.string.Pounds)};
            final int weightSelection = AppSettings.getWeightUnit(this);
            ListPopup.showListPopup(this, view.findViewById(R.id.item_value), weightUnits, weightSelection, new ListPopup.ItemClickListener() {
                @Override
                public void onClick(int which) {
                    int baseWeightKg = AppSettings.getBaseWeight(SettingUnitActivity.this);
                    int baseHeightCm = AppSettings.getBaseHeight(SettingUnitActivity.this);
                    // Stored base values are rescaled only when the unit actually changes
                    if (which == 0) {
                        if (weightSelection != 0) {
                            int weight = baseWeightKg - 32;
                            weight = ((weight / 8) * 250) + 1000;
                            int height = baseHeightCm - 6;
                            AppSettings.setWeightUnit(SettingUnitActivity.this, which);
                            AppSettings.setBaseWeight(SettingUnitActivity.this, weight);
                            AppSettings.setBaseHeight(SettingUnitActivity.this, (height * 50) + 100);
                        }
                    } else if (weightSelection != 1) {
                        int weight = baseWeightKg - 1000;
                        weight = ((weight / 250) * 8) + 32;
                        int height = baseHeightCm - 100;
                        height = (height / 50) + 6;
                        AppSettings.setWeightUnit(SettingUnitActivity.this, which);
                        AppSettings.setBaseWeight(SettingUnitActivity.this, weight);
                        AppSettings.setBaseHeight(SettingUnitActivity.this, height);
                    }

                    AppSettings.setSettingsChanged(SettingUnitActivity.this, true);
                    reloadItems(SettingUnitActivity.this);
                }
            });
        }
    }
}
