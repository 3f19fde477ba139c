package adcore;

/** Why an ad did not load. */
public class AdError2 {
    private final String message;

    public AdError2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
