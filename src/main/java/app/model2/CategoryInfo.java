/*
 * Holds a badge text, empty by default, and an integer font size, both set through setters.
 */
package app.model2;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private String text = "";
    private int fontSize;


    public CategoryInfo() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
