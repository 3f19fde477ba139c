package com.seltavio.dalnolor.model;

import app.common.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringCodec;

public class SleepItem implements Serializable, Comparable<SleepItem> {

    private static final long serialVersionUID = -3920667033938925713L;

    private long startDate;

    private long startTime;

    private int durition;

    public SleepItem(long startDate, long startTime, int durition) {
        this.setStartDate(startDate);
        this.setStartTime(startTime);
        this.setDurition(durition);
    }

    public SleepItem(JSONObject jsonObject) {
        this.setStartDate(jsonObject.optLong(StringCodec.decode("", "")));
        this.setStartTime(jsonObject.optLong(StringCodec.decode("", "")));
        this.setDurition(jsonObject.optInt(StringCodec.decode("", "")));
    }

    public static ArrayList<SleepItem> combine(ArrayList<SleepItem> items) {
        Collections.sort(items);
        ArrayList<SleepItem> list = new ArrayList<>();
        SleepItem prevItem = null;
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                prevItem = items.get(i);
                // a single item has nothing to merge with
                if (items.size() == 1) {
                    list.add(prevItem);
                }
                continue;
            }
            long prevEnd = prevItem.getEndDateTime();
            SleepItem sleepItem = items.get(i);

            if (sleepItem.getStartDateTime() <= prevEnd) {
                prevItem.setDurition(AppSettings.dateUtils.minutesBetween(prevItem.getStartDateTimeInMillis(), Math.max(sleepItem.getEndDateTimeInMillis(), prevItem.getEndDateTimeInMillis())));
                if (i == items.size() - 1) {
                    list.add(prevItem);
                }
            } else {
                list.add(prevItem);
                if (i == items.size() - 1) {
                    list.add(sleepItem);
                } else {
                    prevItem = sleepItem;
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    public int getDurition() {
        return durition;
    }

    public long getEndDate() {

        long start_date = getStartDate();
        long start_time = getStartTime();
        int sec = (int) (start_date % 100);
        int mon = (int) ((start_date / 100) % 100 - 1);
        int year = (int) (start_date / 10000 % 10000);
        int hour = (int) (start_time / 100);
        int min = (int) (start_time % 100);
        Calendar nowCal = Calendar.getInstance();
        nowCal.clear();
        nowCal.set(year, mon, sec);
        nowCal.set(Calendar.HOUR_OF_DAY, hour);
        nowCal.set(Calendar.MINUTE, min);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        nowCal.add(Calendar.MINUTE, getDurition());
        return nowCal.get(Calendar.YEAR) * 10000 + (nowCal.get(Calendar.MONTH) + 1) * 100 + nowCal.get(Calendar.DATE);
    }

    public long getEndDateTime() {
        return getEndDate() * 10000 + getEndTime();
    }

    public long getEndDateTimeInMillis() {

        long start_date = getStartDate();
        long start_time = getStartTime();
        int sec = (int) (start_date % 100);
        int mon = (int) ((start_date / 100) % 100 - 1);
        int year = (int) (start_date / 10000 % 10000);
        int hour = (int) (start_time / 100);
        int min = (int) (start_time % 100);
        Calendar nowCal = Calendar.getInstance();
        nowCal.clear();
        nowCal.set(year, mon, sec);
        nowCal.set(Calendar.HOUR_OF_DAY, hour);
        nowCal.set(Calendar.MINUTE, min);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        nowCal.add(Calendar.MINUTE, getDurition());
        return nowCal.getTimeInMillis();
    }

    public long getEndTime() {
        long start_date = getStartDate();
        long start_time = getStartTime();
        int sec = (int) (start_date % 100);
        int mon = (int) ((start_date / 100) % 100 - 1);
        int year = (int) (start_date / 10000 % 10000);
        int hour = (int) (start_time / 100);
        int min = (int) (start_time % 100);
        Calendar nowCal = Calendar.getInstance();
        nowCal.clear();
        nowCal.set(year, mon, sec);
        nowCal.set(Calendar.HOUR_OF_DAY, hour);
        nowCal.set(Calendar.MINUTE, min);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        nowCal.add(Calendar.MINUTE, getDurition());
        return nowCal.get(Calendar.HOUR_OF_DAY) * 100 + nowCal.get(Calendar.MINUTE);
    }

    public long getStartDate() {
        return startDate;
    }

    public long getStartDateTime() {
        return getStartDate() * 10000 + getStartTime();
    }

    public long getStartDateTimeInMillis() {

        long start_date = getStartDate();
        long start_time = getStartTime();
        int sec = (int) (start_date % 100);
        int mon = (int) ((start_date / 100) % 100 - 1);
        int year = (int) (start_date / 10000 % 10000);
        int hour = (int) (start_time / 100);
        int min = (int) (start_time % 100);
        Calendar nowCal = Calendar.getInstance();
        nowCal.clear();
        nowCal.set(year, mon, sec);
        nowCal.set(Calendar.HOUR_OF_DAY, hour);
        nowCal.set(Calendar.MINUTE, min);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        return nowCal.getTimeInMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDurition(int durition) {
        this.durition = durition;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCodec.decode("", ""), getStartDate());
            jsonObject.put(StringCodec.decode("", ""), getStartTime());
            jsonObject.put(StringCodec.decode("", ""), getDurition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int compareTo(SleepItem sleepItem) {
        return (int) (getStartDateTime() - sleepItem.getStartDateTime());
    }
}
