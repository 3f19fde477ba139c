package com.seltavio.dalnolor.data;

import android.content.Context;

import app.common.AppSettings;
import app.common.SettingsStore;

/**
 * Report screen state kept in the app's settings: the chart the weekly report scrolls to once
 * (-1 for none); the chart range in months (1, 3 or 6) is the recent lists' month filter and the
 * entry state is the home tab's week-card state, both kept by SettingsStore.
 */
public class AppStatus {

    public static int getChartType(Context context) {
        return AppSettings.getPrefs(context).getInt("chart_type", -1);
    }

    public static void setChartType(Context context, int type) {
        AppSettings.getPrefs(context).edit().putInt("chart_type", type).apply();
    }

    public static int getChartRange(Context context) {
        return SettingsStore.getSavedTimeout(context);
    }

    public static int getEntryState(Context context) {
        return SettingsStore.getLocaleLevel(context);
    }

    public static void setEntryState(Context context, int state) {
        SettingsStore.setLocaleLevel(context, state);
    }
}
