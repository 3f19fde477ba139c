package com.seltavio.dalnolor.pill;

import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;
import com.seltavio.dalnolor.pill.pc.PCPill;

public class PillPatch extends PCPill {
  private static final long serialVersionUID = 5622584008602185157L;

  private int breakDays;
  private int hour;
  private int minute;
  private String descirbe = "";

  public PillPatch(PCPill pill){
    super(pill);
    loadFromJson();
  }

  private void setDefaults(){
    setBreakDays(7);

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    setHour(calendar.get(Calendar.HOUR_OF_DAY));
    setMinute(calendar.get(Calendar.MINUTE));

    setDescirbe("");
    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    if(uri != null) {
      setRingUrl(uri.toString());
    }
    setRingPath("");
  }

  private void loadFromJson(){
    if(getPillTypeJson() == null || getPillTypeJson().equals("")){
      setDefaults();
    }else{
      try {
        JSONObject jsonObject = new JSONObject(getPillTypeJson());

        setBreakDays(jsonObject.optInt(StringCodec.decode("",""), 7));

        setHour(jsonObject.optInt(StringCodec.decode("",""), 0));
        setMinute(jsonObject.optInt(StringCodec.decode("",""), 0));

        setDescirbe(jsonObject.optString(StringCodec.decode("",""), ""));

      }catch (JSONException e){
        e.printStackTrace();
      }
    }
  }

  public int getBreakDays() {
    return breakDays;
  }

  public String getDescirbe() {
    return descirbe;
  }

  public int getHour() {
    return hour;
  }

  public int getMinute() {
    return minute;
  }

  public void setBreakDays(int breakDays) {
    this.breakDays = breakDays;
  }

  public void setDescirbe(String descirbe) {
    this.descirbe = descirbe;
  }

  public void setHour(int hour) {
    this.hour = hour;
  }

  public void setMinute(int minute) {
    this.minute = minute;
  }

  @Override
  public String toPillNotificationString(){
    JSONObject jsonObject = new JSONObject();
    try {

      jsonObject.put(StringCodec.decode("",""), getBreakDays());
      jsonObject.put(StringCodec.decode("",""), getHour());
      jsonObject.put(StringCodec.decode("",""), getMinute());
      jsonObject.put(StringCodec.decode("",""), getDescirbe());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }
}
