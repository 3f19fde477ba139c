package voice;

/** The loudness of the workout's spoken lines, from 0 to 1. */
public class AdCarouselItem {
    private static float volume = 1.0f;

    public static float getVolume() {
        return volume;
    }

    public static void setVolume(float value) {
        volume = Math.max(0f, Math.min(1f, value));
    }
}
