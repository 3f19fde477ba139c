package app.widget;

import app.log.CrashReporter;

import app.period.PeriodEntry;

import reminder.CyclePredictor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.view.widget.PCWidgetProviderAll;
import com.seltavio.dalnolor.view.widget.PCWidgetProviderCycleday;
import com.seltavio.dalnolor.view.widget.PCWidgetProviderOvulation;
import com.seltavio.dalnolor.view.widget.PCWidgetProviderPeriod;

import app.backup2.LocaleStrings;
import app.backup2.PendingFlags;
import app.backup2.PeriodDataManager;

import app.autocheck.AnalyticsTracker;

import app.common.AppSettings;

import app.text.StringDecoder;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.SplashActivity;

public class WidgetUpdater {

    private static WidgetUpdater instance;

    private WidgetUpdater() {
    }

    public synchronized static WidgetUpdater getInstance() {
        if (instance == null) {
            instance = new WidgetUpdater();
        }
        return instance;
    }

    private synchronized void updateWidgets(Context context) {
        try {
            String exampleJson = CyclePredictor.getInstance().loadCachedState(context);
            JSONObject jsonObject = new JSONObject(exampleJson);
            int periodDays = jsonObject.optInt(StringDecoder.decode("", ""), -1);
            if (periodDays < 0) {
                try {
                    AppSettings.ensureLoaded(context);
                    long timestamp = System.currentTimeMillis();
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(timestamp);
                    long dayTime = AppSettings.dateMath.toDayMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    Period nextPeriod = AppSettings.dateMath.getNextPeriod(context, dayTime);
                    if (nextPeriod != null) {
                        Period currentPeriod = AppSettings.dateMath.getCurrentPeriod(context, dayTime);
                        long start = nextPeriod.getMenses_start();
                        periodDays = AppSettings.dateMath.daysBetween(dayTime, start);
                        if (currentPeriod != null && periodDays == currentPeriod.getPeriod_length()) {
                            periodDays = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int ovulationDays = jsonObject.optInt(StringDecoder.decode("", ""), -1);
            LocaleStrings.loadLocale(context, AppSettings.getLanguageSetting(context));
            updateAllWidget(context, periodDays, ovulationDays);
            updatePeriodWidget(context, periodDays);
            updateOvulationWidget(context, ovulationDays);
            updateCycleDayWidget(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateCycleDayWidget(Context context) {
        try {
            boolean isPregnancy = false;
            int day = -1;
            boolean isNear = false;
            if (AppSettings.getPeriodList(context) != null && AppSettings.getPeriodList(context).size() > 0) {
                long timestamp = System.currentTimeMillis();
                int size = AppSettings.getPeriodList(context).size();
                // the first entry that started on or before today decides the day shown
                for (int i = 0; i < size; i++) {
                    PeriodEntry entry = AppSettings.getPeriodList(context).get(i);
                    day = AppSettings.dateMath.daysBetween(entry.getMenses_start(), timestamp);
                    if (day >= 0) {
                        isPregnancy = entry.isPregnancy();
                        if (isPregnancy) {
                            day -= entry.getPregnancyDate();
                            if (timestamp > AppSettings.dateMath.addDays(entry.getMenses_start(), entry.getPeriod_length())) {
                                day = -1;
                            }
                        }
                        isNear = day <= Math.abs(entry.getMensesLength(true));
                        break;
                    } else {
                        day = -1;
                    }
                }
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                manager = AppWidgetManager.getInstance(context);
            }
            int layoutId;
            ComponentName thisWidget = new ComponentName(context, PCWidgetProviderCycleday.class);
            int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);
            for (int widgetId : allWidgetIds) {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingFlags.pendingIntentFlags());
                RemoteViews remoteViews;
                if (isPregnancy) {
                    if (day > 98) {
                        layoutId = R.layout.widget_cycle_day_large;
                        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                    } else {
                        layoutId = R.layout.widget_cycle_day;
                        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                    }
                } else if (isNear) {
                    if (day > 98) {
                        layoutId = R.layout.widget_cycle_day_large_orange;
                        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                    } else {
                        layoutId = R.layout.widget_cycle_day_orange;
                        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                    }
                } else if (day > 98) {
                    layoutId = R.layout.widget_cycle_day_large_blue;
                    remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                } else {
                    layoutId = R.layout.widget_cycle_day_blue;
                    remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                }
                remoteViews.setOnClickPendingIntent(R.id.cycle_layout, pendingIntent);

                if (day < 0 || day > 349) {
                    remoteViews.setTextViewText(R.id.day, "");
                } else {
                    remoteViews.setTextViewText(R.id.day, day + 1 + "");
                }
                manager.updateAppWidget(widgetId, remoteViews);
            }

            String everData = AnalyticsTracker.getInstance().getWidgetIds(context);
            JSONArray jsonArray;
            if (everData.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(everData);
            } else {
                jsonArray = new JSONArray();
            }
            for (int widgetId : allWidgetIds) {
                boolean contains = false;
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                    if (jsonObject.getInt(StringDecoder.decode("", "")) == widgetId) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode("", ""), widgetId);
                    jsonArray.put(jsonObject);
                }
            }
            AnalyticsTracker.getInstance().setWidgetIds(context, jsonArray.toString());
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOvulationWidget(Context context, int ovulationDays) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                manager = AppWidgetManager.getInstance(context);
            }
            ComponentName thisWidget = new ComponentName(context, PCWidgetProviderOvulation.class);
            int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);
            for (int widgetId : allWidgetIds) {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingFlags.pendingIntentFlags());
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_ovulation);
                remoteViews.setOnClickPendingIntent(R.id.ovulation_day_layout, pendingIntent);
                if (AppSettings.isDisplayDisabled(context) || !AppSettings.isOvulationVisible(context)) {
                    remoteViews.setTextViewText(R.id.ovulation_day, StringDecoder.decode("", ""));
                } else {
                    remoteViews.setTextViewText(R.id.ovulation_day, "" + (ovulationDays < 0 ? "" : ovulationDays));
                }
                manager.updateAppWidget(widgetId, remoteViews);
            }

            String everData = AnalyticsTracker.getInstance().getWidgetIds(context);
            JSONArray jsonArray;
            if (everData.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(everData);
            } else {
                jsonArray = new JSONArray();
            }
            for (int widgetId : allWidgetIds) {
                boolean contains = false;
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                    if (jsonObject.getInt(StringDecoder.decode("", "")) == widgetId) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode("", ""), widgetId);
                    jsonArray.put(jsonObject);
                }
            }
            AnalyticsTracker.getInstance().setWidgetIds(context, jsonArray.toString());
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
        }
    }

    private void updatePeriodWidget(Context context, int periodDays) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                manager = AppWidgetManager.getInstance(context);
            }
            ComponentName thisWidget = new ComponentName(context, PCWidgetProviderPeriod.class);
            int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);
            for (int widgetId : allWidgetIds) {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingFlags.pendingIntentFlags());
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_period);
                remoteViews.setOnClickPendingIntent(R.id.period_day_layout, pendingIntent);
                if (AppSettings.isDisplayDisabled(context) || !AppSettings.isPeriodVisible(context)) {
                    remoteViews.setTextViewText(R.id.period_day, StringDecoder.decode("", ""));
                } else {
                    remoteViews.setTextViewText(R.id.period_day, "" + (periodDays < 0 ? "" : periodDays));
                }
                manager.updateAppWidget(widgetId, remoteViews);
            }

            String everData = AnalyticsTracker.getInstance().getWidgetIds(context);
            JSONArray jsonArray;
            if (everData.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(everData);
            } else {
                jsonArray = new JSONArray();
            }
            for (int widgetId : allWidgetIds) {
                boolean contains = false;
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                    if (jsonObject.getInt(StringDecoder.decode("", "")) == widgetId) {
                        contains = true;
                        break;
                    }
                }

                if (!contains) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode("", ""), widgetId);
                    jsonArray.put(jsonObject);
                }
            }
            AnalyticsTracker.getInstance().setWidgetIds(context, jsonArray.toString());
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
        }
    }

    private void updateAllWidget(Context context, int menseDays, int ovulationDays) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                manager = AppWidgetManager.getInstance(context);
            }
            ComponentName thisWidget = new ComponentName(context, PCWidgetProviderAll.class);
            int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);
            for (int widgetId : allWidgetIds) {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingFlags.pendingIntentFlags());
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                try {
                    String language = Locale.getDefault().getLanguage().toLowerCase();
                    if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
                        remoteViews.setTextViewTextSize(R.id.ovulation_txt, TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        remoteViews.setTextViewTextSize(R.id.ovulation_txt, TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
                        remoteViews.setTextViewTextSize(R.id.period_txt, TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        remoteViews.setTextViewTextSize(R.id.period_txt, TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
                        remoteViews.setTextViewTextSize(R.id.ovulation_title, TypedValue.COMPLEX_UNIT_SP, 10);
                        remoteViews.setTextViewTextSize(R.id.period_title, TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        remoteViews.setTextViewTextSize(R.id.ovulation_title, TypedValue.COMPLEX_UNIT_SP, 12);
                        remoteViews.setTextViewTextSize(R.id.period_title, TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    remoteViews.setTextViewText(R.id.ovulation_txt, context.getResources().getString(R.string.ovulation_days));
                    remoteViews.setTextViewText(R.id.period_txt, context.getResources().getString(R.string.period_days));
                    remoteViews.setTextViewText(R.id.ovulation_title, context.getResources().getString(R.string.widget_title_user));
                    remoteViews.setTextViewText(R.id.period_title, context.getResources().getString(R.string.widget_title_user));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
                remoteViews.setTextViewText(R.id.ovulation_title, context.getString(R.string.widget_updater_text));
                remoteViews.setTextViewText(R.id.period_title, context.getString(R.string.widget_updater_text));
                remoteViews.setOnClickPendingIntent(R.id.period_left, pendingIntent);
                if (AppSettings.isDisplayDisabled(context)) {
                    remoteViews.setTextViewText(R.id.widget_updater_view_2, StringDecoder.decode("", ""));
                    remoteViews.setTextViewText(R.id.widget_updater_view, StringDecoder.decode("", ""));
                } else {
                    if (AppSettings.isPeriodVisible(context)) {
                        if (menseDays < 0) {
                            remoteViews.setTextViewText(R.id.widget_updater_view_2, "");
                        } else {
                            remoteViews.setTextViewText(R.id.widget_updater_view_2, String.valueOf(menseDays));
                            remoteViews.setTextViewText(R.id.period_title, LocaleStrings.getMinuteWord(menseDays, context));
                        }
                    } else {
                        remoteViews.setTextViewText(R.id.widget_updater_view_2, StringDecoder.decode("", ""));
                    }
                    if (AppSettings.isOvulationVisible(context)) {
                        if (ovulationDays < 0) {
                            remoteViews.setTextViewText(R.id.widget_updater_view, "");
                        } else {
                            remoteViews.setTextViewText(R.id.widget_updater_view, String.valueOf(ovulationDays));
                            remoteViews.setTextViewText(R.id.ovulation_title, LocaleStrings.getMinuteWord(ovulationDays, context));
                        }
                    } else {
                        remoteViews.setTextViewText(R.id.widget_updater_view, StringDecoder.decode("", ""));
                    }
                }
                manager.updateAppWidget(widgetId, remoteViews);
            }
            String everData = AnalyticsTracker.getInstance().getWidgetIds(context);
            JSONArray jsonArray;
            if (everData.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(everData);
            } else {
                jsonArray = new JSONArray();
            }
            for (int widgetId : allWidgetIds) {
                boolean contains = false;
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                    if (jsonObject.getInt(StringDecoder.decode("", "")) == widgetId) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode("", ""), widgetId);
                    jsonArray.put(jsonObject);
                }
            }
            AnalyticsTracker.getInstance().setWidgetIds(context, jsonArray.toString());
            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void refreshAll(Context context) {
        CrashReporter.getInstance().saveLog(context, StringDecoder.decode("", ""));
        PeriodDataManager.getInstance().refreshPeriods(context);
        CyclePredictor.getInstance().loadCachedState(context);
        updateWidgets(context);
    }
}
