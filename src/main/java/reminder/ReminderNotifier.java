package reminder;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import holder.AppContextHolder;
import app.analytics.EventLogger;
import app.backup2.AppUtils;
import app.backup2.AutostartGuideDialog;
import app.backup2.BitmapHelper;
import app.backup2.LocaleStrings;
import app.backup2.PendingFlags;
import app.common.AppSettings;
import app.common.AppState;
import app.log.CrashReporter;
import app.period.PeriodEntry;
import app.text.StringDecoder;
import reminder.model.CycleReminder;
import reminder.model.DailyReminder;
import reminder.model.IntervalReminder;
import reminder.model.MonthlyReminder;
import reminder.model.PillRecord;
import reminder.model.WeeklyReminder;
import reminder.model.YearlyReminder;

import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.SplashActivity;
import dalnolor.pregnancy.ovulationtracker.TabActivity;

public class ReminderNotifier {

    private void applyLocale() {
        if (AppContextHolder.app == null) return;
        Application app = AppContextHolder.app;
        Locale locale = LocaleStrings.loadLocale(app, AppSettings.getLanguageIndex(app));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        app.getBaseContext().getResources().updateConfiguration(config, app.getBaseContext().getResources().getDisplayMetrics());
    }

    public synchronized boolean checkAndNotify(Context context, int reminderId, int dayValue) {
        boolean waterEnabled;
        boolean temperatureEnabled;
        boolean pillEnabled;
        LocaleStrings.loadLocale(context, AppSettings.getLanguageIndex(context));
        applyLocale();
        if (!ReminderStore.getInstance().isReminderActive(context, reminderId)) {
            String activeDays = AppSettings.getActiveDays(context);
            if (!activeDays.equals("")) {
                StringTokenizer stringTokenizer = new StringTokenizer(activeDays, StringDecoder.decode("", ""));
                temperatureEnabled = true;
                pillEnabled = true;
                waterEnabled = true;
                // a negative entry switches the matching reminder group off
                while (stringTokenizer.hasMoreElements()) {
                    try {
                        int value = Integer.parseInt(stringTokenizer.nextElement().toString());
                        int abs = Math.abs(value);
                        if (abs != 5) {
                            if (abs != 9) {
                                if (abs == 13) {
                                    temperatureEnabled = value > 0;
                                }
                            } else {
                                pillEnabled = value > 0;
                            }
                        } else {
                            waterEnabled = value > 0;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                waterEnabled = true;
                temperatureEnabled = true;
                pillEnabled = true;
            }
            switch (Math.abs(reminderId)) {
                case 1:
                    if ((AppSettings.getReminderFlags(context) & 1) == 1 || AppState.getInstance().hasSelfCheck) {
                        String reminderJson = AppSettings.getReminderJson1(context);
                        try {
                            int cachedDay = new JSONObject(CyclePredictor.getInstance().loadCachedState(context)).optInt(StringDecoder.decode("", ""), -1);
                            if (!reminderJson.equals("")) {
                                try {
                                    JSONObject json = new JSONObject(reminderJson);
                                    int day = json.optInt(StringDecoder.decode("", ""), 0);
                                    if (cachedDay == day) {
                                        String soundName = json.optString(StringDecoder.decode("", ""), "");
                                        String iconName = json.optString(StringDecoder.decode("", ""), "");
                                        postNotification(context, 1, json.optString(StringDecoder.decode("", ""), context.getString(LocaleStrings.choosePluralValue(context, day, R.string.reminder_cycle_beg_day1, R.string.reminder_cycle_beg_day2, R.string.reminder_cycle_beg_day5), Integer.valueOf(day))).replace(String.valueOf(day), String.valueOf(dayValue)), IntentHelper.buildUri(iconName, soundName));
                                        return true;
                                    }
                                    return false;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            }
                            if (cachedDay != 2) {
                                return false;
                            }
                        } catch (JSONException e) {
                            // unreadable cycle state: nothing is shown
                            break;
                        }
                        try {
                            postNotification(context, 1, context.getString(LocaleStrings.choosePluralValue(context, 2, R.string.reminder_cycle_beg_day1, R.string.reminder_cycle_beg_day2, R.string.reminder_cycle_beg_day5), Integer.valueOf(2)), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if ((AppSettings.getReminderFlags(context) & 2) == 2) {
                        try {
                            JSONObject json = new JSONObject(AppSettings.getReminderJson2(context));
                            int day = json.optInt(StringDecoder.decode("", ""), 0);
                            String soundName = json.optString(StringDecoder.decode("", ""), "");
                            String iconName = json.optString(StringDecoder.decode("", ""), "");
                            postNotification(context, 2, json.optString(StringDecoder.decode("", ""), context.getString(LocaleStrings.choosePluralValue(context, day, R.string.reminder_beg_day1, R.string.reminder_beg_day2, R.string.reminder_beg_day5), Integer.valueOf(day))).replace(String.valueOf(day), String.valueOf(dayValue)), IntentHelper.buildUri(iconName, soundName));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AppState.getInstance().hasSelfCheck) {
                        postNotification(context, 2, context.getString(LocaleStrings.choosePluralValue(context, 2, R.string.reminder_beg_day1, R.string.reminder_beg_day2, R.string.reminder_beg_day5), Integer.valueOf(2)), null);
                    }
                    break;
                case 4:
                    if ((AppSettings.getReminderFlags(context) & 4) == 4) {
                        try {
                            JSONObject json = new JSONObject(AppSettings.getReminderJson4(context));
                            int day = json.optInt(StringDecoder.decode("", ""), 0);
                            String soundName = json.optString(StringDecoder.decode("", ""), "");
                            String iconName = json.optString(StringDecoder.decode("", ""), "");
                            postNotification(context, 4, json.optString(StringDecoder.decode("", ""), context.getString(LocaleStrings.choosePluralValue(context, day, R.string.reminder_end_day1, R.string.reminder_end_day2, R.string.reminder_end_day5), Integer.valueOf(day))).replace(String.valueOf(day), String.valueOf(dayValue)), IntentHelper.buildUri(iconName, soundName));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AppState.getInstance().hasSelfCheck) {
                        postNotification(context, 4, context.getString(LocaleStrings.choosePluralValue(context, 2, R.string.reminder_end_day1, R.string.reminder_end_day2, R.string.reminder_end_day5), Integer.valueOf(2)), null);
                    }
                    break;
                case 64:
                    if ((AppSettings.getReminderFlags(context) & 64) == 64 || AppState.getInstance().hasSelfCheck) {
                        String reminderJson = AppSettings.getReminderJson64(context);
                        if (!reminderJson.equals("")) {
                            try {
                                JSONObject json = new JSONObject(reminderJson);
                                int dayOffset = json.optInt(StringDecoder.decode("", ""), 2);
                                String soundName = json.optString(StringDecoder.decode("", ""), "");
                                String iconName = json.optString(StringDecoder.decode("", ""), "");
                                String text = json.optString(StringDecoder.decode("", ""), context.getString(R.string.ovulation_test_day));
                                if (AppSettings.getPeriodEntries(context).size() <= 0 || AppSettings.DateMath.calcDayIndex(AppSettings.getPeriodEntries(context).get(0).getMenses_start(), AppSettings.getPeriodEntries(context).get(0).getPeriod_length() + dayOffset) != AppSettings.DateMath.getTodayIndex()) {
                                    return false;
                                }
                                postNotification(context, 64, text, IntentHelper.buildUri(iconName, soundName));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (AppSettings.getPeriodEntries(context).size() <= 0 || AppSettings.DateMath.calcDayIndex(AppSettings.getPeriodEntries(context).get(0).getMenses_start(), AppSettings.getPeriodEntries(context).get(0).getPeriod_length() + 2) != AppSettings.DateMath.getTodayIndex()) {
                            return false;
                        } else {
                            try {
                                postNotification(context, 64, context.getString(R.string.ovulation_test_day), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 11:
                    if ((waterEnabled && AppSettings.isReminderEnabled11(context)) || AppState.getInstance().hasSelfCheck) {
                        try {
                            String reminderJson = AppSettings.getReminderJson11(context);
                            Uri uri = null;
                            int endTime = 2100;
                            int startTime = 1000;
                            String text;
                            if (reminderJson.equals("")) {
                                text = context.getString(R.string.reminder_notifier_text);
                            } else {
                                JSONObject json = new JSONObject(reminderJson);
                                startTime = json.optInt(StringDecoder.decode("", ""), 1000);
                                endTime = json.optInt(StringDecoder.decode("", ""), 2100);
                                text = json.optString(StringDecoder.decode("", ""), "");
                                if (text.equals("")) {
                                    text = context.getString(R.string.reminder_notifier_text);
                                }
                                String soundName = json.optString(StringDecoder.decode("", ""), "");
                                uri = IntentHelper.buildUri(json.optString(StringDecoder.decode("", ""), ""), soundName);
                            }
                            Calendar instance = Calendar.getInstance();
                            instance.setTimeInMillis(System.currentTimeMillis());
                            // times are compared as hhmm
                            int now = (instance.get(11) * 100) + instance.get(12);
                            if ((now >= startTime && now <= endTime) || AppState.getInstance().hasSelfCheck) {
                                postNotification(context, 11, text, uri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlarmScheduler.getInstance().saveToday(context, true);
                            }
                        }, 1000L);
                    }
                    break;
                case 12: {
                    String reminderJson = AppSettings.getReminderJson12(context);
                    boolean switchedOn = false;
                    String text = "";
                    String soundName = "";
                    String iconName = "";
                    if (!reminderJson.equals("")) {
                        try {
                            JSONObject json = new JSONObject(reminderJson);
                            boolean on = json.optInt(StringDecoder.decode("", ""), 0) == 1;
                            text = json.optString(StringDecoder.decode("", ""), context.getString(R.string.temperature_test_day));
                            soundName = json.optString(StringDecoder.decode("", ""), "");
                            iconName = json.optString(StringDecoder.decode("", ""), "");
                            switchedOn = on;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            text = "";
                        }
                    }
                    if (text.equals("")) {
                        text = context.getString(R.string.temperature_test_day);
                    }
                    if ((temperatureEnabled && switchedOn) || AppState.getInstance().hasSelfCheck) {
                        postNotification(context, 12, text, IntentHelper.buildUri(iconName, soundName));
                    }
                    break;
                }
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    showJsonReminder(context, Math.abs(reminderId));
                    break;
                default:
                    try {
                        if (AppState.getInstance().hasSelfCheck) {
                            switch (Math.abs(reminderId)) {
                                case 3:
                                    postNotification(context, 3, context.getString(R.string.reminder_pill, context.getString(R.string.reminder_notifier_module_title)), null);
                                    break;
                                case 5:
                                    postNotification(context, 5, context.getString(R.string.medication_monthly_message, context.getString(R.string.reminder_title_2)), null);
                                    break;
                                case 6:
                                    postNotification(context, 6, context.getString(R.string.contraception_interval_message1, context.getString(R.string.reminder_title_4)), null);
                                    break;
                                case 7:
                                    postNotification(context, 7, context.getString(R.string.weekly_message, context.getString(R.string.reminder_title_3)), null);
                                    break;
                                case 8:
                                    postNotification(context, 8, context.getString(R.string.cycle_message, context.getString(R.string.reminder_title_5)), null);
                                    break;
                                case 9:
                                    postNotification(context, 9, context.getString(R.string.rem_message, context.getString(R.string.reminder_title_6)), null);
                                    break;
                            }
                        } else if (pillEnabled) {
                            PillRecord pillReminderRecord = AppSettings.ReminderRepository.loadById(context, Math.abs(reminderId));
                            if (pillReminderRecord != null && pillReminderRecord.getState() == 1) {
                                switch (pillReminderRecord.getType()) {
                                    case 3:
                                        DailyReminder dailyReminder = new DailyReminder(pillReminderRecord);
                                        if (dailyReminder.getMessage().equals("")) {
                                            postNotification(context, 3, context.getString(R.string.reminder_pill, context.getString(R.string.reminder_notifier_module_title)), IntentHelper.buildUri(dailyReminder.getIconName(), dailyReminder.getSoundName()));
                                        } else {
                                            postNotification(context, 3, dailyReminder.getMessage(), IntentHelper.buildUri(dailyReminder.getIconName(), dailyReminder.getSoundName()));
                                        }
                                        break;
                                    case 5:
                                        MonthlyReminder monthlyReminder = new MonthlyReminder(pillReminderRecord);
                                        if (monthlyReminder.getMessage().equals("")) {
                                            postNotification(context, 5, context.getString(R.string.medication_monthly_message, context.getString(R.string.reminder_title_2)), IntentHelper.buildUri(monthlyReminder.getIconName(), monthlyReminder.getSoundName()));
                                        } else {
                                            postNotification(context, 5, monthlyReminder.getMessage(), IntentHelper.buildUri(monthlyReminder.getIconName(), monthlyReminder.getSoundName()));
                                        }
                                        break;
                                    case 6:
                                        IntervalReminder intervalReminder = new IntervalReminder(pillReminderRecord);
                                        if (reminderId > 0) {
                                            if (intervalReminder.getMessage().equals("")) {
                                                postNotification(context, 6, context.getString(R.string.contraception_interval_message1, context.getString(R.string.reminder_title_4)), IntentHelper.buildUri(intervalReminder.getIconName(), intervalReminder.getSoundName()));
                                            } else {
                                                postNotification(context, 6, intervalReminder.getMessage(), IntentHelper.buildUri(intervalReminder.getIconName(), intervalReminder.getSoundName()));
                                            }
                                        } else if (intervalReminder.getAltMessage().equals("")) {
                                            postNotification(context, 6, context.getString(R.string.interval_mess, context.getString(R.string.reminder_title_4)), IntentHelper.buildUri(intervalReminder.getIconName(), intervalReminder.getSoundName()));
                                        } else {
                                            postNotification(context, 6, intervalReminder.getAltMessage(), IntentHelper.buildUri(intervalReminder.getIconName(), intervalReminder.getSoundName()));
                                        }
                                        break;
                                    case 7:
                                        WeeklyReminder weeklyReminder = new WeeklyReminder(pillReminderRecord);
                                        if (weeklyReminder.getMessage().equals("")) {
                                            postNotification(context, 7, context.getString(R.string.weekly_message, context.getString(R.string.reminder_title_3)), IntentHelper.buildUri(weeklyReminder.getIconName(), weeklyReminder.getSoundName()));
                                        } else {
                                            postNotification(context, 7, weeklyReminder.getMessage(), IntentHelper.buildUri(weeklyReminder.getIconName(), weeklyReminder.getSoundName()));
                                        }
                                        break;
                                    case 8:
                                        CycleReminder cycleReminder = new CycleReminder(pillReminderRecord);
                                        if (reminderId > 0) {
                                            if (cycleReminder.getMessage().equals("")) {
                                                postNotification(context, 8, context.getString(R.string.cycle_message, context.getString(R.string.reminder_title_5)), IntentHelper.buildUri(cycleReminder.getIconName(), cycleReminder.getSoundName()));
                                            } else {
                                                postNotification(context, 8, cycleReminder.getMessage(), IntentHelper.buildUri(cycleReminder.getIconName(), cycleReminder.getSoundName()));
                                            }
                                        } else if (cycleReminder.getAltMessage().equals("")) {
                                            postNotification(context, 8, context.getString(R.string.rem_message, context.getString(R.string.reminder_title_5)), IntentHelper.buildUri(cycleReminder.getIconName(), cycleReminder.getSoundName()));
                                        } else {
                                            postNotification(context, 8, cycleReminder.getAltMessage(), IntentHelper.buildUri(cycleReminder.getIconName(), cycleReminder.getSoundName()));
                                        }
                                        break;
                                    case 9:
                                        YearlyReminder yearlyReminder = new YearlyReminder(pillReminderRecord);
                                        if (yearlyReminder.getMessage().equals("")) {
                                            postNotification(context, 9, context.getString(R.string.rem_message, context.getString(R.string.reminder_title_6)), IntentHelper.buildUri(yearlyReminder.getIconName(), yearlyReminder.getSoundName()));
                                        } else {
                                            postNotification(context, 9, yearlyReminder.getMessage(), IntentHelper.buildUri(yearlyReminder.getIconName(), yearlyReminder.getSoundName()));
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    private void showJsonReminder(Context context, int id) {
        Locale locale = LocaleStrings.loadLocale(context, AppSettings.getLanguageIndex(context));
        if (!AppSettings.isLocaleSupported(locale)) {
            return;
        }
        boolean switchedOn = false;
        boolean isReminderEnabled;
        String reminderJson;
        switch (id) {
            case 13:
                reminderJson = AppSettings.getReminderJson13(context);
                isReminderEnabled = AppSettings.isReminderEnabled13(context);
                break;
            case 14:
                reminderJson = AppSettings.getReminderJson14(context);
                isReminderEnabled = AppSettings.isReminderEnabled14(context);
                break;
            case 15:
                reminderJson = AppSettings.getReminderJson15(context);
                isReminderEnabled = AppSettings.isReminderEnabled15(context);
                break;
            case 16:
                reminderJson = AppSettings.getReminderJson16(context);
                isReminderEnabled = AppSettings.isReminderEnabled16(context);
                break;
            case 17:
                reminderJson = AppSettings.getReminderJson17(context);
                isReminderEnabled = true;
                break;
            case 18:
                reminderJson = AppSettings.getReminderJson18(context);
                isReminderEnabled = true;
                break;
            case 19:
                reminderJson = AppSettings.getReminderJson19(context);
                isReminderEnabled = true;
                break;
            default:
                isReminderEnabled = false;
                reminderJson = "";
                break;
        }
        String text;
        String soundName;
        String iconName;
        if (!reminderJson.equals("")) {
            soundName = "";
            try {
                JSONObject json = new JSONObject(reminderJson);
                if (json.optInt(StringDecoder.decode("", ""), 0) == 1) {
                    switchedOn = true;
                }
                text = json.optString(StringDecoder.decode("", ""), "");
                soundName = json.optString(StringDecoder.decode("", ""), "");
                iconName = json.optString(StringDecoder.decode("", ""), "");
            } catch (JSONException e) {
                e.printStackTrace();
                text = "";
                iconName = "";
            }
        } else {
            text = "";
            soundName = "";
            iconName = "";
        }
        if (text.equals("")) {
            text = context.getString(R.string.sport_notification_set_text_2);
        }
        if ((switchedOn && isReminderEnabled) || AppState.getInstance().hasSelfCheck) {
            postNotification(context, id, text, IntentHelper.buildUri(iconName, soundName));
        }
    }

    private void postNotification(Context context, int id, String message, Uri uri) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            String formatTime = AppSettings.DateMath.formatTime(context, instance.get(11), instance.get(12));
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_reminder);
            remoteViews.setTextViewText(R.id.header_title_text, context.getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.header_text, message);
            remoteViews.setTextViewText(R.id.time_text, formatTime);
            String channelId = String.valueOf(id);
            String channelName;
            switch (id) {
                case 1:
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_2_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_2_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_thermometer);
                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_regular_period);
                    channelName = context.getString(R.string.reminder_notifier_channel_name_5, "", "");
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 2:
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_2_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_2_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_thermometer);
                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_regular_period);
                    channelName = context.getString(R.string.reminder_notifier_channel_name_2, "", "");
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 4:
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_2_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_2_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_thermometer);
                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_regular_period);
                    channelName = context.getString(R.string.reminder_notifier_channel_name_4, "", "");
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 64:
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_2_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_2_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_thermometer);
                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_regular_period);
                    channelName = context.getString(R.string.reminder_notifier_channel_name_6, "", "");
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 11:
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_1_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_1_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_regular);
                    int notificationStyle = AppSettings.getNotificationStyle(context);
                    if (notificationStyle != 0) {
                        if (notificationStyle != 1) {
                            remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_white_drink);
                        } else {
                            remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_pink_drink);
                        }
                    } else {
                        remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_dark_drink);
                    }
                    channelName = context.getString(R.string.water_break);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 12:
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_2_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_2_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_thermometer);
                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.reminder_thermomether_regular);
                    channelName = context.getString(R.string.reminder_notifier_channel_name);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 13:
                    channelName = fillRemoteViews(context, remoteViews, 13);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 14:
                    channelName = fillRemoteViews(context, remoteViews, 14);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 15:
                    channelName = fillRemoteViews(context, remoteViews, 15);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 16:
                    channelName = fillRemoteViews(context, remoteViews, 16);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 17:
                    channelName = fillRemoteViews(context, remoteViews, 17);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 18:
                    channelName = fillRemoteViews(context, remoteViews, 18);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                case 19:
                    channelName = fillRemoteViews(context, remoteViews, 19);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
                default:
                    // all pill reminders share one channel
                    channelId = String.valueOf(3);
                    remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_1_regular)));
                    remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_1_regular));
                    remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_regular);
                    if (id != 5) {
                        if (id != 6) {
                            if (id != 7) {
                                if (id != 8) {
                                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.ic_reminder_notifier_3);
                                } else {
                                    remoteViews.setImageViewResource(R.id.status_image, R.drawable.ic_reminder_notifier);
                                }
                            } else {
                                remoteViews.setImageViewResource(R.id.status_image, R.drawable.ic_reminder_notifier_2);
                            }
                        } else {
                            remoteViews.setImageViewResource(R.id.status_image, R.drawable.ic_reminder_notifier_4);
                        }
                    } else {
                        remoteViews.setImageViewResource(R.id.status_image, R.drawable.icon_material_pills);
                    }
                    channelName = context.getString(R.string.reminder_notifier_channel_name_3);
                    EventLogger.logEvent(context, StringDecoder.decode("", ""), AppUtils.getModeName(context) + StringDecoder.decode("", ""));
                    break;
            }
            IntentHelper.createChannel(context, channelId, channelName, uri);
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, channelId);
            notificationCompat.setAutoCancel(true);
            notificationCompat.setSmallIcon(R.drawable.ic_logo_icon_push_regular);
            notificationCompat.setContentTitle(context.getString(R.string.app_name));
            notificationCompat.setContentText(message);
            notificationCompat.setColor(16737945);
            if (androidx.core.os.BuildCompat.isAtLeastS()) {
                if (Build.VERSION.SDK_INT != 31 || !AutostartGuideDialog.hasHuaweiSettings(context)) {
                    notificationCompat.setCustomBigContentView(remoteViews);
                } else {
                    notificationCompat.setCustomContentView(remoteViews);
                }
            } else {
                notificationCompat.setCustomContentView(remoteViews);
            }
            notificationCompat.setContentIntent(createContentIntent(context, id));
            notificationCompat.setLights(-16711936, 1000, 1000);
            if (uri != null) {
                notificationCompat.setSound(uri);
            }
            try {
                ((NotificationManager) context.getSystemService(StringDecoder.decode("", ""))).notify(id, notificationCompat.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ReminderStore.getInstance().markTriggered(context, id);
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + id);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private String fillRemoteViews(Context context, RemoteViews remoteViews, int id) {
        String str;
        remoteViews.setImageViewBitmap(R.id.header_left_button_image, BitmapHelper.tintedDrawableBitmap(context, R.drawable.ic_logo_icon_push_regular, context.getResources().getColor(R.color.main_color_1_regular)));
        remoteViews.setTextColor(R.id.header_title_text, context.getResources().getColor(R.color.main_color_1_regular));
        remoteViews.setImageViewResource(R.id.add_button_image, R.drawable.reminder_add_button_regular);
        remoteViews.setImageViewResource(R.id.status_image, R.drawable.icon_material_reminder);
        if (id == 13) {
            str = context.getString(R.string.water_bottle);
        } else if (id == 14 || id == 17) {
            str = context.getString(R.string.window_clean);
        } else if (id == 15 || id == 18) {
            str = context.getString(R.string.tea_break);
        } else if (id != 16 && id != 19) {
            str = "";
        } else {
            str = context.getString(R.string.walk_break);
        }
        return str;
    }

    private PendingIntent createContentIntent(Context context, int id) {
        Intent intent = new Intent();
        if (AppState.getInstance().isCompleted) {
            if (!AppState.getInstance().isTimerRunning) {
                intent = new Intent(context, TabActivity.class);
            }
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        intent.putExtra(StringDecoder.decode("", ""), true);
        intent.putExtra(StringDecoder.decode("", ""), id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, id, intent, PendingFlags.pendingIntentFlags());
    }

}
