/*
 * Describes one page of an Article: an image with its path, top margin and position code, colours,
 * a background image, a Source, a title TextItem and nested lists of TextItem content.
 * getPositionName turns the numeric img_position into a constant's name, and the rest are plain
 * accessors. String fields start as empty strings and source as a new Source, while title, content
 * and pageId stay null until set, so readers must check them.
 */
package com.zaldadex.insight.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Page implements Serializable {

	/**
	 * Values stored in img_position; getPositionName knows only 0 through 7.
	 */
	public static final int POSITION_NONE = 0;
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_CENTER = 2;
	public static final int POSITION_TOP_RIGHT = 3;
	public static final int POSITION_CENTER = 4;
	public static final int POSITION_BUTTOM_LEFT = 5;
	public static final int POSITION_BUTTOM_CENTER = 6;
	public static final int POSITION_BUTTOM_RIGHT = 7;

	public static final int TYPE_DEFALUT = 0;
	public static final int TYPE_UP = 1;
	public static final int TYPE_DOWN = 2;

	/**
	 * Switches on img_position and returns the matching constant's name; any other value, say 9 or
	 * -1, also yields POSITION_NONE, so the result cannot tell 0 apart from an out-of-range code.
	 */
	public String getPositionName() {
		switch (getImg_position()) {
		case POSITION_CENTER:
			return "POSITION_CENTER";
		case POSITION_TOP_CENTER:
			return "POSITION_TOP_CENTER";
		case POSITION_TOP_LEFT:
			return "POSITION_TOP_LEFT";
		case POSITION_TOP_RIGHT:
			return "POSITION_TOP_RIGHT";
		case POSITION_BUTTOM_CENTER:
			return "POSITION_BUTTOM_CENTER";
		case POSITION_BUTTOM_LEFT:
			return "POSITION_BUTTOM_LEFT";
		case POSITION_BUTTOM_RIGHT:
			return "POSITION_BUTTOM_RIGHT";
		case POSITION_NONE:
			return "POSITION_NONE";
		}
		return "POSITION_NONE";
	}

	public enum Pagetype {
		TYPE_DEFAULT,// 00
		TYPE_CUSTOMIZE;// 01
	}

	private int customizeViewId;

	/**
	 * Starts as TYPE_DEFAULT; customizeViewId is kept alongside it, but nothing in this class
	 * links the two.
	 */
	private Pagetype pagetype = Pagetype.TYPE_DEFAULT;

	private String imgPath = "";
	private float img_margin_top;
	private int img_position;
	private int centerpoint;

	private int id;
	private int tplType = 0;
	private String circleColor = "";
	private String bg_color = "";

	/**
	 * Not null by default, unlike title, though setSource can still replace it with null.
	 */
	private Source source = new Source();
	private String background_image_path = "";
	private TextItem title;

	/**
	 * A list of lists of TextItem; getContent returns this exact reference, and it is null until
	 * setContent is called.
	 */
	private ArrayList<ArrayList<TextItem>> content;
	private String pageId;
	private int index;

	public Pagetype getPagetype() {
		return pagetype;
	}

	public void setPagetype(Pagetype pagetype) {
		this.pagetype = pagetype;
	}

	public int getCustomizeViewId() {
		return customizeViewId;
	}

	public void setCustomizeViewId(int customizeViewId) {
		this.customizeViewId = customizeViewId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public int getCenterpoint() {
		return centerpoint;
	}

	public void setCenterpoint(int centerpoint) {
		this.centerpoint = centerpoint;
	}

	public float getImg_margin_top() {
		return img_margin_top;
	}

	public void setImg_margin_top(float img_margin_top) {
		this.img_margin_top = img_margin_top;
	}

	public int getImg_position() {
		return img_position;
	}

	public void setImg_position(int img_position) {
		this.img_position = img_position;
	}

	public String getBackground_image_path() {
		return background_image_path;
	}

	public String getBg_color() {
		return bg_color;
	}

	public String getCircleColor() {
		return circleColor;
	}

	public ArrayList<ArrayList<TextItem>> getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public Source getSource() {
		return source;
	}

	public TextItem getTitle() {
		return title;
	}

	public int getTplType() {
		return tplType;
	}

	public void setBackground_image_path(String background_image_path) {
		this.background_image_path = background_image_path;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public void setCircleColor(String circleColor) {
		this.circleColor = circleColor;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to it show through getContent.
	 */
	public void setContent(ArrayList<ArrayList<TextItem>> arrayList) {
		this.content = arrayList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public void setTitle(TextItem title) {
		this.title = title;
	}

	public void setTplType(int tplType) {
		this.tplType = tplType;
	}
}
