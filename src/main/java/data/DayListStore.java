package data;

import android.content.Context;

import com.google.gson.avo.DayVo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The day lists of the workouts read so far in this run, by workout id, so a workout's days are
 * parsed from its files once.
 */
public class DayListStore {
    private static final Map<Long, List<DayVo>> dayLists = new ConcurrentHashMap<>();

    public static boolean hasDayList(long workoutId) {
        return dayLists.containsKey(workoutId);
    }

    public static List<DayVo> getDayList(Context context, long workoutId, boolean retried) {
        return dayLists.get(workoutId);
    }

    static void put(long workoutId, List<DayVo> days) {
        dayLists.put(workoutId, days);
    }
}
