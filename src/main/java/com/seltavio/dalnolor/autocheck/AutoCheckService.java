package com.seltavio.dalnolor.autocheck;

import app.backup2.DeviceInfo;
import app.common.AppSettings;
import app.log.CrashReporter;
import app.text.StringDecoder;
import app.autocheck.AnalyticsTracker;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCheckService extends JobIntentService {
    //设置项在结果中缺失或结果为空时，标记并上报日志
    private void checkAutoCheck() {
        try {
            String last = AnalyticsTracker.getInstance().getPreSettingData(this);
            String lastResult = AnalyticsTracker.getInstance().getPreResultDataYesterday(this) ;
            if(last.equals("")) {
                return;
            }
            boolean pass = false;
            if(!lastResult.equals("")) {
                if(!last.startsWith(StringDecoder.decode("", ""))) {
                    return;
                } else {
                    if (!lastResult.startsWith(StringDecoder.decode("", ""))) {
                        return;
                    }
                }
                pass = true;
                try {
                    JSONArray arrayJson = new JSONArray(last);
                    JSONArray arrayResult = new JSONArray(lastResult);
                    for(int i = 0; i < arrayJson.length(); i++) {
                        JSONObject objectJson = arrayJson.getJSONObject(i);
                        boolean flag = false;
                        for (int j = 0; j < arrayResult.length(); j++) {
                            if (arrayResult.getInt(j) == objectJson.getInt(StringDecoder.decode("", ""))) {
                                flag = true;
                                break;
                            }
                        }
                        if(!flag) {
                            pass = false;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            AnalyticsTracker.getInstance().setPreSettingDataYesterday(this, "");
            AnalyticsTracker.getInstance().setPreResultDataYesterday(this, "");
            if (!pass) {
                AnalyticsTracker.getInstance().setPlaying(this, true);
                CrashReporter.getInstance().uploadLog(this, DeviceInfo.getInstance(this).getEnvironmentFlags(this), true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private void cleanupAutoCheckData() {
        try {
            String oldWidgetIds=AnalyticsTracker.getInstance().getWidgetIds(this);
            String newWidgetIds=AnalyticsTracker.getInstance().getResultWidgetId(this);
            if(oldWidgetIds.equals("")) {
                return;
            }
            if(!newWidgetIds.equals("")) {
                if(!oldWidgetIds.startsWith(StringDecoder.decode("", ""))) {
                    return;
                } else {
                    if(!newWidgetIds.startsWith(StringDecoder.decode("", ""))) {
                        return;
                    }
                }
            try {
                JSONArray widgetjson = new JSONArray(oldWidgetIds);
                JSONArray resultArray = new JSONArray(newWidgetIds);
                for(int i=0;i<widgetjson.length();i++) {
                    JSONObject json = widgetjson.getJSONObject(i);
                    boolean keep = false;
                    for(int j=0;j<resultArray.length();j++) {
                        if(resultArray.getJSONObject(j).getInt(StringDecoder.decode("", ""))
                                == json.getInt(StringDecoder.decode("", ""))) {
                            keep = true;
                            json.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            break;
                        }
                    }
                    if(!keep) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AnalyticsTracker.getInstance().setWidgetIds(this, "");
        AnalyticsTracker.getInstance().setResultWidgetId(this, "");

     }
    catch(Exception e) {
        e.printStackTrace();
    } catch(Error e) {
        e.printStackTrace();
    }
    }
    @Override
    protected void onHandleWork(Intent intent) {
        Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        runDailyAutoCheck();
    }

    public void runDailyAutoCheck() {
        long lastTime = AnalyticsTracker.getInstance().getLastCheckTime(this);
        String dayString = AppSettings.DateMath.formatDate(lastTime);
        String todayString = AppSettings.DateMath.formatDate(System.currentTimeMillis());
        if(!dayString.equals(todayString)) {
            AnalyticsTracker.getInstance().saveLastCheckTime(this);
            //清理保存的数据
            cleanupAutoCheckData();
            checkAutoCheck();
        }
    }

}
