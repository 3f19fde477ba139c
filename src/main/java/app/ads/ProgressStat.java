/*
 * Passes "playheadReachedValue" and a type to BaseStat and carries two float fields, value and
 * pvalue. Both start at -1 and change only through their setters. Before either is set, toString
 * prints ProgressStat{value=-1.0, pvalue=-1.0}.
 */
package app.ads;

public class ProgressStat extends BaseStat {

    public float value = -1f;
    public float pvalue = -1f;

    public ProgressStat(String type) {
        super("playheadReachedValue", type);
    }

    public static ProgressStat createStat(String type) {
        return new ProgressStat(type);
    }

    public void setPvalue(float pvalue) {
        this.pvalue = pvalue;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPvalue() {
        return pvalue;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ProgressStat{" +
                "value=" + value +
                ", pvalue=" + pvalue +
                '}';
    }
}
