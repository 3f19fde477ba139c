package app.model;

import app.common.AppSettings;
import app.text.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRange implements Serializable, Comparable<TimeRange> {
    // yyyyMMdd
    private long date;

    // HHmm
    private long time;
    private int durationMinutes;

    public TimeRange(long date, long time, int durationMinutes) {
        this.setDate(date);
        this.setTime(time);
        this.setDurationMinutes(durationMinutes);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public long getEndDate() {
        long startDate = this.getDate();
        long startTime = this.getTime();

        int dayOfMonth = (int)(startDate % 100);
        int month = (int)(startDate / 100 % 100) - 1;
        int year = (int)(startDate / 10000 % 10000);

        int hour = (int)(startTime / 100);
        int minute = (int)(startTime % 100);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.add(Calendar.MINUTE, this.getDurationMinutes());
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE);
    }

    public long getEndKey() {
        return this.getEndDate() * 10000 + this.getEndTime();
    }

    public long getEndMillis() {
        long startDate = this.getDate();
        long startTime = this.getTime();

        int dayOfMonth = (int)(startDate % 100);
        int month = (int)(startDate / 100 % 100) - 1;
        int year = (int)(startDate / 10000 % 10000);

        int hour = (int)(startTime / 100);
        int minute = (int)(startTime % 100);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.add(Calendar.MINUTE, this.getDurationMinutes());
        return c.getTimeInMillis();
    }

    public long getEndTime() {
        long startDate = this.getDate();
        long startTime = this.getTime();

        int dayOfMonth = (int)(startDate % 100);
        int month = (int)(startDate / 100 % 100) - 1;
        int year = (int)(startDate / 10000 % 10000);

        int hour = (int)(startTime / 100);
        int minute = (int)(startTime % 100);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        c.add(Calendar.MINUTE, this.getDurationMinutes());
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    public long getDate() {
        return date;
    }

    public long getStartKey() {
        return this.getDate() * 10000 + this.getTime();
    }

    public long getStartMillis() {
        long startDate = this.getDate();
        long startTime = this.getTime();

        int dayOfMonth = (int)(startDate % 100);
        int month = (int)(startDate / 100 % 100) - 1;
        int year = (int)(startDate / 10000 % 10000);

        int hour = (int)(startTime / 100);
        int minute = (int)(startTime % 100);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }

    public long getTime() {
        return time;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TimeRange(JSONObject jObject) {
        this.setDate(jObject.optLong(StringDecoder.decode("", "")));
        this.setTime(jObject.optLong(StringDecoder.decode("", "")));
        this.setDurationMinutes(jObject.optInt(StringDecoder.decode("", "")));
    }

    public JSONObject toJson() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecoder.decode("", ""), this.getDate());
            jObject.put(StringDecoder.decode("", ""), this.getTime());
            jObject.put(StringDecoder.decode("", ""), this.getDurationMinutes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    // Sorts the ranges and merges those that overlap into one range.
    public static ArrayList<TimeRange> mergeOverlapping(ArrayList<TimeRange> intervals) {
        Collections.sort(intervals);
        ArrayList<TimeRange> stack = new ArrayList<>();
        TimeRange top = null;
        for (int i = 0; i < intervals.size(); ++i) {
            if (i == 0) {
                top = intervals.get(i);
                if (intervals.size() == 1) {
                    stack.add(top);
                }
                continue;
            }

            long ek1 = top.getEndKey();
            TimeRange ik2 = intervals.get(i);
            if (ik2.getStartKey() <= ek1) {
                long ed2 = Math.max(ik2.getEndMillis(), top.getEndMillis());
                top.setDurationMinutes(AppSettings.DateMath.minutesBetween(top.getStartMillis(), ed2));
                if (i == intervals.size() - 1) {
                    stack.add(top);
                }
            } else {
                stack.add(top);
                if (i == intervals.size() - 1) {
                    stack.add(ik2);
                } else {
                    top = ik2;
                }
            }
        }

        Collections.sort(stack);
        return stack;
    }

    @Override
    public int compareTo(TimeRange o) {
        return (int) (this.getStartKey() - o.getStartKey());
    }
}
