package com.seltavio.dalnolor.pill.pc;

import app.common.AppSettings;

import com.seltavio.dalnolor.model_compat.pc.AlertSetting;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;

public class PCPill implements Serializable{

	private long id;
	private long uid;
	private String name = "";
	private int classify;
	private long date;
	private String memo = "";
	private String descirbe = "";
	private String pillExtensionJson = "";
	private String details = "";
	private int notificationSwitch;
	private long startDate;
	private long endDate;
	private int snoozeInterval;
	private int snoozeRepeat;
	private int pillType;
	private String pillTypeJson = "";
	private AlertSetting alertSetting;
	private int hour;
	private int minute;
	private int takeAction;
	// The reminder's sound: its ringtone URI and, for a picked file, its path.
	private String ringUrl = "";
	private String ringPath = "";



	public static final int CLASSIFY_NORMAL = 0;
	public static final int CLASSIFY_BIRTH_CONTROL = 1;

	public static final int REMINDER_OFF = 0;
	public static final int REMINDER_ON = 1;
	public static final int REMINDER_DELETE = 2;

	public static final int ACTION_NULL = 0;
	public static final int ACTION_TAKE = 1;
	public static final int ACTION_INSERT = 2;
	public static final int ACTION_REMOVE = 3;
	public static final int ACTION_CHECK = 4;

	// Patch actions
	public static final int ACTION_PATCH_1 = 11;
	public static final int ACTION_PATCH_2 = 12;
	public static final int ACTION_PATCH_3 = 13;

	public static final int TYPE_UNKOWN = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_VRING = 5;
	public static final int TYPE_PATCH = 7;
	public static final int TYPE_INJECTION = 9;
	public static final int TYPE_IUD = 11;
	public static final int TYPE_CONTRACEPTIVE = 3;

	private static final long serialVersionUID = 5622584008602185158L;

	public PCPill() {
	}

	public PCPill(PCPill pill) {
		copyFields(pill);
	}

	private void copyFields(PCPill pill) {
		this.setId(pill.getId());
		this.setUid(pill.getUid());
		this.setName(pill.getName());
		this.setClassify(pill.getClassify());
		this.setDate(pill.getDate());
		this.setMemo(pill.getMemo());
		this.setDescirbe(pill.getDescirbe());
		this.setPillExtensionJson(pill.getPillExtensionJson());
		this.setNotificationSwitch(pill.getNotificationSwitch());
		this.setStartDate(pill.getStartDate());
		this.setEndDate(pill.getEndDate());
		this.setSnoozeInterval(pill.getSnoozeInterval());
		this.setSnoozeRepeat(pill.getSnoozeRepeat());
		this.setPillType(pill.getPillType());
		this.setPillTypeJson(pill.getPillTypeJson());
		this.setDetails(pill.getDetails());
		this.setHour(pill.getHour());
		this.setMinute(pill.getMinute());
		this.setTakeAction(pill.getTakeAction());
		this.setRingUrl(pill.getRingUrl());
		this.setRingPath(pill.getRingPath());

		this.setAlertSetting(new AlertSetting(true));
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public AlertSetting getAlertSetting() {
		return alertSetting;
	}

	public int getClassify() {
		return classify;
	}

	public long getDate() {
		return date;
	}

	public String getDescirbe() {
		return descirbe;
	}

	public String getDetails() {
		return details;
	}

	public long getEndDate() {
		return endDate;
	}

	public int getHour() {
		return hour;
	}

	public long getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public int getMinute() {
		return minute;
	}

	public String getName() {
		return name;
	}

	public int getNotificationSwitch() {
		return notificationSwitch;
	}

	public String getPillExtensionJson() {
		return pillExtensionJson;
	}

	public int getPillType() {
		return pillType;
	}

	public String getPillTypeJson() {
		return pillTypeJson;
	}

	public int getSnoozeInterval() {
		return snoozeInterval;
	}

	public int getSnoozeRepeat() {
		return snoozeRepeat;
	}

	public long getStartDate() {
		return startDate;
	}

	public int getTakeAction() {
		return takeAction;
	}

	public String getTemp1() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(StringCodec.decode("", ""), AppSettings.instance.formatDate(getStartDate()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj.toString();
	}

	public long getUid() {
		return uid;
	}

	public void setAlertSetting(AlertSetting alertSetting) {
		this.alertSetting = alertSetting;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDescirbe(String descirbe) {
		this.descirbe = descirbe;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotificationSwitch(int notificationSwitch) {
		this.notificationSwitch = notificationSwitch;
	}

	public void setPillExtensionJson(String pillExtensionJson) {
		this.pillExtensionJson = pillExtensionJson;
	}

	public void setPillType(int pillType) {
		this.pillType = pillType;
	}

	public void setPillTypeJson(String pillTypeJson) {
		this.pillTypeJson = pillTypeJson;
	}

	public void setSnoozeInterval(int snoozeInterval) {
		this.snoozeInterval = snoozeInterval;
	}

	public void setSnoozeRepeat(int snoozeRepeat) {
		this.snoozeRepeat = snoozeRepeat;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setTakeAction(int takeAction) {
		this.takeAction = takeAction;
	}

	public void setTemp1(String temp1) {
		if (null != temp1 && !"".equals(temp1) && !temp1.equals(StringCodec.decode("", ""))) {
			JSONObject jObj;
			try {
				jObj = new JSONObject(temp1);
				String startDate = jObj.optString(StringCodec.decode("", ""), "");
				if (!startDate.equals("")) {
					this.setStartDate(AppSettings.instance.parseDate(startDate));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public JSONObject toJSONObject(){
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(StringCodec.decode("", ""), getId());
			jObj.put(StringCodec.decode("", ""), getUid());
			jObj.put(StringCodec.decode("", ""), getName());
			jObj.put(StringCodec.decode("", ""), getClassify());
			jObj.put(StringCodec.decode("", ""), getDate());
			jObj.put(StringCodec.decode("", ""), getMemo());
			jObj.put(StringCodec.decode("", ""), getPillExtensionJson());
			jObj.put(StringCodec.decode("", ""), getNotificationSwitch());
			jObj.put(StringCodec.decode("", ""), getStartDate());
			jObj.put(StringCodec.decode("", ""), getEndDate());
			jObj.put(StringCodec.decode("", ""), getPillType());
			jObj.put(StringCodec.decode("", ""), getPillTypeJson());
			jObj.put(StringCodec.decode("", ""), AppSettings.instance.formatDate(getStartDate()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}

	public String toJSONString(){
		return toJSONObject().toString();
	}

	public String getRingUrl() {
		return ringUrl;
	}

	public void setRingUrl(String ringUrl) {
		this.ringUrl = ringUrl;
	}

	public String getRingPath() {
		return ringPath;
	}

	public void setRingPath(String ringPath) {
		this.ringPath = ringPath;
	}

	public String toPillNotificationString() {
		return "";
	}
}
