package navigation;

import android.content.Context;

/**
 * Counts how many times rest was added during the current rest; RestFragment stops offering more
 * once the count reaches its limit.
 */
public class RestCounter {
    private static final String PREFS = "workout_rest";
    private static final String KEY_COUNT = "add_rest_count";

    public static int getCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }

    public static void setCount(Context context, int count) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply();
    }

    /**
     * A rest begins with the given count.
     */
    public static void start(Context context, int count) {
        setCount(context, count);
    }
}
