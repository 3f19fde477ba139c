package com.seltavio.dalnolor.data;

import android.content.Context;

import app.common.AppSettings;

/**
 * Report screen state kept in the app's settings: the chart the weekly report scrolls to once
 * (-1 for none), the chart range in months (1, 3 or 6) and the entry state the report marks.
 */
public class AppStatus {

    public static int getChartType(Context context) {
        return AppSettings.getPrefs(context).getInt("chart_type", -1);
    }

    public static void setChartType(Context context, int type) {
        AppSettings.getPrefs(context).edit().putInt("chart_type", type).apply();
    }

    public static int getChartRange(Context context) {
        return AppSettings.getPrefs(context).getInt("chart_range", 3);
    }

    public static int getEntryState(Context context) {
        return AppSettings.getPrefs(context).getInt("entry_state", 0);
    }

    public static void setEntryState(Context context, int state) {
        AppSettings.getPrefs(context).edit().putInt("entry_state", state).apply();
    }
}
