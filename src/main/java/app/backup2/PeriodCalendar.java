package app.backup2;

import android.content.Context;

import com.seltavio.dalnolor.period.PeriodStartCalendarActivity;

import app.common.AppSettings;
import app.log.EventLogger;
import app.period.PeriodEntry;
import app.period.ReminderSettings;
import app.text.StringDecoder;
import reminder.CyclePredictor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PeriodCalendar {
    private static String tag = StringDecoder.decode("", "");

    public interface ToggleCallback {
        void onResult(boolean inserted);
    }

    private static void fillPredictedDays(Context context, HashMap<Long, ReminderSettings> result, long day) {
        long dayStart = AppSettings.DateMath.toDayStart(day);
        int averageLength = AppSettings.DateMath.getMinPeriodDays(context);
        long tDay = AppSettings.DateMath.today();
        long tMax = AppSettings.DateMath.addDays(tDay, 7);
        int predictDays = Math.min(14, Math.min(averageLength, AppSettings.DateMath.daysBetween(dayStart, tMax)));
        if (!result.containsKey(day)) {
            ReminderSettings rs = new ReminderSettings();
            rs.setVersion(1);
            rs.setPasswordSet(true);
            if (predictDays == 0) {
                rs.setSyncEnabled(true);
                rs.setLocked(true);
            }
            rs.setVisible(true);
            result.put(day, rs);
        } else {
            ReminderSettings rs = result.get(day);
            if (rs != null) {
                rs.setVersion(1);
                rs.setPasswordSet(true);
                if (predictDays == 0) {
                    rs.setSyncEnabled(true);
                    rs.setLocked(true);
                }
                rs.setVisible(true);
                result.put(day, rs);
            }
        }
        for (int index = 1; index <= predictDays; index++) {
            long gIndexDay = AppSettings.DateMath.addDays(dayStart, index);
            long gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
            ReminderSettings irs = new ReminderSettings();
            irs.setVersion(index + 1);
            irs.setVisible(true);
            if (index == predictDays) {
                irs.setSyncEnabled(true);
                irs.setLocked(true);
            }
            result.put(gIndexK, irs);
        }
    }

    static public void toggleDay(Context context, HashMap<Long, ReminderSettings> result, long day, boolean insert, ToggleCallback callback) {
        if (PeriodStartCalendarActivity.loading) {
            return;
        }
        if (insert) {
            int averageLength = AppSettings.DateMath.getMinPeriodDays(context);
            if (result.containsKey(day)) {
                removeDay(context, result, day, averageLength);

                EventLogger.getInstance().writeEntry(context, StringDecoder.decode("", "")+day);
            } else {
                insertDay(context, result, day, averageLength);

                EventLogger.getInstance().writeEntry(context, StringDecoder.decode("", "")+day);
            }

            renumberDays(result);
            callback.onResult(true);
        }
    }

    static private void removeDay(Context context, HashMap<Long, ReminderSettings> result, long day, int averageLength) {
        long dayStart = AppSettings.DateMath.toDayStart(day);
        ReminderSettings selectedRs = result.get(day);
        boolean processFlag;
        int index;
        long gIndexDay;
        long gIndexK;
        ReminderSettings rs;
        if (null != selectedRs) {
            if (selectedRs.isVisible()) {
                if (selectedRs.isPasswordSet() && selectedRs.isSyncEnabled()) {
                    result.remove(day);
                } else if (selectedRs.isPasswordSet()) {
                    result.remove(day);
                    // 向后处理
                    long max = 0;
                    for (Long item : result.keySet()) {
                        max = Math.max(max, item);
                    }
                    processFlag = true;
                    index = 0;
                    while (processFlag) {
                        // 进一位
                        index++;
                        gIndexDay = AppSettings.DateMath.addDays(dayStart, index);
                        gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
                        if (result.containsKey(gIndexK)) {
                            rs = result.get(gIndexK);
                            if (rs == null || !rs.isVisible()) {
                                result.remove(gIndexK);
                            } else {
                                rs.setPasswordSet(true);
                                result.put(gIndexK, rs);
                                processFlag = false;
                            }
                        }
                        processFlag = processFlag && (max > gIndexK);
                    }
                } else if (selectedRs.isSyncEnabled()) {
                    result.remove(day);
                    // 向前处理
                    long min = 0;
                    for (Long item : result.keySet()) {
                        if (min >= item || min == 0) {
                            min = item;
                        }
                    }
                    processFlag = true;
                    index = 0;
                    while (processFlag) {
                        // 退一位
                        index++;
                        gIndexDay = AppSettings.DateMath.addDays(dayStart, -index);
                        gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
                        if (result.containsKey(gIndexK)) {
                            rs = result.get(gIndexK);
                            if (rs == null || !rs.isVisible()) {
                                result.remove(gIndexK);
                            } else {
                                rs.setSyncEnabled(true);
                                rs.setLocked(false);
                                result.put(gIndexK, rs);
                                processFlag = false;
                            }
                        }
                        processFlag = processFlag && (min < gIndexK);
                    }

                } else {
                    // split the period at this day, or only deselect the day
                    long min = 0;
                    long max = 0;
                    for (Long item : result.keySet()) {
                        if (min >= item || min == 0) {
                            min = item;
                        }
                        max = Math.max(max, item);
                    }
                    int distanceSync = 0;
                    int distancePassword = 0;
                    boolean password = true;
                    boolean sync = true;
                    index = 0;
                    while (password || sync) {
                        // 退一位
                        index++;
                        gIndexDay = AppSettings.DateMath.addDays(dayStart, -index);
                        gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
                        rs = result.get(gIndexK);
                        if (password) {
                            if (rs != null && rs.isPasswordSet()) {
                                distancePassword = index;
                                password = false;
                            }
                        }
                        if (sync) {
                            if (rs != null && rs.isVisible()) {
                                distanceSync = index;
                                sync = false;
                            }
                        }

                        password = password && (min < gIndexK);
                        sync = sync && (min < gIndexK);
                    }

                    password = true;
                    index = 0;
                    while (password) {
                        // 进一位
                        index++;
                        gIndexDay = AppSettings.DateMath.addDays(dayStart, index);
                        gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
                        rs = result.get(gIndexK);
                        if (rs != null && rs.isVisible()) {
                            password = false;
                        }

                        password = password && (max > gIndexK);
                    }

                    averageLength = Math.max(averageLength + 1, 6);
                    if ((distanceSync + index - 1) <= 2 || (distancePassword + index - 1) <= averageLength) {
                        selectedRs.setVisible(false);
                        result.put(day, selectedRs);
                    } else {
                        for (int i = 1; i <= distanceSync; i++) {
                            gIndexDay = AppSettings.DateMath.addDays(dayStart, -i);
                            gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
                            rs = result.get(gIndexK);
                            if (rs == null) rs = new ReminderSettings();
                            if (i == distanceSync) {
                                rs.setSyncEnabled(true);
                                rs.setLocked(false);
                                result.put(gIndexK, rs);
                            } else {
                                result.remove(gIndexK);
                            }
                        }

                        for (int i = 1; i <= index; i++) {
                            gIndexDay = AppSettings.DateMath.addDays(dayStart, i);
                            gIndexK = AppSettings.DateMath.toDayKey(gIndexDay);
                            rs = result.get(gIndexK);
                            if (rs == null) rs = new ReminderSettings();
                            if (i == index) {
                                rs.setPasswordSet(true);
                                result.put(gIndexK, rs);
                            } else {
                                result.remove(gIndexK);
                            }
                        }

                        result.remove(day);
                    }
                }
            } else {
                selectedRs.setVisible(true);
                result.put(day, selectedRs);
            }
        }
    }

    public static HashMap<Long, ReminderSettings> buildDayMap(Context context){
        HashMap<Long, ReminderSettings> map = new HashMap<Long, ReminderSettings>();
        for (int i = 0; i < AppSettings.getPeriods(context).size(); i++) {
            PeriodEntry periodEntry = AppSettings.getPeriods(context).get(i);
            int length = periodEntry.getMensesLength(true);
            for (int dayOffset = 0; dayOffset <= Math.abs(length); dayOffset++) {
                ReminderSettings rs = new ReminderSettings();
                if (dayOffset == 0) {
                    rs.setPasswordSet(true);
                    if (length == 0) rs.setSyncEnabled(true);
                    else rs.setSyncEnabled(false);
                } else if (dayOffset == Math.abs(length)) {
                    rs.setPasswordSet(false);
                    rs.setSyncEnabled(true);
                    rs.setLocked(length < 0);
                } else {
                    rs.setPasswordSet(false);
                    rs.setSyncEnabled(false);
                }
                long gDay = AppSettings.DateMath.addDays(periodEntry.getMenses_start(), dayOffset);
                long k = AppSettings.DateMath.toDayKey(gDay);
                map.put(k, rs);
            }
        }
        renumberDays(map);
        return map;
    }

    public static void savePeriods(Context context, HashMap<Long, ReminderSettings> periodEdit){
        int size = AppSettings.getPeriods(context).size();
        if (!periodEdit.isEmpty()) {
            app.analytics.EventLogger.logEvent(context, StringDecoder.decode("", ""));
        }

        ArrayList<PeriodEntry> tmp = new ArrayList<>();
        tmp.addAll(AppSettings.getPeriods(context));
        ArrayList<PeriodEntry> data = new ArrayList<PeriodEntry>();
        Object[] keys = periodEdit.keySet().toArray();
        Arrays.sort(keys);
        PeriodEntry targetPeriod = new PeriodEntry();
        long StartTime = 0;
        int predictedLength = AppSettings.DateMath.getCycleLength(context, new PeriodEntry());
        for (int i=0;i<keys.length;i++) {
            long k = (long)keys[i];
            long day = AppSettings.DateMath.toDayStart(k);
            ReminderSettings rs = periodEdit.get(k);
            if (rs != null) {
                if (rs.isPasswordSet() && rs.isSyncEnabled()) {
                    targetPeriod = new PeriodEntry();
                    targetPeriod.setUid(AppSettings.currentUserId(context));
                    targetPeriod.setMenses_start(day);
                    targetPeriod.setMenses_length(0);
                    if (i == keys.length - 1) {
                        targetPeriod.setPeriod_length(predictedLength);
                    } else {
                        long End = AppSettings.DateMath.toDayStart((long)keys[i + 1]);
                        targetPeriod.setPeriod_length(AppSettings.DateMath.daysBetween(day, End));
                    }
                    data.add(targetPeriod);
                } else if (rs.isPasswordSet()) {
                    targetPeriod = new PeriodEntry();
                    targetPeriod.setUid(AppSettings.currentUserId(context));
                    targetPeriod.setMenses_start(day);
                    StartTime = day;
                } else if (rs.isSyncEnabled()) {
                    long pday=StartTime;
                    targetPeriod.setMenses_length(AppSettings.DateMath.daysBetween(pday, day)*(rs.isLocked()?-1:1));
                    if (i == keys.length - 1) {
                        if (Math.abs(targetPeriod.getMenses_length())+1 >= predictedLength) {
                            targetPeriod.setPeriod_length((Math.abs(targetPeriod.getMenses_length())) +AppSettings.DateMath.getLastCycleDays(context, AppSettings.NoteRepository)+7);
                        } else {
                            targetPeriod.setPeriod_length(predictedLength);
                        }
                    } else {
                        long End = AppSettings.DateMath.toDayStart((long)keys[i + 1]);
                        targetPeriod.setPeriod_length(AppSettings.DateMath.daysBetween(targetPeriod.getMenses_start(), End));
                    }
                    data.add(targetPeriod);
                }
            }
        }

        ArrayList<PeriodEntry> needDelete = new ArrayList<PeriodEntry>();
        for (int i = 0; i < tmp.size(); i++) {
            PeriodEntry item1 = tmp.get(i);
            boolean isDelete = true;
            for (int j = 0; j < data.size(); j++) {
                PeriodEntry item2 = data.get(j);
                if (item2.getMenses_start() == item1.getMenses_start() && item2.getMenses_length() == item1.getMenses_length()) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                needDelete.add(item1);
            }
        }

        for (int i = 0; i < needDelete.size(); i++) {
            PeriodEntry item = needDelete.get(i);
            AppSettings.DateMath.deletePeriod(context, AppSettings.NoteRepository, item);
            tmp.remove(item);
        }

        for (int i = 0; i < data.size(); i++) {
            PeriodEntry item1 = data.get(i);
            boolean isNew = true;
            for (int j = 0; j < tmp.size(); j++) {
                PeriodEntry item2 = tmp.get(j);
                if (item2.getMenses_start() == item1.getMenses_start()) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                AppSettings.DateMath.addPeriod(context, AppSettings.NoteRepository, item1, false, false);
            }
        }

        predictedLength = AppSettings.DateMath.getCycleLength(context, new PeriodEntry());
        if (AppSettings.getPeriods(context).size() != 0) {
            AppSettings.getPeriods(context).get(0).setPeriod_length(predictedLength);
            AppSettings.DateMath.savePeriod(context, AppSettings.getPeriods(context).get(0));
        }
        AppSettings.reloadPeriods(context);
        CyclePredictor.getInstance().recalculate(context, true);

        if (AppSettings.getPeriods(context).size() > size) {
            app.analytics.EventLogger.logEvent(context, StringDecoder.decode("", ""));
        }

        if (periodEdit.isEmpty() && AppSettings.getPeriods(context).isEmpty() && size == 1) {
            app.analytics.EventLogger.logEvent(context, StringDecoder.decode("", ""));
        }
    }


    public static void selectSingleDay(HashMap<Long, ReminderSettings> result, long day, boolean canInsert, ToggleCallback callback) {
        if (canInsert) {
            if (result.containsKey(day)) {
                result.remove(day);
            } else {
                result.clear();
                ReminderSettings reminderSettings = new ReminderSettings();
                result.put(day, reminderSettings);
            }
            callback.onResult(true);
        }
    }

    private static void insertDay(Context context, HashMap<Long, ReminderSettings> result, long day, int averageLength) {
        long dayStart = AppSettings.DateMath.toDayStart(day);
        // 获取当前数据的最左数据和最右数据
        long min = 0;
        long max = 0;
        for (Long item : result.keySet()) {
            if (min == 0 || max == 0) {
                min = item;
                max = item;
            } else {
                min = Math.min(min, item);
                max = Math.max(max, item);
            }
        }
        if (min == 0 || max == 0) {
            fillPredictedDays(context, result, day);
        } else {
            if (day > max) {
                OUT:
                {
                    // 向前查找同期所有天数到开始
                    long maxDay = AppSettings.DateMath.toDayStart(max);
                    long dayBefore;
                    long keyBefore;
                    int index = 0;
                    boolean processFlag = true;
                    do {
                        dayBefore = AppSettings.DateMath.addDays(maxDay, -index);
                        keyBefore = AppSettings.DateMath.toDayKey(dayBefore);
                        ReminderSettings rs = result.get(keyBefore);
                        if (rs != null && rs.isPasswordSet()) {
                            processFlag = false;
                        }
                        processFlag = processFlag && (min < keyBefore);
                        index++;
                    } while (processFlag);

                    int distance = AppSettings.DateMath.daysBetween(dayBefore, dayStart) - 1;
                    int maxDistance = AppSettings.DateMath.daysBetween(maxDay, dayStart) - 1;
                    if (maxDistance > 2 && distance > Math.max(averageLength+1, 6)) { // 预测
                        fillPredictedDays(context, result, day);
                        break OUT;
                    }
                    // 重新计算上次一周期时间
                    ReminderSettings lastRs = result.get(max);
                    if (null != lastRs) {
                        lastRs.setSyncEnabled(false);
                        result.put(max, lastRs);
                        ReminderSettings rs = new ReminderSettings();
                        rs.setPasswordSet(false);
                        rs.setSyncEnabled(true);
                        rs.setLocked(false);
                        rs.setVisible(true);
                        result.put(day, rs);
                        for (int i = 0; i < maxDistance; i++) {
                            long dayK = AppSettings.DateMath.addDays(dayStart, -i - 1);
                            long k = AppSettings.DateMath.toDayKey(dayK);
                            ReminderSettings irs = new ReminderSettings();
                            irs.setPasswordSet(false);
                            irs.setSyncEnabled(false);
                            irs.setVisible(false);
                            result.put(k, irs);
                        }
                    }
                    break OUT;
                }
            } else if (day < min) {
                OUT:
                {
                    long minDay = AppSettings.DateMath.toDayStart(min);
                    int distance = AppSettings.DateMath.daysBetween(dayStart, minDay) - 1;
                    if (distance > 2 && distance > Math.max(averageLength+1, 6)) { // 中间间隔新月经
                        fillPredictedDays(context, result, day);
                        break OUT;
                    }
                    ReminderSettings lastRs = result.get(min);
                    if (null != lastRs) {
                        lastRs.setPasswordSet(false);
                        result.put(min, lastRs);
                        ReminderSettings rs = new ReminderSettings();
                        rs.setPasswordSet(true);
                        rs.setSyncEnabled(false);
                        rs.setVisible(true);
                        result.put(day, rs);
                        for (int i = 0; i < distance; i++) {
                            long dayK = AppSettings.DateMath.addDays(dayStart, i + 1);
                            long k = AppSettings.DateMath.toDayKey(dayK);
                            ReminderSettings irs = new ReminderSettings();
                            irs.setPasswordSet(false);
                            irs.setSyncEnabled(false);
                            irs.setVisible(false);
                            result.put(k, irs);
                        }
                    }
                    break OUT;
                }
            } else { // 中间
                OUT:
                {
                    // 向前查找同期所有天数到开始
                    long td;
                    long keyBefore;
                    int index = 0;
                    boolean processFlag = true;
                    int distanceF = 0;
                    int distanceS = 0;
                    long keyPass = 0;
                    long keySync = 0;
                    boolean passwordFlag = true;
                    boolean syncFalg = true;
                    while (processFlag) {
                        // 退一位
                        index++;
                        td = AppSettings.DateMath.addDays(dayStart, -index);
                        keyBefore = AppSettings.DateMath.toDayKey(td);
                        ReminderSettings rs = result.get(keyBefore);
                        if (passwordFlag) {
                            if (rs != null && rs.isPasswordSet()) {
                                distanceF = index;
                                keyPass = keyBefore;
                                passwordFlag = false;
                            }
                        }
                        if (syncFalg) {
                            if (rs != null && rs.isSyncEnabled()) {
                                distanceS = index;
                                keySync = keyBefore;
                                syncFalg = false;
                            }
                        }
                        passwordFlag = passwordFlag && (min < keyBefore);
                        syncFalg = syncFalg && (min < keyBefore);
                        processFlag = passwordFlag || syncFalg;
                    }

                    processFlag = true;
                    index = 0;
                    int distanceNew = 0;
                    int distanceSync = 0;
                    long keyNew = 0;
                    passwordFlag = true;
                    syncFalg = true;
                    while (processFlag) {
                        // 进一位
                        index++;
                        td = AppSettings.DateMath.addDays(dayStart, index);
                        keyBefore = AppSettings.DateMath.toDayKey(td);
                        ReminderSettings rs = result.get(keyBefore);
                        if (passwordFlag) {
                            if (rs != null && rs.isVisible()) {
                                distanceNew = index;
                                keyNew = keyBefore;
                                passwordFlag = false;
                            }
                        }
                        if (syncFalg) {
                            if (rs != null && rs.isSyncEnabled()) {
                                distanceSync = index;
                                syncFalg = false;
                            }
                        }
                        passwordFlag = passwordFlag && (max > keyBefore);
                        syncFalg = syncFalg && (max > keyBefore);
                        processFlag = passwordFlag || syncFalg;
                    }

                    if (!result.containsKey(keyPass) || !result.containsKey(keySync) || !result.containsKey(keyNew)) {
                        break OUT;
                    }
                    boolean leftOri = distanceS-1 <= 2 || distanceF-1 <=  Math.max(averageLength + 1, 6);
                    boolean rightOri = distanceNew-1<=2 || distanceNew-1 <= Math.max(averageLength + 1, 6);
                    // 0: start a new predicted period, 1: move the next period's start to this day,
                    // -1: move the previous period's end to this day, 2: join both periods
                    int result_cal;
                    if (leftOri&&rightOri) {
                        if (distanceS>distanceNew || (distanceS>=distanceNew&&distanceF>(distanceSync))) {
                            result_cal = 1;
                        }else{
                            result_cal = -1;
                        }
                    }else if (!leftOri){
                        if(!rightOri){
                            result_cal = 0;
                        }else{
                            result_cal = 1;
                        }
                    }else{
                        result_cal = -1;
                    }

                    if (result_cal==-1
                            &&((distanceS==1&&distanceNew==1)||((distanceSync + distanceF+1) <= AppSettings.DateMath.getCycleLength(context, new PeriodEntry())) &&
                            (distanceNew-1 <= 2 || (distanceF + distanceNew-1) <=  Math.max(averageLength + 1, 6)))) {
                        result_cal = 2;
                    }else if(result_cal==1&&((distanceS==1&&distanceNew==1)||((distanceSync + distanceF+1) <= AppSettings.DateMath.getCycleLength(context, new PeriodEntry()))&&
                            (distanceS-1 <= 2 || distanceF-1 <=  Math.max(averageLength + 1, 6)))){
                        result_cal = 2;
                    }

                    switch (result_cal){
                        case -1://move the previous period's end
                            ReminderSettings leftriLast = result.get(keySync);
                            if (null != leftriLast) {
                                leftriLast.setSyncEnabled(false);
                                result.put(keySync, leftriLast);
                                ReminderSettings rs = new ReminderSettings();
                                rs.setPasswordSet(false);
                                rs.setSyncEnabled(true);
                                rs.setLocked(false);
                                rs.setVisible(true);
                                result.put(day, rs);
                                for (int i = 0; i < distanceS-1; i++) {
                                    long dayK = AppSettings.DateMath.addDays(dayStart, -i - 1);
                                    long k = AppSettings.DateMath.toDayKey(dayK);
                                    ReminderSettings irs = new ReminderSettings();
                                    irs.setPasswordSet(false);
                                    irs.setSyncEnabled(false);
                                    irs.setVisible(false);
                                    result.put(k, irs);
                                }
                            }
                            break;
                        case 2://join both periods
                            ReminderSettings nextFirst = result.get(keyNew);
                            if (nextFirst != null) {
                                nextFirst.setPasswordSet(false);
                                result.put(keyNew, nextFirst);
                            }
                            ReminderSettings prevLast = result.get(keySync);
                            if (prevLast != null) {
                                prevLast.setSyncEnabled(false);
                                result.put(keySync, prevLast);
                            }
                            ReminderSettings mergedRs = new ReminderSettings();
                            mergedRs.setPasswordSet(false);
                            mergedRs.setSyncEnabled(false);
                            mergedRs.setVisible(true);
                            result.put(day, mergedRs);
                            for (int i = 0; i < distanceS-1; i++) {
                                long dayK = AppSettings.DateMath.addDays(dayStart, -i - 1);
                                long k = AppSettings.DateMath.toDayKey(dayK);
                                ReminderSettings irs = new ReminderSettings();
                                irs.setPasswordSet(false);
                                irs.setSyncEnabled(false);
                                irs.setVisible(false);
                                result.put(k, irs);
                            }
                            for (int i = 0; i < distanceNew-1; i++) {
                                long dayK = AppSettings.DateMath.addDays(dayStart, i + 1);
                                long k = AppSettings.DateMath.toDayKey(dayK);
                                ReminderSettings irs = new ReminderSettings();
                                irs.setPasswordSet(false);
                                irs.setSyncEnabled(false);
                                irs.setVisible(false);
                                result.put(k, irs);
                            }
                            break;
                        case 1://move the next period's start
                            ReminderSettings twoleftLast = result.get(keyNew);
                            if(twoleftLast!=null){
                                twoleftLast.setPasswordSet(false);
                                result.put(keyNew,twoleftLast);
                                ReminderSettings rs = new ReminderSettings();
                                rs.setPasswordSet(true);
                                rs.setSyncEnabled(false);
                                rs.setVisible(true);
                                result.put(day, rs);
                                for (int i = 0; i < distanceNew-1; i++) {
                                    long dayK = AppSettings.DateMath.addDays(dayStart, i + 1);
                                    long k = AppSettings.DateMath.toDayKey(dayK);
                                    ReminderSettings irs = new ReminderSettings();
                                    irs.setPasswordSet(false);
                                    irs.setSyncEnabled(false);
                                    irs.setVisible(false);
                                    result.put(k, irs);
                                }
                            }
                            break;
                        case 0:
                            fillPredictedDays(context, result, day);
                            break;
                        default:
                    }

                }
            }
        }
    }

    private static void renumberDays(HashMap<Long,ReminderSettings> newData) {
        ArrayList<Long> list = new ArrayList<>();
        for (Long k : newData.keySet()) {
            list.add(k);
        }
        Collections.sort(list, new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                return lhs.compareTo(rhs);
            }
        });
        int version = 1;
        for (int i = 0; i < list.size(); i++) {
            long k = list.get(i);
            ReminderSettings reminderSettings = newData.get(k);
            if (reminderSettings != null) {
                if (reminderSettings.isPasswordSet()) version = 1;
                reminderSettings.setVersion(version++);
            }
        }
    }

}
