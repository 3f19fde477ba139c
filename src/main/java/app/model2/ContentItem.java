/*
 * One styled text cell built from a JSON object with a "value", a "valuetype" and an optional
 * "style" map. The JSON constructor reads those keys into the fields below. copy() duplicates most
 * of them, and the getters apply fallbacks for colour and display mode. Parsing is best effort: a
 * JSON or number error is printed and stops parsing, and fields already set keep their values.
 */
package app.model2;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import transform.LocaleColorSpan;

public class ContentItem implements Serializable {
    private String value = "";
    private int valueType = 0;

    private boolean truncate = false;
    private String backgroundColor = "";


    /**
     * Defaults to black; getColor also returns black when this is later set to null or an empty
     * string.
     */
    private String color = "#000000";

    private int fontSize;

    private float marginTop;

    private int alignment;
    private int borderRadius;
    private String fontFamily = "";
    private String fontWeight = "";
    private int centerPoint;
    /**
     * Left null here; getDisplayMode fills in TYPE_BOTH on first read.
     */
    private LocaleColorSpan.SpanType displayMode;

    /**
     * Used by copy, which fills every field through setters.
     */
    private ContentItem() {
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * Copies the fields set below. truncate and displayMode are not among them, so the copy has
     * truncate false and a display mode that resolves to TYPE_BOTH.
     */
    public ContentItem copy() {
        ContentItem ret = new ContentItem();
        ret.setValue(getValue());
        ret.setValueType(getValueType());
        ret.setBackgroundColor(getBackgroundColor());
        ret.setColor(getColor());
        ret.setFontSize(getFontSize());
        ret.setAlignment(getAlignment());

        ret.setBorderRadius(getBorderRadius());
        ret.setFontFamily(getFontFamily());
        ret.setFontWeight(getFontWeight());
        ret.setCenterPoint(getCenterPoint());
        ret.setMarginTop(getMarginTop());
        return ret;
    }


    /**
     * Lazily stores TYPE_BOTH on first call when no mode was set, so later reads return that same
     * value.
     */
    public LocaleColorSpan.SpanType getDisplayMode() {
        if (displayMode == null) {
            displayMode = LocaleColorSpan.SpanType.TYPE_BOTH;
        }
        return displayMode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public int getCenterPoint() {
        return centerPoint;
    }

    public String getColor() {
        return TextUtils.isEmpty(color) ? "#000000" : color;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public int getFontSize() {
        return fontSize;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public int getAlignment() {
        return alignment;
    }

    public String getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }

    public boolean isTruncate() {
        return truncate;
    }

    public void setDisplayMode(LocaleColorSpan.SpanType displayMode) {
        this.displayMode = displayMode;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setCenterPoint(int centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads valuetype before value because the value is parsed differently for type 2. Keys that
     * are absent leave the field defaults in place.
     */
    public ContentItem(JSONObject map, boolean isRtl) {

        try {
            if (map.has("valuetype")) {
                setValueType(map.optInt("valuetype"));
            }

            if (map.has("value")) {
                // Type 2 keeps only the text before the first dot, e.g. "12.50" becomes "12" and
                // "7" stays "7".
                if (getValueType() == 2) {
                    String value = map.optString("value");
                    if (value.contains(".")) {
                        setValue(value.substring(0, value.indexOf(".")));
                    } else {
                        setValue(value);
                    }
                } else {
                    // For right-to-left layouts the text is prefixed with U+200F, the
                    // right-to-left mark, so it is laid out in that direction.
                    setValue(isRtl ? "\u200F" + map.optString("value") : map.optString("value"));
                }

            }
            if (map.has("style")) {
                // Throws when "style" is not a JSON object, which skips every style key.
                JSONObject styleMap = map.getJSONObject("style");
                if (styleMap.has("truncate")) {
                    // Truncation is on only when the string is exactly "0"; "1" or any other text
                    // turns it off.
                    setTruncate(styleMap.optString("truncate").equals("0"));
                }

                if (styleMap.has("background-color")) {
                    setBackgroundColor(styleMap.optString("background-color"));
                }
                if (styleMap.has("color")) {
                    setColor(styleMap.optString("color"));
                }
                if (styleMap.has("font-size")) {
                    // getInt throws when the value cannot be read as an int, which ends parsing
                    // and leaves the later style keys unread.
                    setFontSize(styleMap.getInt("font-size"));
                }
                if (styleMap.has("text-align")) {
                    String align = styleMap.optString("text-align");
                    // Matching ignores case: "RIGHT" gives 1, "center" gives 2, and any other
                    // text, including "left", gives 0.
                    if (align.equalsIgnoreCase("right")) {
                        setAlignment(1);
                    } else if (align.equalsIgnoreCase("center")) {
                        setAlignment(2);
                    } else {
                        setAlignment(0);
                    }
                }

                if (styleMap.has("border-radius")) {
                    setBorderRadius(styleMap.getInt("border-radius"));
                }
                if (styleMap.has("font-family")) {
                    setFontFamily(styleMap.optString("font-family"));
                }
                if (styleMap.has("font-weight")) {
                    setFontWeight(styleMap.optString("font-weight"));
                }
                if (styleMap.has("centerpoint")) {
                    setCenterPoint(styleMap.getInt("centerpoint"));
                }
                if (styleMap.has("margin-top")) {
                    String marginTopStr = styleMap.optString("margin-top");
                    if (!TextUtils.isEmpty(marginTopStr)) {
                        // A value that is not a plain number, for example "10px", leaves the
                        // margin unset.
                        setMarginTop(Float.parseFloat(marginTopStr));
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }


    }
}
