/*
 * Holds one text or image item with CSS-like style values, built from a JSONObject whose top level
 * carries valuetype and value and whose nested style object carries the look. The JSON constructor
 * fills fields through the setters, copyTextItem clones them through the getters, and getColor
 * falls back to black when no colour is stored.
 */
package com.zaldadex.insight.model;

import android.text.TextUtils;
import android.view.Gravity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextItem implements Serializable {

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMG = 2;

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;

	private String value = "";
	private int valueType = TYPE_TEXT;

	private String bg_color = "";
	private String color = "#000000";
	private String fontFamily = "";
	private String fontWeight = "";
	private int font_size;

	private int text_align;

	private int border_radius;

	private int centerpoint;

	private float marginTop;

	/**
	 * Copies every field through its getter, so an empty color becomes "#000000" in the copy
	 * rather than staying empty.
	 */
	public TextItem copyTextItem() {
		TextItem mTextItem = new TextItem();

		mTextItem.setValue(getValue());
		mTextItem.setValueType(getValueType());
		mTextItem.setBg_color(getBg_color());
		mTextItem.setColor(getColor());
		mTextItem.setFont_size(getFont_size());
		mTextItem.setText_align(getText_align());
		mTextItem.setBorder_radius(getBorder_radius());
		mTextItem.setFontFamily(getFontFamily());
		mTextItem.setFontWeight(getFontWeight());
		mTextItem.setCenterpoint(getCenterpoint());
		mTextItem.setMarginTop(getMarginTop());

		return mTextItem;
	}

	public String getBg_color() {
		return bg_color;
	}

	public int getBorder_radius() {
		return border_radius;
	}

	public int getCenterpoint() {
		return centerpoint;
	}

	/**
	 * Returns "#000000" when color is null or empty, so setColor("") still reads back as black.
	 */
	public String getColor() {
		if (TextUtils.isEmpty(color)) {
			return "#000000";
		} else {
			return color;
		}
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public String getFontWeight() {
		return fontWeight;
	}

	public int getFont_size() {
		return font_size;
	}

	/**
	 * Always returns Gravity.CENTER; text_align does not affect it.
	 */
	public int getGravity() {
		int gravity = Gravity.CENTER;
		return gravity;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public int getText_align() {
		return text_align;
	}

	public String getValue() {
		return value;
	}

	public int getValueType() {
		return valueType;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public void setBorder_radius(int border_radius) {
		this.border_radius = border_radius;
	}

	public void setCenterpoint(int centerpoint) {
		this.centerpoint = centerpoint;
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

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}

	public void setText_align(int text_align) {
		this.text_align = text_align;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	/**
	 * Private, so only this class can create an unfilled instance, which copyTextItem does before
	 * setting each field.
	 */
	private TextItem() {

	}

	public TextItem(JSONObject robj) {
		try {
			// valuetype is read first because the value branch below depends on it; a missing key
			// leaves TYPE_TEXT.
			if (robj.has("valuetype")) {
				setValueType(robj.optInt("valuetype"));
			}
			if (robj.has("value")) {
				if (getValueType() == TYPE_IMG) {

					// image values are kept without the file extension
					String temp = robj.optString("value");
					// Cuts at the first dot, so "cover.v2.png" becomes "cover", and a value
					// starting with a dot becomes empty.
					if (temp.contains(".")) {
						temp = temp.substring(0, temp.indexOf("."));
					}
					setValue(temp);

				} else {

					setValue(robj.optString("value"));
				}
			}

			if (robj.has("style")) {
				// getJSONObject throws if style is not an object; the catch then stops parsing,
				// keeping the fields already set.
				JSONObject s_robj = robj.getJSONObject("style");

				if (s_robj.has("background-color")) {
					setBg_color(s_robj.optString("background-color"));
				}

				if (s_robj.has("color")) {
					setColor(s_robj.optString("color"));
				}

				if (s_robj.has("font-size")) {
					// As with border-radius and centerpoint below, getInt throws JSONException for
					// text that is not a number, which ends parsing at this point.
					setFont_size(s_robj.getInt("font-size"));
				}
				if (s_robj.has("text-align")) {
					String temp = s_robj.optString("text-align");
					// Only right and center, in any letter case, are recognised; left, justify or
					// an empty string all give ALIGN_LEFT.
					if (temp.equalsIgnoreCase("right")) {
						setText_align(ALIGN_RIGHT);
					} else if (temp.equalsIgnoreCase("center")) {
						setText_align(ALIGN_CENTER);
					} else {
						setText_align(ALIGN_LEFT);
					}
				}

				if (s_robj.has("border-radius")) {
					setBorder_radius(s_robj.getInt("border-radius"));
				}

				if (s_robj.has("font-family")) {
					setFontFamily(s_robj.optString("font-family"));
				}
				if (s_robj.has("font-weight")) {
					setFontWeight(s_robj.optString("font-weight"));
				}

				if (s_robj.has("centerpoint")) {
					setCenterpoint(s_robj.getInt("centerpoint"));
				}

				if (s_robj.has("margin-top")) {
					String temp = s_robj.optString("margin-top");
					// Float.parseFloat throws NumberFormatException on text like "10px", and the
					// JSONException catch does not take it, so it leaves the constructor.
					if (!TextUtils.isEmpty(temp)) {
						setMarginTop(Float.parseFloat(temp));
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
