package items;

/** The name of an ad placement, as the server's ad orders and the logs know it. */
public class PlacementName {
    private final String value;

    public PlacementName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
