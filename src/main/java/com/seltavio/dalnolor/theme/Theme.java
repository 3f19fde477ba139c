/*
 * Serializable bean holding a theme's name, two display flags, a dark-mode flag and a resource of
 * any type.
 */
package com.seltavio.dalnolor.theme;

import java.io.Serializable;

public class Theme implements Serializable{

	private String name;
	private boolean showTag;
	private boolean showEgg;
	/**
	 * Because res is typed as Object, serializing a Theme fails with NotSerializableException
	 * unless the stored value is itself serializable.
	 */
	private Object res;
	private boolean isDarkMode;
	public boolean isDarkMode() {
		return isDarkMode;
	}
	public void setDarkMode(boolean isDarkMode) {
		this.isDarkMode = isDarkMode;
	}
	public String getName() {
		return name;
	}
	public Object getRes() {
		return res;
	}
	public boolean isShowEgg() {
		return showEgg;
	}
	public boolean isShowTag() {
		return showTag;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRes(Object res) {
		this.res = res;
	}
	public void setShowEgg(boolean showEgg) {
		this.showEgg = showEgg;
	}
	public void setShowTag(boolean showTag) {
		this.showTag = showTag;
	}
	
	
	
}
