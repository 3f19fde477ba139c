/*
 * Holds one article's pages, tags, cover page and display flags as a Serializable bean, so a list
 * of articles can travel as an Intent extra, as DetailIntroActivity.start does. The constructor
 * starts with an empty name and empty page and tag lists, so those getters return lists ready to
 * use until a setter replaces them.
 */
package app.lp.insight.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable{

	private ArrayList<Tag> tags;
	private int id;
	private boolean isRandom;
	private ArrayList<Page> pages;
	private String name;
	/**
	 * Kept apart from the pages list and null until setCover is called.
	 */
	private Page cover;
	private boolean addCoverToContent;
	private int recommendStatus;
	private int payStatus;
	private String durationHtml;
	
	public Article(){
		name = "";
		// The cover is added to the content unless a caller turns this off.
		addCoverToContent = true;
		pages = new ArrayList<Page>();
		tags = new ArrayList<Tag>();
	}
	public Page getCover(){
		return cover;
	}
	
	public String getDurationHtml(){
		return durationHtml;
	}

	public int getId() {
		return id;
	}

	
	public String getName() {
		// An empty name falls back to "insight_" plus the id; for example, id 42 with no name
		// gives "insight_42".
		if(name.equals(""))return "insight_"+id;
		return name;
	}

	public ArrayList<Page> getPages() {
		return pages;
	}
	
	public int getPayStatus(){
		return payStatus;
	}
	
	public int getRecommendStatus() {
		return recommendStatus;
	}
	
	public ArrayList<Tag> getTags() {
		return tags;
	}
	
	public boolean isAddCoverToContent(){
		return addCoverToContent;
	}
	
	public boolean isRandom() {
		return isRandom;
	}
	public void setAddCoverToContent(boolean arg){
		addCoverToContent=arg;
	}
	
	public void setCover(Page p){
		cover = p;
	}
	
	public void setDurationHtml(String arg){
		durationHtml = arg;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setPages(ArrayList<Page> pages) {
		this.pages = pages;
	}
	
	public void setPayStatus(int arg){
		payStatus=arg;
	}
	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}
	public void setRecommendStatus(int recommendStatus) {
		this.recommendStatus = recommendStatus;
	}
	
	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}
	
	
}
