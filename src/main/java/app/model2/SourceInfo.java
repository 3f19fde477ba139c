/*
 * Holds three strings, primary, secondary and tertiary, each starting empty so they are never null
 * unless a setter passes null.
 */
package app.model2;

import java.io.Serializable;

public class SourceInfo implements Serializable {
    private String primary = "";
    private String secondary = "";
    private String tertiary = "";


    public SourceInfo() {
    }

    public String getPrimary() {
        return primary;
    }


    public String getTertiary() {
        return tertiary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }
}
