package com.seltavio.dalnolor.pill;

import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;
import com.seltavio.dalnolor.pill.pc.PCPill;

public class PillVRing extends PCPill {
  private static final long serialVersionUID = 5622584008602185157L;

  private int continueDays;
  private int breakDays;
  private int hour;
  private int minute;
  private String descirbe = "";
  private String remove_descirbe = "";

  public PillVRing(PCPill pill){
    super(pill);
    loadFromJson();
  }

  private void setDefaults(){
    setContinueDays(21);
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

        setContinueDays(jsonObject.optInt(StringCodec.decode("",""), 21));
        setBreakDays(jsonObject.optInt(StringCodec.decode("",""), 7));

        setHour(jsonObject.optInt(StringCodec.decode("",""), 0));
        setMinute(jsonObject.optInt(StringCodec.decode("",""), 0));

        setDescirbe(jsonObject.optString(StringCodec.decode("",""), ""));
        setRemoveDescirbe(jsonObject.optString(StringCodec.decode("",""), ""));

      }catch (JSONException e){
        e.printStackTrace();
      }
    }
  }

  public int getBreakDays() {
    return breakDays;
  }

  public int getContinueDays() {
    return continueDays;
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

  public String getRemoveDescirbe() {
    return remove_descirbe;
  }

  public void setBreakDays(int breakDays) {
    this.breakDays = breakDays;
  }

  public void setContinueDays(int continueDays) {
    this.continueDays = continueDays;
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

  public void setRemoveDescirbe(String remove_descirbe) {
    this.remove_descirbe = remove_descirbe;
  }

  @Override
  public String toPillNotificationString(){
    JSONObject jsonObject = new JSONObject();
    try {

      jsonObject.put(StringCodec.decode("",""), getContinueDays());
      jsonObject.put(StringCodec.decode("",""), getBreakDays());

      jsonObject.put(StringCodec.decode("",""), getHour());
      jsonObject.put(StringCodec.decode("",""), getMinute());
      jsonObject.put(StringCodec.decode("",""), getDescirbe());
      jsonObject.put(StringCodec.decode("",""), getRemoveDescirbe());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }
}
