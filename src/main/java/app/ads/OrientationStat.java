/*
 * Passes "orientation" and the type to BaseStat and keeps one string value, which is fixed at
 * construction.
 */
package app.ads;

public class OrientationStat extends BaseStat {

    public final String value;

    public OrientationStat(String type, String value) {
        super("orientation", type);
        this.value = value;
    }

    public static OrientationStat createOrientation(String type, String value) {
        return new OrientationStat(type, value);
    }

    public String getValue() {
        return value;
    }
}
