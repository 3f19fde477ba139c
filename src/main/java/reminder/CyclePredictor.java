package reminder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppSettings;
import app.common.CycleCalculator;
import app.common.PeriodDao;
import app.period.PeriodEntry;
import app.text.StringDecoder;
import app.widget.WidgetUpdater;

public class CyclePredictor {
    private void saveResult(Context ctx, String serialized, boolean addNewReminder) {
        try {
            getPrefs(ctx).edit().putString(StringDecoder.decode("",""), serialized).apply();
            WidgetUpdater.getInstance().refreshAll(ctx);
            ReminderScheduler.getInstance().rescheduleAll(ctx, addNewReminder);
        } catch (IllegalArgumentException e) { e.printStackTrace(); }
    }

    private static CyclePredictor instance;

    private CyclePredictor() {}

    public static CyclePredictor getInstance() {
        if (instance == null) instance = new CyclePredictor();
        return instance;
    }

    public SharedPreferences getPrefs(Context ctx) { return ctx.getSharedPreferences(StringDecoder.decode("",""), 0); }

    public String loadCachedState(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("",""), "");
    }

    public boolean needsRecalculation(Context ctx) {
        try {
            String jsonStr = loadCachedState(ctx);
            if (jsonStr.equals("")) return true;
            JSONObject obj = new JSONObject(jsonStr);
            long savedDay = obj.optLong(StringDecoder.decode("",""));
            if (savedDay == 0) return true;
            String savedDate = AppSettings.cycleCalculator.formatDate(savedDay);
            String todayDate = AppSettings.cycleCalculator.formatDate(System.currentTimeMillis());
            return !savedDate.equals(todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void recalculate(Context ctx, boolean force) { recalculateAndSave(ctx, force, false); }

    public void recalculateAndSave(Context ctx, boolean force, boolean addNewReminder) {
        AppSettings.refreshCachedState(ctx);
        if (!force && !needsRecalculation(ctx)) return;
        JSONObject obj = new JSONObject();
        long nowMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowMillis);
        long today = AppSettings.cycleCalculator.toDayNumber(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH));
        try {
            obj.put(StringDecoder.decode("",""), today);
        } catch (JSONException e) { e.printStackTrace(); }

        // No periods recorded: migrate legacy data, then check the stored id
        if (AppSettings.getAllPeriods(ctx).size() <= 0) {
            migrateLegacyData(ctx);

            int lastPeriodCa = AppSettings.getStatePrefs(ctx).getInt(StringDecoder.decode("",""), -1);
            if (lastPeriodCa == -1) {
                // Truly empty - fill defaults and exit
                try {
                    obj.put(StringDecoder.decode("",""), -1);
                    obj.put(StringDecoder.decode("",""), -1);
                    obj.put(StringDecoder.decode("",""), -1);
                } catch (JSONException e) { e.printStackTrace(); }
                saveResult(ctx, obj.toString(), addNewReminder);
                return;
            }
        }

        // No entries yet - migrate legacy data, fill defaults and exit
        if (AppSettings.getAllEntries(ctx).size() <= 0) {
            migrateLegacyData(ctx);

            try {
                obj.put(StringDecoder.decode("",""), -1);
                obj.put(StringDecoder.decode("",""), -1);
                obj.put(StringDecoder.decode("",""), -1);
            } catch (JSONException e) { e.printStackTrace(); }
            saveResult(ctx, obj.toString(), addNewReminder);
            return;
        }

        PeriodEntry cyclePeriod = AppSettings.cycleCalculator.findPeriodOn(ctx, today);
        if (cyclePeriod == null) {
            try {
                obj.put(StringDecoder.decode("",""), -1);
                obj.put(StringDecoder.decode("",""), -1);
                obj.put(StringDecoder.decode("",""), -1);
            } catch (JSONException e) { e.printStackTrace(); }
            saveResult(ctx, obj.toString(), addNewReminder);
            return;
        }

        PeriodEntry prevPeriod = AppSettings.cycleCalculator.findPreviousPeriod(ctx, today);

        int cycleDay = AppSettings.cycleCalculator.daysBetween(today, cyclePeriod.getMenses_start());
        boolean isLegacy = prevPeriod != null
            && cycleDay == prevPeriod.getPeriod_length()
            && AppSettings.getAllPeriods(ctx).get(0).getMenses_start() != prevPeriod.getMenses_start();
        if (isLegacy) cycleDay = 0;
        try {
            obj.put(StringDecoder.decode("",""), cycleDay);
            obj.put(StringDecoder.decode("",""), cyclePeriod.getMenses_start());
        } catch (JSONException e) { e.printStackTrace(); }

        if (prevPeriod == null) {
            try {
                obj.put(StringDecoder.decode("",""), -1);
                obj.put(StringDecoder.decode("",""), -1);
            } catch (JSONException e) { e.printStackTrace(); }
            saveResult(ctx, obj.toString(), addNewReminder);
            return;
        }

        int prevOffset = AppSettings.cycleCalculator.getCycleOffset(ctx, AppSettings.periodDao, prevPeriod);
        int prevLength = prevPeriod.getPeriod_length();
        int prevRemaining = prevLength - prevOffset;

        int ovulationEstCd = -1;
        if (prevOffset >= 0) {
            ovulationEstCd = (prevLength >= 21 && prevRemaining >= Math.abs(prevPeriod.getMensesLength(true)) + 1)
                ? (today <= AppSettings.cycleCalculator.addDays(prevPeriod.getMenses_start(), prevRemaining)
                    ? AppSettings.cycleCalculator.daysBetween(today, AppSettings.cycleCalculator.addDays(prevPeriod.getMenses_start(), prevRemaining))
                    : estimateOvulationDay(ctx, today, AppSettings.cycleCalculator, AppSettings.periodDao, cyclePeriod))
                : estimateOvulationDay(ctx, today, AppSettings.cycleCalculator, AppSettings.periodDao, cyclePeriod);
        }
        try {
            obj.put(StringDecoder.decode("",""), ovulationEstCd);
        } catch (JSONException e) { e.printStackTrace(); }

        int fallbackEstCd = -1;
        if (prevOffset >= 0) {
            fallbackEstCd = (prevLength >= 21 && prevRemaining >= Math.abs(prevPeriod.getMensesLength(true)) + 6)
                ? (today <= AppSettings.cycleCalculator.addDays(prevPeriod.getMenses_start(), prevRemaining - 5)
                    ? AppSettings.cycleCalculator.daysBetween(today, AppSettings.cycleCalculator.addDays(prevPeriod.getMenses_start(), prevRemaining - 5))
                    : estimateFallbackDay(ctx, today, AppSettings.cycleCalculator, AppSettings.periodDao, cyclePeriod))
                : (prevLength >= 21 && prevRemaining >= Math.abs(prevPeriod.getMensesLength(true)) + 1)
                    ? (today <= AppSettings.cycleCalculator.addDays(prevPeriod.getMenses_start(), Math.abs(prevPeriod.getMensesLength(true)) + 1)
                        ? AppSettings.cycleCalculator.daysBetween(today, AppSettings.cycleCalculator.addDays(prevPeriod.getMenses_start(), Math.abs(prevPeriod.getMensesLength(true)) + 1))
                        : estimateFallbackDay(ctx, today, AppSettings.cycleCalculator, AppSettings.periodDao, cyclePeriod))
                    : estimateFallbackDay(ctx, today, AppSettings.cycleCalculator, AppSettings.periodDao, cyclePeriod);
        }
        try {
            obj.put(StringDecoder.decode("",""), fallbackEstCd);
        } catch (JSONException e) { e.printStackTrace(); }
        saveResult(ctx, obj.toString(), addNewReminder);
    }

    private int estimateOvulationDay(Context ctx, long todayHash, CycleCalculator calc, PeriodDao dao, PeriodEntry period) {
        int offset = calc.getCycleOffset(ctx, dao, period);
        if (offset < 0) return -1;
        int length = period.getPeriod_length();
        int remaining = length - offset;
        if (length >= 21 && remaining >= Math.abs(period.getMensesLength(true)) + 1) {
            return calc.daysBetween(todayHash, calc.addDays(period.getMenses_start(), remaining));
        }
        return -1;
    }

    private int estimateFallbackDay(Context ctx, long todayHash, CycleCalculator calc, PeriodDao dao, PeriodEntry period) {
        int offset = calc.getCycleOffset(ctx, dao, period);
        if (offset < 0) return -1;
        int length = period.getPeriod_length();
        int remaining = length - offset;
        if (length >= 21 && remaining >= Math.abs(period.getMensesLength(true)) + 6) {
            return calc.daysBetween(todayHash, calc.addDays(period.getMenses_start(), remaining - 5));
        }
        if (length >= 21 && remaining >= Math.abs(period.getMensesLength(true)) + 1) {
            return calc.daysBetween(todayHash, calc.addDays(period.getMenses_start(), Math.abs(period.getMensesLength(true)) + 1));
        }
        return -1;
    }

    private void migrateLegacyData(Context ctx) {
            String legacy = AppSettings.getSavedCycleJson(ctx);
            if (legacy.equals("")) return;

            JSONObject legacyRoot;
            try {
                legacyRoot = new JSONObject(legacy);
                if (legacyRoot.optInt(StringDecoder.decode("",""), 0) == 1) {
                    legacyRoot.put(StringDecoder.decode("",  ""), 0);
                    legacyRoot.put(StringDecoder.decode("",   ""), 0);
                    legacyRoot.put(StringDecoder.decode("",   ""), 1);
                    AppSettings.saveSavedCycleJson(ctx, legacyRoot.toString());
                }
            } catch (JSONException e) { e.printStackTrace(); }
    }
}
