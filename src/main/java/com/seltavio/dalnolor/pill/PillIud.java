package com.seltavio.dalnolor.pill;

import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;
import com.seltavio.dalnolor.pill.pc.PCPill;

public class PillIud extends PCPill {
  private static final long serialVersionUID = 5622584008602185157L;

  public static final int UNIT_DAY = 0;
  public static final int UNIT_WEEK = 1;
  public static final int UNIT_MONTH = 2;

  private int effectiveValue;
  private int checkValue;
  private int checkUnit;
  private int hour;
  private int minute;
  private String descirbe = "";
  private String remove_descirbe = "";

  public PillIud(PCPill pill){
    super(pill);
    loadFromJson();
  }

  private void setDefaults(){
    setEffectiveValue(3);
    setCheckValue(1);
    setCheckUnit(PillIud.UNIT_MONTH);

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

        setEffectiveValue(jsonObject.optInt(StringCodec.decode("",""), 3));
        setCheckValue(jsonObject.optInt(StringCodec.decode("",""), 1));
        setCheckUnit(jsonObject.optInt(StringCodec.decode("",""), PillIud.UNIT_MONTH));
        setHour(jsonObject.optInt(StringCodec.decode("",""), 0));
        setMinute(jsonObject.optInt(StringCodec.decode("",""), 0));
        setDescirbe(jsonObject.optString(StringCodec.decode("",""), ""));
        setRemoveDescirbe(jsonObject.optString(StringCodec.decode("",""), ""));

      }catch (JSONException e){
        e.printStackTrace();
      }
    }
  }

  public int getCheckUnit() {
    return checkUnit;
  }

  public int getCheckValue() {
    return checkValue;
  }

  public String getDescirbe() {
    return descirbe;
  }

  public int getEffectiveValue() {
    return effectiveValue;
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

  public void setCheckUnit(int checkUnit) {
    this.checkUnit = checkUnit;
  }

  public void setCheckValue(int checkValue) {
    this.checkValue = checkValue;
  }

  public void setDescirbe(String descirbe) {
    this.descirbe = descirbe;
  }

  public void setEffectiveValue(int effectiveValue) {
    this.effectiveValue = effectiveValue;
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

      jsonObject.put(StringCodec.decode("",""), getEffectiveValue());
      jsonObject.put(StringCodec.decode("",""), getCheckValue());
      jsonObject.put(StringCodec.decode("",""), getCheckUnit());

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
