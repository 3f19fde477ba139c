/*
 * Holds one workout's display and lock data and turns it into values keyed by the JSON and text
 * key constants. creatKeyElementContent returns a raw field per key, creatKeyElementObject writes
 * a typed entry into a caller's JSONObject, and creatKeyToStringElement builds display text such
 * as total count and minutes. setLockType parses both lock states from one string, and
 * getDetailLink hands out the detail link only when it suits the app language. Most other members
 * are plain getters and setters over the fields.
 */
package com.cylalor.explore.vo;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.explore.module.DetailLink;
import com.cylalor.explore.util.TagHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.ColorHelper;
import app.common.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutData implements Serializable{

	public static final String JSON_ICON = "icon";//图标
	public static final String JSON_BG_COLOR = "bgcolor";//图标背景渐变色；3个一组
	public static final String JSON_NAME = "name";//名字
	public static final String JSON_MODIMAGE = "modimage";//mod 背景图
	public static final String JSON_GENDER = "gender";//对应的性别
	public static final String JSON_LEVEL = "level";//训练级别；1初级；2中级；3专家；
	public static final String JSON_TIMES = "time";//训练时间，单位秒
	public static final String JSON_MINUTE = "minute";
	public static final String JSON_DAY = "day";
	public static final String JSON_PARTID = "partid";
	public static final String JSON_COVERIMAGE = "coverimage";//图片
	public static final String JSON_DETAIL_LINK = "detaillink";//跳转详细信息的url
	public static final String JSON_CATEGORYID = "categoryid";
	public static final String JSON_WORKOUT_LIST_IDS = "workoutlistids";
    public static final String JSON_RECOMMOND_WORKOUT_IDS = "recommond_workoutids";
	public static final String JSON_THUMBNAIL = "thumbnail";//thumbnail image

	public static final String JSON_LOCK = "lock";//锁定类型：视频_IAP:0表示开放；1表示暂关
	public static final String JSON_SMALL_ICON = "smallicon";
	public static final String JSON_SELECTED = "selected";
	public static final String JSON_SPORTSDATA = "sportsdata";
	public static final String JSON_PROGRESS = "progress";
	public static final String JSON_PROGRESSSTRING = "progressstring";
	public static final String JSON_CONTENT = "content";
    public static final String JSON_SHORTCONTENT = "shortcontent";//短描述

    public static final String STRING_WORKOUTS = "workouts";
    public static final String STRING_MIN = "min";
	public static final String STRING_LEVEL = "level";

	public static final int LOCKTYPE_OPEN = 0;
	public static final int LOCKTYPE_LOCK = 1;

	public static final int LEVEL_BEGINNER = 1;//初级
	public static final int LEVEL_INTERMEDIATE = 2;//中级
	public static final int LEVEL_ADVANCED = 3;//高级

	public static final int CATEGORY_LOSE = 1;//减肥
	public static final int CATEGORY_GAIN_MUSCLE = 2;//健体
	public static final int CATEGORY_SHAPE = 3;//塑形
	public static final int CATEGORY_STRETCH = 4;//拉伸
	public static final int CATEGORY_OTHER = 5;//其他

	private long id;
	private int day;
	private String icon;
	private int[] iconbgColor;
	private String name;
	private String content;
	private String shortContent;
	private String coverImage;
	private String thumbnail;
	/**
	 * Duration in seconds; the "min" text is derived from this, not from minute.
	 */
	private int times;
	private int minute;
	private TagHelper.Tag tag; //标签
	/**
	 * Video starts locked and IAP open until setLockType or the setters change them.
	 */
	private int videoLockType = LOCKTYPE_LOCK; //视频锁定类型：0表示开放；1表示暂关
	private int iapLockType =  LOCKTYPE_OPEN; //IAP锁定类型：0表示开放；1表示暂关
	private List<Integer> sportsDataList;
	/**
	 * -1 marks partid, categoryId and progress as not set.
	 */
	private int partid = -1;
	private int categoryId = -1;
	private String levelString = "";
	private int levelType = 0;
	private String fromPageInfo = "";
	private int progress = -1;
	private String progressString = "";
	private boolean selected = false;
	private DetailLink detailLink;
	private int gender;
	/**
	 * Starts as an empty list, but setWorkoutListIds and copy can replace it with any list, null
	 * included.
	 */
	private List<Long> workoutListIds = new ArrayList<>();
	private List<Integer> recommendWorkoutIds;
	private String modImage = "";


	/**
	 * Shallow copy: arrays, lists, the tag and the detail link end up shared with src, so changing
	 * them through either object affects both; a null src leaves this object unchanged.
	 */
	public void copy(WorkoutData src){
		if(null == src){
			return;
		}
		this.id = src.id;
		this.day = src.day;
		this.icon = src.icon;
		this.iconbgColor = src.iconbgColor;
		this.name = src.name;
		this.content = src.content;
		this.shortContent = src.shortContent;
		this.coverImage = src.coverImage;
		this.thumbnail = src.thumbnail;
		this.times = src.times;
		this.minute = src.minute;
		this.tag = src.tag;
		this.videoLockType = src.videoLockType;
		this.iapLockType = src.iapLockType;
		this.sportsDataList = src.sportsDataList;
		this.partid = src.partid;
		this.levelString = src.levelString;
		this.levelType = src.levelType;
		this.fromPageInfo = src.fromPageInfo;
		this.progress = src.progress;
		this.progressString = src.progressString;
		this.selected = src.selected;
		this.detailLink = src.detailLink;
		this.gender = src.gender;
		this.categoryId = src.categoryId;
		this.workoutListIds = src.workoutListIds;
		this.recommendWorkoutIds = src.recommendWorkoutIds;
	}

	/**
	 * Numbers come back boxed as Integer; a null context or unmatched key returns null, and a null
	 * key throws because switch on a null String does.
	 */
	public Object creatKeyElementContent(Context context, String key) {
		if(context == null){
			return null;
		}
		switch (key) {
			case JSON_ICON:
				return icon;
			case JSON_NAME:
				return name;
			case JSON_TIMES:
				return times;
			case JSON_MINUTE:
				return minute;
			case JSON_SHORTCONTENT:
				return shortContent;
			case JSON_CONTENT:
				return content;
			case JSON_COVERIMAGE:
				return coverImage;
			case JSON_THUMBNAIL:
				return thumbnail;

			case JSON_DAY:
				return day;
			case JSON_SELECTED:
				// Returned as the text "true" or "false", not as a Boolean.
				return "" + selected;
			case JSON_PARTID:
				return partid;
			case JSON_SPORTSDATA:
				// A new array on each call, empty when sportsDataList is null.
				JSONArray sportsData = new JSONArray();
				if (sportsDataList != null) {
					for (Integer value : sportsDataList) {
						sportsData.put(value);
					}
				}
				return sportsData;
			case JSON_PROGRESS:
				return progress;
			case JSON_PROGRESSSTRING:
				return progressString;
		}
		return null;
	}

	/**
	 * Writes datatype and datavalue into the caller's infoObject and returns that same object; an
	 * unmatched key returns null without touching it, and a JSON error is printed while the
	 * possibly half-filled object is still returned.
	 */
	public JSONObject creatKeyElementObject(Context context, JSONObject infoObject, String key){
		switch (key) {
			case JSON_ICON:
				try {
					infoObject.put("datatype", 9);
					infoObject.put("datavalue", icon);
					// The gradient is added only with exactly three colours: the first goes in as
					// the raw int, the other two as strings from ColorHelper.
					if(null != iconbgColor && iconbgColor.length == 3){
						JSONArray ja = new JSONArray();
						ja.put(iconbgColor[0]);
						ja.put(ColorHelper.toColorString(iconbgColor[1]));
						ja.put(ColorHelper.toColorString(iconbgColor[2]));
						infoObject.put("bggradientcolor", ja);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return infoObject;
			case JSON_NAME:
				try {
					infoObject.put("datatype", 9);
					infoObject.put("datavalue", name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return infoObject;
			case JSON_SHORTCONTENT:
				try {
					infoObject.put("datatype", 9);
					infoObject.put("datavalue", shortContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return infoObject;
			case JSON_COVERIMAGE:
				try {
					infoObject.put("datatype", 9);
					infoObject.put("datavalue", coverImage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return infoObject;
			case JSON_THUMBNAIL:
				try {
					infoObject.put("datatype", 9);
					infoObject.put("datavalue", thumbnail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return infoObject;
		}
		return null;
	}

	/**
	 * Unknown keys give an empty string rather than null.
	 */
	public String creatKeyToStringElement(Context context, String key){

		switch (key) {
			case STRING_WORKOUTS: {
				// Sums every entry of sportsDataList: [3, 4, 5] gives "12", and a null list gives
				// "0".
				int totoalSkip = 0;
				List<Integer> sportsData = getSportsDataList();
				if(sportsData != null){
					for(Integer workoutDaySkip : sportsData){
						totoalSkip += workoutDaySkip;
					}
				}
				return "" + totoalSkip;
			}
			case STRING_MIN:
				// Seconds to minutes rounded half up: 90 s is 1.5 and becomes 2, 89 s is about
				// 1.48 and becomes 1, 29 s becomes 0.
				int useTime = new BigDecimal(getTimes() / 60.0f).setScale(0, RoundingMode.HALF_UP).intValue();
				return "" + useTime;
			case STRING_LEVEL:
				return getLevelString();
			default:
				return "";
		}
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getContent() {
		return content;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Returns the link only when its language list holds the app's base language and url or url2
	 * is non-empty; otherwise null.
	 */
	public DetailLink getDetailLink(Context context) {
		if(detailLink != null && detailLink.lans != null && detailLink.lans.size() > 0){
			String locale = AppSettings.getLanguageCode(context);
			// zh_CN and zh_TW map to zh and tw; any other code keeps the part before the first
			// underscore, so pt_BR becomes pt and en stays en.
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

	public String getFromPageInfo() {
		return fromPageInfo;
	}

	public int getGender() {
		return gender;
	}

	public String getIcon() {
		return icon;
	}

	public int[] getIconbgColor() {
		return iconbgColor;
	}

	public long getId() {
		return id;
	}

	public String getLevelString() {
		return levelString;
	}

	public int getLevelType() {
		return levelType;
	}

	public int getMinute() {
		return minute;
	}

	public String getModImage() {
		return modImage;
	}

	public String getName() {
		return name;
	}

	public int getPartid() {
		return partid;
	}

	public int getProgress() {
		return progress;
	}

	public String getProgressString() {
		return progressString;
	}

	public List<Integer> getRecommendWorkoutIds() {
		return recommendWorkoutIds;
	}

	public String getShortContent() {
		return shortContent;
	}

	public List<Integer> getSportsDataList() {
		return sportsDataList;
	}

	public TagHelper.Tag getTag() {
		return tag;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getTimes() {
		return times;
	}

	public List<Long> getWorkoutListIds() {
		return workoutListIds;
	}

	/**
	 * Only the exact value 0 reads as open; setIapLockType stores any int, so a value such as 2
	 * reads as locked.
	 */
	public boolean isIapLockOpen() {		
		return iapLockType == LOCKTYPE_OPEN;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * As with the IAP lock, only 0 reads as open, and setVideoLockType accepts any int.
	 */
	public boolean isVideoLockOpen() {		
		return videoLockType == LOCKTYPE_OPEN;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	public void setDetailLink(DetailLink detailLink) {
		this.detailLink = detailLink;
	}
	
	public void setFromPageInfo(String fromPageInfo) {
		this.fromPageInfo = fromPageInfo;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public void setIapLockType(int iapLockType) {
		this.iapLockType = iapLockType;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setIconbgColor(int[] iconbgColor) {
		this.iconbgColor = iconbgColor;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLevelString(String levelString) {
		this.levelString = levelString;
	}
	
	public void setLevelType(int levelType) {
		this.levelType = levelType;
	}

	/**
	 * Parses text such as "0_1", which opens video and locks IAP; each part is applied only if it
	 * is 0 or 1, otherwise that lock keeps its value, and null or empty text changes nothing.
	 */
	public void setLockType(String lockString) {
		
		if(TextUtils.isEmpty(lockString)){
			return;
		}
		
		String[] locks = lockString.split("_");
		int lockNum = -1;
		// Separate try blocks let a bad first part still leave the second parsed; a missing second
		// part, as in "0", raises an index error that is printed and leaves the IAP lock
		// unchanged.
		try{
			lockNum = Integer.valueOf(locks[0]);
			if(lockNum == LOCKTYPE_OPEN || lockNum == LOCKTYPE_LOCK){
				this.videoLockType = lockNum;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		try{
			lockNum = Integer.valueOf(locks[1]);
			if(lockNum == LOCKTYPE_OPEN || lockNum == LOCKTYPE_LOCK){
				this.iapLockType = lockNum;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setModImage(String modImage) {
		this.modImage = modImage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPartid(int partid) {
		this.partid = partid;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setProgressString(String progressString) {
		this.progressString = progressString;
	}

	public void setRecommendWorkoutIds(List<Integer> recommendWorkoutIds) {
		this.recommendWorkoutIds = recommendWorkoutIds;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}
	
	public void setSportsDataList(List<Integer> sportsDataList) {
		this.sportsDataList = sportsDataList;
	}
	
	public void setTag(TagHelper.Tag tag) {
		this.tag = tag;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void setTimes(int times) {
		this.times = times;
	}
	
	public void setVideoLockType(int videoLockType) {
		this.videoLockType = videoLockType;
	}
	
	public void setWorkoutListIds(List<Long> workoutListIds) {
		this.workoutListIds = workoutListIds;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the colour values instead of the array reference.
		return "WorkoutData{" +
				"id=" + id +
				", day=" + day +
				", icon='" + icon + '\'' +
				", iconbgColor=" + Arrays.toString(iconbgColor) +
				", name='" + name + '\'' +
				", content='" + content + '\'' +
				", shortContent='" + shortContent + '\'' +
				", coverImage='" + coverImage + '\'' +
				", thumbnail='" + thumbnail + '\'' +
				", times=" + times +
				", minute=" + minute +
				", tag=" + tag +
				", videoLockType=" + videoLockType +
				", iapLockType=" + iapLockType +
				", sportsDataList=" + sportsDataList +
				", partid=" + partid +
				", levelString='" + levelString + '\'' +
				", levelType=" + levelType +
				", fromPageInfo='" + fromPageInfo + '\'' +
				", progress=" + progress +
				", progressString='" + progressString + '\'' +
				", selected=" + selected +
				", detailLink=" + detailLink +
				", gender=" + gender +
				", categoryId=" + categoryId +
				", workoutListIds=" + workoutListIds +
				", recommendWorkoutIds=" + recommendWorkoutIds +
				'}';
	}
}
