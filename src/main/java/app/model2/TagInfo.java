/*
 * Holds a tag label, empty by default, and an integer position, both set through setters.
 */
package app.model2;

import java.io.Serializable;

public class TagInfo implements Serializable {
    private String label = "";
    private int position;

    public TagInfo() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
