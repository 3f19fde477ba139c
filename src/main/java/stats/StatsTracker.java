package stats;

/** Whether the workout is in a rest now, as the rest screen reports it. */
public final class StatsTracker {

    private static boolean resting;

    private StatsTracker() {
    }

    public static void track(boolean isResting) {
        resting = isResting;
    }
}
