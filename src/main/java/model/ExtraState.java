/*
 * Adds one integer, extraValue, with a getter and setter, to ValueEntry.
 */
package model;

import entity.ValueEntry;

public class ExtraState extends ValueEntry {
    private int extraValue;

    public int getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(int i) {
        this.extraValue = i;
    }
}
