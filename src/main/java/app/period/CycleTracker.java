/*
 * Derives a set of public display codes for today from the recorded periods: a status code with a
 * day count, a marker type, a phase code with days to ovulation, and pregnancy weeks and days. The
 * constructor calls reset, which zeroes the counters, loads statusInfo for today and then runs
 * refresh. refresh reads period lists and predictions from AppSettings and its calculator, and
 * picks a status branch by comparing today with the current, next and passed periods. It then
 * works out the ovulation phase, falling back to estimateOvulation on the entry returned by
 * getNextPeriod. Pregnancy mode is applied last and overrides the status, the day count and the
 * marker.
 */
package app.period;

import android.content.Context;
import android.view.View;

import app.common.AppSettings;
import app.model.DayStatus;

import com.seltavio.dalnolor.model.Period;

import java.util.ArrayList;

/**
 *
 *
 * <p> 表示周期跟踪器 </p>
 *
 *
 */
public class CycleTracker {

    // 状态
    public int statusCode = 0;
    // 状态对应的天数
    public int daysUntil = 0;
    // 孕周
    public int pregnancyWeeks = 0;
    // 妊娠第几天
    public int pregnancyDays = 0;
    // 标记类型
    public int markerType = 1;
    /**
     * Filled only by loadStatus, which runs from reset; refresh never changes it.
     */
    public DayStatus statusInfo;
    // 视图
    public View view;
    /**
     * refresh and estimateOvulation set this to a value from 1 to 5, and reset sets it back to 0.
     */
    public int phaseCode = 0;
    /**
     * Starts at -1 and is not cleared by reset, so it keeps its last value whenever no branch
     * assigns it.
     */
    public int ovulationDay = -1;

    /**
     * 预测排卵日
     *
     * @param context       上下文
     * @param firstRecorded 经期记录
     */
    private void estimateOvulation(Context context, PeriodEntry firstRecorded) {
        // A negative offset returns early and leaves phaseCode and ovulationDay unchanged.
        int pastDays = AppSettings.calculator.getOvulationOffset(context, AppSettings.periodData, firstRecorded);
        if (pastDays < 0) {
            return;
        }

        int cycleLength = firstRecorded.getPeriod_length();
        // halfCycle is the number of days from menses start to ovulation; a 28-day cycle with
        // offset 14 gives 14.
        int halfCycle = cycleLength - pastDays;
        // Cycles shorter than 21 days get phaseCode 3 and no ovulation day.
        if (firstRecorded.getPeriod_length() >= 21) {
            // With a 5-day menses, halfCycle 14 passes this 5 + 6 test and the next check (14 >= 7
            // and 14 <= 28), so ovulationDay becomes the day count from today to menses start plus
            // 14.
            if (halfCycle >= Math.abs(firstRecorded.getMensesLength(true)) + 6) {
                phaseCode = 1;
                if (halfCycle >= Math.abs(firstRecorded.getMensesLength(true)) + 2
                        && halfCycle <= cycleLength) {
                    long now = AppSettings.calculator.today();
                    long nextOvulationTime = AppSettings.calculator.addDays(firstRecorded.getMenses_start(), halfCycle);
                    ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime);
                }
            } else if (halfCycle >= Math.abs(firstRecorded.getMensesLength(true)) + 1) {
                phaseCode = 1;
                if (halfCycle >= Math.abs(firstRecorded.getMensesLength(true)) + 2
                        && halfCycle <= cycleLength) {
                    long now = AppSettings.calculator.today();
                    long nextOvulationTime = AppSettings.calculator.addDays(firstRecorded.getMenses_start(), halfCycle);
                    ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime);
                }
            }
        } else {
            phaseCode = 3;
        }
    }

    /**
     * 加载状态
     *
     * @param context 上下文
     */
    private void loadStatus(Context context) {
        long now = AppSettings.calculator.today();
        // statusInfo is computed from the shared AppSettings.periodData for the current day.
        statusInfo = AppSettings.calculator.getDayStatus(context, AppSettings.periodData, now);
    }

    /**
     * 重置
     *
     * @param context 上下文
     */
    private void reset(Context context) {
        // Clearing first matters because refresh only overwrites the fields its chosen branch
        // assigns.
        statusCode = 0;
        daysUntil = 0;
        pregnancyWeeks = 0;
        pregnancyDays = 0;
        phaseCode = 0;
        markerType = 1;
        // loadStatus must run before refresh, since refresh itself never sets statusInfo.
        loadStatus(context);
        refresh(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文信息
     * @param view    视图
     */
    public CycleTracker(Context context, View view) {
        // reset runs before view is assigned, so view is still null while refresh executes.
        reset(context);
        this.view = view;
    }

    /**
     * 刷新跟踪器
     *
     * @param context 上下文
     */
    public void refresh(Context context) {
        long now = AppSettings.calculator.today();

        // With no passed periods, both codes fall to 0 unless pregnancy mode overrides them later.
        ArrayList<PeriodEntry> passed = AppSettings.getPassedPeriods(context);
        int entryCount = passed.size();

        if (entryCount > 0) {
            // 获取当前经期数据
            PeriodEntry currentPeriod = AppSettings.calculator.getCurrentPeriod(context, now);
            // The menses start of this entry is the target of the statusCode 3 countdowns, and the
            // entry itself is what estimateOvulation works on.
            PeriodEntry prevPeriod = AppSettings.calculator.getNextPeriod(context, now);

            // A null result returns at once, skipping the ovulation and pregnancy steps and
            // keeping whatever values the fields already held.
            if (prevPeriod == null) {
                return;
            }

            // When the current period starts after the first passed entry, the count runs from
            // that entry's start plus its cycle length. A gap of 5 days gives statusCode 1 and
            // daysUntil 5. A gap of 17 exceeds 10, so with a 28-day cycle daysUntil becomes 17 +
            // 28 = 45 and statusCode 7.
            if (currentPeriod.getMenses_start() > passed.get(0).getMenses_start()) {
                Period firstPeriod = passed.get(0);
                long firstPeriodEnd = AppSettings.calculator.addDays(firstPeriod.getMenses_start(), firstPeriod.getPeriod_length());
                statusCode = 1;
                daysUntil = AppSettings.calculator.daysBetween(AppSettings.calculator.startOfDay(firstPeriodEnd), now);
                if (daysUntil > 10) {
                    daysUntil = daysUntil + firstPeriod.getPeriod_length();
                    statusCode = 7;
                }
                markerType = 1;
            } else {
                // A non-negative menses length takes this branch; a negative one goes to the else
                // branch, which works with its absolute value.
                if (currentPeriod.getMensesLength(false) >= 0) {
                    long currentPeriodEnd = AppSettings.calculator.addDays(currentPeriod.getMenses_start(), currentPeriod.getMensesLength(true));
                    long periodEndTime = AppSettings.calculator.startOfDay(currentPeriodEnd);
                    markerType = 1;
                    int fertileWindow = AppSettings.calculator.getFertileWindow(context);
                    // The window after menses is fertileWindow + 2 days but at least 6: a fertile
                    // window of 3 gives max(6, 5) = 6, and a window of 5 gives 7.
                    int afterPeriod = fertileWindow + 2;
                    int afterPeriod_6days_lessthan_afterperiod = 6 > afterPeriod ? 6 : afterPeriod;
                    if (now <= AppSettings.calculator.addDays(periodEndTime, afterPeriod_6days_lessthan_afterperiod)) {
                        markerType = 4;
                    }

                    // Up to the menses end, statusCode 2 counts the day of the period from 1, so
                    // the start day itself yields 1.
                    if (now <= periodEndTime) {
                        statusCode = 2;
                        daysUntil = AppSettings.calculator.daysBetween(AppSettings.calculator.startOfDay(currentPeriod.getMenses_start()), now) + 1;
                    } else {
                        // Past the menses end, statusCode 3 counts down to the start of the
                        // getNextPeriod entry, and markerType 4 is also set when that countdown is
                        // within the same window.
                        long prevEndTime = prevPeriod.getMenses_start();
                        prevEndTime = AppSettings.calculator.startOfDay(prevEndTime);

                        statusCode = 3;
                        daysUntil = AppSettings.calculator.daysBetween(now, AppSettings.calculator.startOfDay(prevEndTime));
                        if (daysUntil <= Math.max(6, afterPeriod)) {
                            markerType = 4;
                        }
                    }
                } else {
                    // markerType 2 holds on this path unless the test below switches it to 1.
                    markerType = 2;
                    long currentPeriodlastend = AppSettings.calculator.addDays(currentPeriod.getMenses_start(), Math.abs(currentPeriod.getMensesLength(true)));
                    currentPeriodlastend = AppSettings.calculator.startOfDay(currentPeriodlastend);
                    int openPeriodLength = AppSettings.calculator.daysBetween(AppSettings.calculator.startOfDay(currentPeriod.getMenses_start()), now) + 1;
                    // statusCode 2 applies only when the current period is the first entry of
                    // getPeriods and today is on or before its menses end; getPeriods must be
                    // non-empty here.
                    if (AppSettings.getPeriods(context).get(0).getMenses_start() == currentPeriod.getMenses_start() && now <= currentPeriodlastend) {
                        //today is in the current valued period
                        statusCode = 2;
                        daysUntil = openPeriodLength;

                    } else {
                        // getMensesLength(true) is at most 0 on this path, so for a length of -3
                        // after 11 days the sum is 11 - 3 - 1 = 7, which is above 6 and turns
                        // markerType to 1.
                        if (openPeriodLength + currentPeriod.getMensesLength(true) - 1 > 6) {
                            markerType = 1;
                        }
                        long prevEndTime = prevPeriod.getMenses_start();
                        prevEndTime = AppSettings.calculator.startOfDay(prevEndTime);

                        statusCode = 3;
                        daysUntil = AppSettings.calculator.daysBetween(now, AppSettings.calculator.startOfDay(prevEndTime));
                    }
                }

                // Whichever branch ran, if today is before the start of the last passed entry,
                // statusCode 3 and a countdown to that start replace the result.
                long lastPeriodEnd = passed.get(entryCount - 1).getMenses_start();
                lastPeriodEnd = AppSettings.calculator.startOfDay(lastPeriodEnd);
                if (now < lastPeriodEnd) {
                    statusCode = 3;
                    daysUntil = AppSettings.calculator.daysBetween(now, AppSettings.calculator.startOfDay(lastPeriodEnd));
                }
            }

            // Pregnancy entries skip the ovulation phase entirely.
            if (!currentPeriod.isPregnancy()) {
                int pastDays = AppSettings.calculator.getOvulationOffset(context, AppSettings.periodData, currentPeriod);
                // halfCycle uses the absolute offset, while the sign of pastDays decides between
                // phase 4 and the fallback below.
                int futureDays = Math.abs(pastDays);
                int halfCycle = currentPeriod.getPeriod_length() - futureDays;
                if (AppSettings.isOvulationShown(context)) { //if ovulation shown
                    // Short cycles fall back to estimateOvulation on the getNextPeriod entry,
                    // which sets phaseCode 3 when that entry is also under 21 days.
                    if (currentPeriod.getPeriod_length() < 21) {
                        //cycle length less than 21
                        estimateOvulation(context, prevPeriod);
                    } else if (halfCycle >= Math.abs(currentPeriod.getMensesLength(true)) + 6) {
                        // Two marks split this case: five days before ovulation, and ovulation
                        // itself. For a 28-day cycle with offset 14 they fall on days 9 and 14
                        // after menses start. Days 0 to 8 give phase 1, days 9 to 13 phase 2, day
                        // 14 phase 4 when the offset is positive, and day 15 phase 5 unless
                        // estimateOvulation set 3.
                        long nextOvulationTime1 = AppSettings.calculator.addDays(currentPeriod.getMenses_start(), halfCycle - 5);
                        nextOvulationTime1 = AppSettings.calculator.startOfDay(nextOvulationTime1);
                        long nextOvulationTime2 = AppSettings.calculator.addDays(currentPeriod.getMenses_start(), halfCycle);
                        nextOvulationTime2 = AppSettings.calculator.startOfDay(nextOvulationTime2);
                        if (now < nextOvulationTime1) {
                            phaseCode = 1;
                            ovulationDay = AppSettings.calculator.daysBetween(now, AppSettings.calculator.addDays(currentPeriod.getMenses_start(), halfCycle));
                        } else if (now == nextOvulationTime2) {
                            if (pastDays > 0) {
                                phaseCode = 4;
                            } else {
                                // With a zero or negative offset, the fields switch to a countdown
                                // to the getNextPeriod entry and to that entry's own predicted
                                // ovulation. That prediction is kept only if it falls after the
                                // entry's menses length plus one day.
                                long prevEndTime = prevPeriod.getMenses_start();
                                prevEndTime = AppSettings.calculator.startOfDay(prevEndTime);

                                statusCode = 3;
                                daysUntil = AppSettings.calculator.daysBetween(now, AppSettings.calculator.startOfDay(prevEndTime));
                                int futureDays1 = AppSettings.calculator.getOvulationOffset(context, AppSettings.periodData, prevPeriod);
                                int halfCycle1 = prevPeriod.getPeriod_length() - futureDays1;
                                if (halfCycle1 > 0 && prevPeriod.getPeriod_length() >= 21) {
                                    long nextOvulationTime = AppSettings.calculator.addDays(prevPeriod.getMenses_start(), halfCycle1);
                                    if (nextOvulationTime > AppSettings.calculator.addDays(prevPeriod.getMenses_start(), prevPeriod.getMensesLength(true) + 1)) {
                                        ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime);
                                    }
                                }
                            }
                        } else if (now < nextOvulationTime2) {
                            ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime2);
                            phaseCode = 2;
                        } else if (now == AppSettings.calculator.addDays(nextOvulationTime2, 1)) {
                            estimateOvulation(context, prevPeriod);
                            if (phaseCode != 3) {
                                phaseCode = 5;
                            }
                        } else {
                            // Any day after ovulation plus one takes its prediction from the
                            // getNextPeriod entry.
                            estimateOvulation(context, prevPeriod);
                        }
                    } else if (halfCycle >= Math.abs(currentPeriod.getMensesLength(true)) + 1) {
                        // Here ovulation falls 1 to 5 days after the menses end:
                        // nextOvulationTime1 is the ovulation day and nextOvulationTime2 is the
                        // day after the menses, unlike the branch above. For a 5-day menses and
                        // halfCycle 8, days before 6 give phase 1, days 6 and 7 give phase 2, day
                        // 8 gives phase 4 when the offset is positive, and day 9 gives phase 5
                        // unless set to 3.
                        long nextOvulationTime1 = AppSettings.calculator.addDays(currentPeriod.getMenses_start(), halfCycle);
                        nextOvulationTime1 = AppSettings.calculator.startOfDay(nextOvulationTime1);
                        long nextOvulationTime2 = AppSettings.calculator.addDays(currentPeriod.getMenses_start(), Math.abs(currentPeriod.getMensesLength(true)) + 1);
                        nextOvulationTime2 = AppSettings.calculator.startOfDay(nextOvulationTime2);
                        if (now < nextOvulationTime2) {
                            phaseCode = 1;
                            if (nextOvulationTime1 >= nextOvulationTime2) {
                                ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime1);
                            } else {
                                int futureDays1 = AppSettings.calculator.getOvulationOffset(context, AppSettings.periodData, prevPeriod);
                                int halfCycle1 = prevPeriod.getPeriod_length() - futureDays1;
                                if (halfCycle1 > 0 && prevPeriod.getPeriod_length() >= 21) {
                                    long nextOvulationTime = AppSettings.calculator.addDays(prevPeriod.getMenses_start(), halfCycle1);
                                    if (nextOvulationTime > AppSettings.calculator.addDays(prevPeriod.getMenses_start(), prevPeriod.getMensesLength(true) + 1)
                                            && nextOvulationTime < prevPeriod.getMenses_start()) {
                                        ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime);
                                    }
                                }
                            }
                        } else if (now == nextOvulationTime1) {
                            if (pastDays > 0) {
                                phaseCode = 4;
                            } else {
                                long prevEndTime = prevPeriod.getMenses_start();
                                prevEndTime = AppSettings.calculator.startOfDay(prevEndTime);
                                statusCode = 3;
                                daysUntil = AppSettings.calculator.daysBetween(now, AppSettings.calculator.startOfDay(prevEndTime));
                                int futureDays1 = AppSettings.calculator.getOvulationOffset(context, AppSettings.periodData, prevPeriod);
                                int halfCycle1 = prevPeriod.getPeriod_length() - futureDays1;
                                if (halfCycle1 > 0 && prevPeriod.getPeriod_length() >= 21) {
                                    long nextOvulationTime = AppSettings.calculator.addDays(prevPeriod.getMenses_start(), halfCycle1);
                                    if (nextOvulationTime > AppSettings.calculator.addDays(prevPeriod.getMenses_start(), prevPeriod.getMensesLength(true) + 1)) {
                                        ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime);
                                    }
                                }
                            }
                        } else if (now < nextOvulationTime1) {
                            ovulationDay = AppSettings.calculator.daysBetween(now, nextOvulationTime1);
                            phaseCode = 2;
                        } else if (now == AppSettings.calculator.addDays(nextOvulationTime1, 1)) {
                            estimateOvulation(context, prevPeriod);
                            if (phaseCode != 3) {
                                phaseCode = 5;
                            }
                        } else {
                            estimateOvulation(context, prevPeriod);
                        }
                    } else {
                        // When ovulation would fall no later than the menses end, the prediction
                        // comes from estimateOvulation on the getNextPeriod entry.
                        estimateOvulation(context, prevPeriod);
                    }
                }
            }
        } else {
            // Only the marker and status are set here; daysUntil and the other fields keep their
            // values.
            markerType = 0;
            statusCode = 0;
        }

        // Pregnancy mode runs last and replaces markerType, statusCode and daysUntil from any
        // branch above, including the no-period case.
        if (AppSettings.isPregnancyMode(context) && AppSettings.getPeriods(context).size() > 0) {
            markerType = 3;
            // Counts from the first getPeriods entry and uses its cycle length as the pregnancy
            // length. With length 280, 100 days passed gives daysUntil 180, and 290 days gives 10
            // days over. Display mode 1 picks codes 6 and 8 instead of 4 and 5.
            int daysPassed = AppSettings.calculator.daysBetween(AppSettings.getPeriods(context).get(0).getMenses_start(), now);
            int pregnancyLength = AppSettings.getPeriods(context).get(0).getPeriod_length();
            if (daysPassed < pregnancyLength) {
                daysUntil = pregnancyLength - daysPassed;
                if (AppSettings.getPregnancyDisplayMode(context) == 1) {
                    statusCode = 6;
                } else {
                    statusCode = 4;
                }
            } else {
                daysUntil = -(pregnancyLength - daysPassed);
                if (AppSettings.getPregnancyDisplayMode(context) == 1) {
                    statusCode = 8;
                } else {
                    statusCode = 5;
                }
            }

            PeriodEntry pregnancyRecord = AppSettings.getPeriods(context).get(0);
            // Weeks and leftover days count from menses start plus pregnancyDate, so 45 days gives
            // 6 weeks and 3 days. Java integer division truncates toward zero, so -10 days gives
            // -1 week and -3 days.
            int pregnancyWeekDays = AppSettings.calculator.daysBetween(AppSettings.calculator.addDays(pregnancyRecord.getMenses_start(), pregnancyRecord.getPregnancyDate()), now);
            pregnancyWeeks = pregnancyWeekDays / 7;
            pregnancyDays = pregnancyWeekDays - pregnancyWeeks * 7;
        }
    }

}
