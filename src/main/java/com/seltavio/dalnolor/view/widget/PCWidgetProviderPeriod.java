package com.seltavio.dalnolor.view.widget;

import app.log.CrashReporter;

import app.analytics.EventLogger;

import app.text.StringDecoder;

import app.widget.WidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.autocheck.AnalyticsTracker;

public class PCWidgetProviderPeriod extends AppWidgetProvider {
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        CrashReporter.getInstance().saveLog(context, StringDecoder.decode("",""));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        CrashReporter.getInstance().saveLog(context, StringDecoder.decode("",""));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        try {
            super.onUpdate(context, appWidgetManager, appWidgetIds);
            String widgetData = AnalyticsTracker.getInstance().getWidgetData(context);
            WidgetUpdater.getInstance().refreshAll(context);

            JSONArray jArray;
            if (widgetData.startsWith(StringDecoder.decode("",""))) {
                jArray = new JSONArray(widgetData);
            } else {
                jArray = new JSONArray();
            }

            for (int appWidgetId : appWidgetIds) {
                boolean hasId = false;
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject obj = (JSONObject) jArray.get(j);
                    int id = obj.getInt(StringDecoder.decode("",""));
                    if (id == appWidgetId) {
                        hasId = true;
                        break;
                    }
                }
                if (!hasId) {
                    JSONObject newObj = new JSONObject();
                    newObj.put(StringDecoder.decode("",""), appWidgetId);
                    newObj.put(StringDecoder.decode("",""), StringDecoder.decode("",""));
                    jArray.put(newObj);
                }
            }
            AnalyticsTracker.getInstance().setWidgetData(context, jArray.toString());
            EventLogger.logEvent(context, StringDecoder.decode("",""), StringDecoder.decode("",""));

            CrashReporter.getInstance().saveLog(context, StringDecoder.decode("","") + jArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
