package com.seltavio.dalnolor.data;

import android.content.Context;

import app.common.AppSettings;
import app.common.SettingsStore;

/**
 * Report screen state kept in the app's settings: the chart the weekly report scrolls to once
 * (-1 for none); the chart range in months (1, 3 or 6) is the recent lists' month filter and the
 * entry state is the home tab's week-card state, both kept by SettingsStore.
 * The old main screen's state (MainActivity) is read from where the built code keeps each value:
 * the billing code's purchase, the home tab's week-card and remove-ad bar state, the auto-restore
 * attempts, the sign-in and sign-out state; the backup and rating prompts keep keys of their own.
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

    /** The home week card's state (as TodayFragment keeps it): 0 and 4 hide it, 1 shows it with its animation, 2 shown. */
    public static int getTrackingMode(Context context) {
        return SettingsStore.getLocaleLevel(context);
    }

    public static void setTrackingMode(Context context, int mode) {
        SettingsStore.setLocaleLevel(context, mode);
    }

    /** Ads are paid off: the purchase the billing code saves (BillingManager). */
    public static boolean isAdFree(Context context) {
        return AppSettings.isAdFree(context);
    }

    /** The premium subscription is bought: the flag the billing code saves with it (SettingsStore.saveStoredFlagQ). */
    public static boolean isPremium(Context context) {
        return SettingsStore.getPrefs(context).getBoolean("storedFlag", false);
    }

    /** The auto-restore attempts ({date, times} as JSON, "" for none), as DataRestoreManager keeps them. */
    public static String getPendingBackup(Context context) {
        return SettingsStore.getSavedEmail(context);
    }

    public static void setAutoBackupInfo(Context context, String info) {
        SettingsStore.saveSecondaryText(context, info);
    }

    /** The backup prompt: 0 before it was due, -1 once due, 1 once shown (it then repeats weekly). */
    public static int getBackupState(Context context) {
        return AppSettings.getPrefs(context).getInt("backup_prompt", 0);
    }

    public static void setBackupPrompt(Context context, int state) {
        AppSettings.getPrefs(context).edit().putInt("backup_prompt", state).apply();
    }

    /**
     * The number of periods kept at the last sign-in, sign-out or restore (SettingsStore.saveDebugCount);
     * more periods than these make the backup prompt due.
     */
    public static int getRecordLimit(Context context) {
        return SettingsStore.getPrefs(context).getInt("periodCount", 0);
    }

    public static void setRecordCount(Context context, int count) {
        SettingsStore.saveDebugCount(context, count);
    }

    /** A new user's start (the restore or the welcome) is under way: the flag NewUserSetup sets. */
    public static void setNewUserFlow(Context context, boolean on) {
        SettingsStore.saveTimeoutFlag(context, on);
    }

    /**
     * The account has to sign in again: the messages wait and the sign-in dialog shows. A sign-in
     * clears it (SettingsStore.saveLoggingEnabled).
     */
    public static boolean isMessagingDisabled(Context context) {
        return SettingsStore.getPrefs(context).getBoolean("loggingEnabled", false);
    }

    public static void setReloginPending(Context context, boolean pending) {
        SettingsStore.saveLoggingEnabled(context, pending);
    }

    /** The signed-in account kept for the backups; a sign-out clears it (as MoreActivity's does). */
    public static void setSessionToken(Context context, String token) {
        SettingsStore.saveCityText(context, token);
    }

    /** Whether the remove-ad bar shows: false once it has scrolled out of sight (as TodayFragment keeps it). */
    public static void setAppWallHidden(Context context, boolean shown) {
        SettingsStore.setRemoveAdShown(context, shown);
    }

    /** The rating dialog is due once more; showing it clears this. */
    public static boolean hasRated(Context context) {
        return AppSettings.getPrefs(context).getBoolean("rate_pending", false);
    }

    public static void setRateShown(Context context, boolean pending) {
        AppSettings.getPrefs(context).edit().putBoolean("rate_pending", pending).apply();
    }

    /**
     * The update dialog is due: until it is put off, and again once its put-off count is full
     * (SplashActivity counts the starts after "later" up to 6), as UpdateChecker reads it.
     */
    public static boolean shouldShowPromo(Context context) {
        int count = SettingsStore.getSavedLevel(context);
        return count == 0 || count == 6;
    }
}
