package items;

/** The offset a native ad is laid out at. */
public class BuildInfo {
    private final float value;

    public BuildInfo(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
