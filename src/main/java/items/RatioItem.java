package items;

/** The height to width ratio a native ad is laid out at (negative: its own). */
public class RatioItem {
    private final float value;

    public RatioItem(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
