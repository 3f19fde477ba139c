/*
 * Describes one page of an article: an optional image with its path, position code and top margin,
 * a title, content built from TextItem objects, a background colour and a Source. getContent
 * returns the nested list as stored. It and the title stay null until set. The POSITION_ constants
 * are the values img_position takes, and getPositionName turns the current value back into its
 * constant's name.
 */
package app.lp.insight.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Page implements Serializable {
	/**
	 * Image position codes 0 to 7 that are stored in img_position.
	 */
	public static final int POSITION_NONE=0;
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_CENTER = 2;
	public static final int POSITION_TOP_RIGHT = 3;
	public static final int POSITION_CENTER = 4;
	public static final int POSITION_BUTTOM_LEFT = 5;
	public static final int POSITION_BUTTOM_CENTER = 6;
	public static final int POSITION_BUTTOM_RIGHT = 7;
	
	private int id;
	private String pageId;
	private String imgPath;
	private int img_position;
	private int index;
	private int centerpoint;
	private TextItem title;
	/**
	 * Each inner list is one group of TextItems, and the outer list holds the groups in order.
	 */
	private ArrayList<ArrayList<TextItem>> content;
	private Source source;
	private String bg_color;
	private float img_margin_top;
	
	/**
	 * imgPath, bg_color and source start non-null. id, index, centerpoint, img_position and
	 * img_margin_top start at zero, which is POSITION_NONE for the image.
	 */
	public Page(){
		imgPath = "";
		bg_color = "";
		source = new Source();
	}
	public String getBg_color(){
		return bg_color;
	}
	public int getCenterpoint(){
		return centerpoint;
	}
	
	public ArrayList<ArrayList<TextItem>> getContent(){
		return content;
	}
	
	public int getId(){
		return id;
	}
	
	public String getImgPath() {
		return imgPath;
	}
	
	public float getImg_margin_top(){
		return img_margin_top;
	}
	
	public int getImg_position(){
		return img_position;
	}
	public int getIndex(){
		
		return index;
	}
	
	public String getPageId(){
		return pageId;
	}
	public String getPositionName(){
		// Any value outside 1 to 7, including 0, keeps the default "POSITION_NONE". For example, 5
		// gives "POSITION_BUTTOM_LEFT".
		String name = "POSITION_NONE";
		switch(getImg_position()){
		case Page.POSITION_TOP_LEFT:
			name = "POSITION_TOP_LEFT";
			break;
		case Page.POSITION_TOP_CENTER:
			name = "POSITION_TOP_CENTER";
			break;
		case Page.POSITION_TOP_RIGHT:
			name = "POSITION_TOP_RIGHT";
			break;
		case Page.POSITION_CENTER:
			name = "POSITION_CENTER";
			break;
		case Page.POSITION_BUTTOM_LEFT:
			name = "POSITION_BUTTOM_LEFT";
			break;
		case Page.POSITION_BUTTOM_CENTER:
			name = "POSITION_BUTTOM_CENTER";
			break;
		case Page.POSITION_BUTTOM_RIGHT:
			name = "POSITION_BUTTOM_RIGHT";
			break;
		}
		return name; 
	}
	public Source getSource() {
		return source;
	}
	public TextItem getTitle(){
		return title;
	}
	public void setBg_color(String arg){
		bg_color=arg;
	}
	public void setCenterpoint(int arg){
		centerpoint = arg;
	}
	
	public void setContent(ArrayList<ArrayList<TextItem>> content){
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setImgPath(String arg){
		imgPath = arg;
	}
	
	public void setImg_margin_top(float arg){
		img_margin_top = arg;
	}
	public void setImg_position(int arg){
		img_position=arg;
	}
	public void setIndex(int index){
		this.index = index;
	}
	
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	
	public void setSource(Source source) {
		this.source = source;
	}
	
	public void setTitle(TextItem t){
		title = t;
	}
	

}
