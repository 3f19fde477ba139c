/*
 * Holds a workout list: public descriptive fields, the workouts it contains, and a detail link
 * gated by language. creatKeyElementContent serves text for the same keys WorkoutData uses, isOk
 * decides whether the list can be used, and getDetailLink applies the same language matching as
 * WorkoutData.
 */
package com.cylalor.explore.vo;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.explore.module.DetailLink;
import com.cylalor.explore.util.TagHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.common.AppSettings;

public class WorkoutListData implements Serializable{

	public static final String JSON_NAME = "name";//名字
	public static final String JSON_ICON = "icon";//图标
	public static final String JSON_COVERIMAGE = "coverimage";//封面
	public static final String JSON_CONTENT = "content";//内容
	public static final String JSON_SHORTCONTENT = "shortcontent";//短描述
	public static final String JSON_CHILDS = "childs";//子项
	public static final String JSON_DETAIL_LINK = "detaillink";//详细信息的url
	/**
	 * -1 means unset, and isOk rejects it.
	 */
	public long id = -1;
	public String name;
	public String content;
	public String shortContent;
	public String icon;
	public String coverImage;
	public TagHelper.Tag tag;
	public List<WorkoutData> workoutDataList = new ArrayList<WorkoutData>();
	public String formPageInfo = "";
	private DetailLink detailLink;

	/**
	 * Keys are WorkoutData's constants; icon and cover image are joined with "", so a null field
	 * gives the text "null", while name and both contents may return null, an unmatched key gives
	 * "" and a null key throws.
	 */
	public String creatKeyElementContent(Context context, String key) {
		switch (key) {
			case WorkoutData.JSON_ICON:
				return "" + icon;
			case WorkoutData.JSON_NAME:
				return name;
			case WorkoutData.JSON_SHORTCONTENT:
				return shortContent;
			case WorkoutData.JSON_CONTENT:
				return content;
			case WorkoutData.JSON_COVERIMAGE:
				return "" + coverImage;
		}
		return "";
	}

	/**
	 * zh_CN becomes zh, zh_TW becomes tw, other codes keep the part before the first underscore;
	 * the link is returned only if that language is listed and url or url2 is non-empty.
	 */
	public DetailLink getDetailLink(Context context) {
		if(detailLink != null && detailLink.lans != null && detailLink.lans.size() > 0){
			String locale = AppSettings.getLanguageCode(context);
			if(locale.equals("zh_CN")){
				locale = "zh";
			}
			if(locale.equals("zh_TW")){
				locale = "tw";
			}
			String[] localeInfo = locale.split("_");
			locale = localeInfo[0];
			if(detailLink.lans.contains(locale)){
				if(!TextUtils.isEmpty(detailLink.url) || !TextUtils.isEmpty(detailLink.url2)){
					return detailLink;
				}
			}
		}
		return null;
	}

	/**
	 * Needs an id of 0 or more, a non-empty name and at least one workout; a fresh instance fails
	 * all three.
	 */
	public boolean isOk() {
		if(id < 0){
			return false;
		}
		if(TextUtils.isEmpty(name)){
			return false;
		}
		if(workoutDataList.size() <= 0){
			return false;
		}
		return true;
	}

	public void setDetailLink(DetailLink detailLink) {
		this.detailLink = detailLink;
	}

	@Override
	public String toString() {
		return "WorkoutListData{" +
				"id=" + id +
				", name='" + name + '\'' +
				", content='" + content + '\'' +
				", shortContent='" + shortContent + '\'' +
				", icon='" + icon + '\'' +
				", coverImage='" + coverImage + '\'' +
				", tag=" + tag +
				", workoutDataList=" + workoutDataList +
				", formPageInfo='" + formPageInfo + '\'' +
				'}';
	}
}
