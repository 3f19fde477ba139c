package com.seltavio.dalnolor.model_compat.pc;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;

public class AlertSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean isRing;
    private String ringUrl;
    private String ringPath;
    private boolean isVibrate;

    public AlertSetting(String jsonstr) {
        isRing = true;
        ringUrl = "";
        ringPath = "";

        if (jsonstr == null || jsonstr.equals("")) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (uri != null) {
                setRing(true);
                setRingUrl(uri.toString());
            }
            setVibrate(true);
        } else {
            try {
                JSONObject object = new JSONObject(jsonstr);
                setRing(object.optBoolean(StringCodec.decode("", ""), true));
                setRingUrl(object.optString(StringCodec.decode("", ""), ""));
                setVibrate(object.optBoolean(StringCodec.decode("", ""), true));
                setRingPath(object.optString(StringCodec.decode("", ""), ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public AlertSetting(boolean isDefault) {
        isRing = true;
        ringUrl = "";
        ringPath = "";

        if (isDefault) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (uri != null) {
                setRing(true);
                setRingUrl(uri.toString());
            }
        }

        setVibrate(true);
    }

    public String getRingName(Context context) {
        String name = "";
        try {
            if (this.ringUrl != null && !this.ringUrl.equals("")) {
                Ringtone rt = RingtoneManager.getRingtone(context, Uri.parse(this.ringUrl));
                if (rt != null) {
                    name = rt.getTitle(context);
                } else {
                    File file = new File(ringPath);
                    if (file.exists()){
                        name = file.getName();

                    }else {
                        name = context.getString(2131887570);
                    }
                }
            } else {
                name = context.getString(2131887570);
            }
        } catch (Exception | Error e) {
            name = context.getString(2131887570);
        }
        return name;
    }

    public String getRingPath(){
        return "" + ringPath;
    }

    public String getRingUrl() {
        return "" + this.ringUrl;
    }

    public Uri getUri(Context context) {
        Uri uri = null;
        try {
            if (ringPath != null && !ringPath.equals("")){
                File file = new File(ringPath);
                if (file.exists()){
                    uri = Uri.fromFile(file);
                }else {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }else if (this.ringUrl != null && !this.ringUrl.equals("")) {
                uri = Uri.parse(this.ringUrl);
            }
        } catch (Exception | Error e) {
            try {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } catch (Exception | Error e1) {
            }
        }
        return uri;
    }

    public boolean isRing() {
        return this.isRing;
    }

    public boolean isVibrate() {
        return this.isVibrate;
    }

    public void setRing(boolean isRing) {
        this.isRing = isRing;
    }
    public void setRingPath(String path){
        ringPath = path;
    }
    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public void setVibrate(boolean isVibrate) {
        this.isVibrate = isVibrate;
    }

    public String toJsonStr() {
        String ret = "";
        try {
            JSONObject object = new JSONObject();
            object.put(StringCodec.decode("", ""), this.isRing());
            object.put(StringCodec.decode("", ""), this.getRingUrl());
            object.put(StringCodec.decode("", ""), this.isVibrate());
            object.put(StringCodec.decode("", ""), this.getRingPath());
            ret = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
