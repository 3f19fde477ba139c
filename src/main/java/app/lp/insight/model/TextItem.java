/*
 * Holds one styled run of text parsed from JSON. The "value" key gives the text, and an optional
 * "style" object gives colours, font size, alignment, border radius, font family and weight, a
 * centerpoint and a top margin. Only keys that are present are applied, so absent ones keep Java
 * defaults: null strings, zero numbers and ALIGN_LEFT. copyTextItem builds an equal object through
 * the private constructor, which seeds empty strings and black text instead.
 */
package app.lp.insight.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextItem implements Serializable {

	/**
	 * Codes stored in text_align.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;

	private String text;
	private String bg_color;
	private String color;
	private int font_size;
	private int text_align;
	private int border_radius;
	private String fontFamily;
	private String fontWeight;
	private int centerpoint;
	private float marginTop;

	/**
	 * Used only by copyTextItem. Every field it seeds is then overwritten by the copy.
	 */
	private TextItem() {
		text = "";
		bg_color = "";
		color = "#000000";
		fontFamily = "";
		fontWeight = "";
	}
	
	public TextItem(JSONObject json) {
		// Parsing runs key by key. If a JSONException is thrown, for example by getInt on a value
		// that isn't numeric, the remaining keys are skipped and keep their defaults.
		try {
			if(json.has("value"))setText(json.getString("value"));
			if (json.has("style")) {
				JSONObject style = json.getJSONObject("style");
				if (style.has("background-color"))
					setBg_color(style
							.getString("background-color"));
				if (style.has("color"))setColor(style.getString("color"));
				if (style.has("font-size"))setFont_size(style.getInt("font-size"));
				if (style.has("text-align")) {
					String align = style
							.getString("text-align");
					// Only the exact strings "right" and "center" are matched. Anything else, such
					// as "Left" or "justify", becomes ALIGN_LEFT.
					if (align.equals("right")) {
						setText_align(TextItem.ALIGN_RIGHT);
					} else if (align.equals("center")) {
						setText_align(TextItem.ALIGN_CENTER);
					} else {
						setText_align(TextItem.ALIGN_LEFT);
					}
				}
				if (style.has("border-radius"))setBorder_radius(style.getInt("border-radius"));
				if (style.has("font-family"))setFontFamily(style.getString("font-family"));
				if (style.has("font-weight"))setFontWeight(style.getString("font-weight"));
				if (style.has("centerpoint"))setCenterpoint(style.getInt("centerpoint"));
				if (style.has("margin-top")){
					// margin-top is read as a string and an empty string is skipped. Otherwise it
					// is parsed as a float, so "12.5" gives 12.5f. A NumberFormatException from
					// parseFloat is not a JSONException, so the handler below does not catch it.
					String px = style.getString("margin-top");
					if(!px.equals("")){
						float fontSizePx = Float.parseFloat(px);
						setMarginTop(fontSizePx);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies every field one by one. The strings are immutable, so the copy can be changed without
	 * affecting this item.
	 */
	public TextItem copyTextItem() {
		TextItem ti = new TextItem();
		ti.setText(getText());
		ti.setBg_color(getBg_color());
		ti.setColor(getColor());
		ti.setFont_size(getFont_size());
		ti.setText_align(getText_align());
		ti.setBorder_radius(getBorder_radius());
        ti.setFontFamily(getFontFamily());
        ti.setFontWeight(getFontWeight());
        ti.setCenterpoint(getCenterpoint());
        ti.setMarginTop(getMarginTop());
		return ti;
	}

	public String getBg_color() {
		return bg_color;
	}

	public int getBorder_radius() {
		return border_radius;
	}

	public int getCenterpoint(){
		return centerpoint;
	}
	public String getColor() {
		// A null or empty colour falls back to black, so items parsed from JSON with no "color"
		// still report "#000000".
		if (color == null || color.equals("")) {
			return "#000000";
		} else {
			return color;
		}
	}
	public String getFontFamily(){
		return fontFamily;
	}
	public String getFontWeight(){
		return fontWeight;
	}
	public int getFont_size() {
		return font_size;
	}

	public float getMarginTop(){
		return marginTop;
	}
	public String getText() {
		return text;
	}

	public int getText_align() {
		return text_align;
	}

	public void setBg_color(String color) {
		this.bg_color = color;
	}
	public void setBorder_radius(int border_radius) {
		this.border_radius = border_radius;
	}
	public void setCenterpoint(int arg){
		centerpoint = arg;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setFontFamily(String fontFamily){
		this.fontFamily = fontFamily;
	}
	public void setFontWeight(String fontWeight){
		this.fontWeight = fontWeight;
	}
	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public void setMarginTop(float arg){
		marginTop=arg;
	}
	public void setText(String text) {
		this.text = text;
	}

	public void setText_align(int text_align) {
		this.text_align = text_align;
	}



}
