/*
 * Serializable styled text cell built from a JSON object holding a "value" string and a "style"
 * object with CSS-like keys. The constructor requires value, style and font-size, and reads the
 * other style keys only when present. text-align is mapped to an integer code, while width and
 * height are accepted but discarded. Getters return the stored fields, with the colour falling
 * back to black when empty.
 */
package com.seltavio.dalnolor.model_compat.insight;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextItem implements Serializable {
    private String value = "";
    /**
     * Black is the default, kept when the style has no color key.
     */
    private String color = "#000000";
    private String backgroundColor = "";
    private int fontSize;
    private int alignment;
    private int borderRadius;

    public TextItem(JSONObject jsonObject) {
        // Any JSONException, such as a missing value, style or font-size, is caught and printed.
        // The item keeps the fields set before the failure and defaults for the rest. For example,
        // a style without font-size keeps the value and any colours read before it, but has font
        // size 0 and alignment 0.
        try {
            setValue(jsonObject.getString("value"));
            JSONObject style = jsonObject.getJSONObject("style");
            if (style.has("background-color")) {
                setBackgroundColor(style.getString("background-color"));
            }
            if (style.has("color")) {
                setColor(style.getString("color"));
            }
            setFontSize(style.getInt("font-size"));
            if (style.has("text-align")) {
                // Right maps to 1 and center to 2, and any other text, such as "left", gives 0.
                // With no text-align key the field keeps its default of 0.
                String align = style.getString("text-align");
                if (align.equals("right")) {
                    setAlignment(1);
                } else if (align.equals("center")) {
                    setAlignment(2);
                } else {
                    setAlignment(0);
                }
            }
            if (style.has("width")) {
                setWidth(style.getInt("width"));
            }
            if (style.has("height")) {
                setHeight(style.getInt("height"));
            }
            if (style.has("border-radius")) {
                setBorderRadius(style.getInt("border-radius"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setWidth(int width) {
        // Width is not stored.
    }

    public void setHeight(int height) {
        // Height is not stored.
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getValue() {
        return value;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getColor() {
        // An explicitly set empty colour also reads back as black.
        if (color.equals("")) {
            return "#000000";
        } else {
            return color;
        }
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public int getBorderRadius() {
        return borderRadius;
    }
}
