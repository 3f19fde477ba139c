package items;

/** The offset a native ad is laid out at. */
public class OffsetItem {
    private final float value;

    public OffsetItem(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
