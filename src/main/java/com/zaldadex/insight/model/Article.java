/*
 * Serializable bean that groups a cover Page with lists of pages, categories and tags plus a few
 * flags and status numbers, all reached through plain getters and setters. No method validates or
 * copies anything, so the object is only as consistent as whoever fills it.
 */
package com.zaldadex.insight.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * For Java serialization to succeed, every non-null Page, Category and Tag held here must itself
 * be serializable.
 */
public class Article implements Serializable {
	private int id;
	private int payStatus;
	private int recommendStatus;

	private String durationHtml;

	private Page cover;

	private boolean addCoverToContent = true;

	/**
	 * The three lists start empty, but their setters store whatever reference is passed, including
	 * null, and the getters hand back that same list, so changes made through a getter alter this
	 * article.
	 */
	private ArrayList<Page> pages = new ArrayList<Page>();

	private ArrayList<Category> categories = new ArrayList<Category>();

	private ArrayList<Tag> tags = new ArrayList<Tag>();

	private boolean isRandom;

	// 专打女人的
	private boolean isSpecial4Woman = false;

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public Page getCover() {
		return cover;
	}

	public String getDurationHtml() {
		return durationHtml;
	}

	public int getId() {
		return id;
	}

	public ArrayList<Page> getPages() {
		return pages;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public int getRecommendStatus() {
		return recommendStatus;
	}

	public ArrayList<Tag> getTags() {
		return tags;
	}

	public boolean isAddCoverToContent() {
		return addCoverToContent;
	}

	public boolean isRandom() {
		return isRandom;
	}

	public boolean isSpecial4Woman() {
		return isSpecial4Woman;
	}

	public void setAddCoverToContent(boolean addCoverToContent) {
		this.addCoverToContent = addCoverToContent;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public void setCover(Page cover) {
		this.cover = cover;
	}

	public void setDurationHtml(String durationHtml) {
		this.durationHtml = durationHtml;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPages(ArrayList<Page> pages) {
		this.pages = pages;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}

	public void setRecommendStatus(int recommendStatus) {
		this.recommendStatus = recommendStatus;
	}

	public void setSpecial4Woman(boolean isSpecial4Woman) {
		this.isSpecial4Woman = isSpecial4Woman;
	}

	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}
}
