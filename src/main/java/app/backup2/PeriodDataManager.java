package app.backup2;

import android.content.Context;

import app.common.AppSettings;

public class PeriodDataManager {
    private static PeriodDataManager instance;
    private PeriodDataManager() {}

    public static synchronized PeriodDataManager getInstance() {
        if (instance == null) {
            instance = new PeriodDataManager();
        }
        return instance;
    }

    public void refreshPeriods(Context context) {
        if (AppSettings.currentUserId(context) != -1) {
            try {
                if (AppSettings.getPeriods(context).size() == 0) {
                    AppSettings.reloadPeriods(context);
                }
            } catch (Exception e) {
                AppSettings.reloadPeriods(context);
            }
        }
    }

    public boolean isDayInCycle(long periodStart, long dayStart, int length) {
        return dayStart <= AppSettings.DateMath.addDays(periodStart, length + 10)
                && dayStart < AppSettings.DateMath.addDays(periodStart, 14);
    }
}
