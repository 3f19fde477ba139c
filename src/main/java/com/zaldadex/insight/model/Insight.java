/*
 * Carries an id, status and edit time and maps them to and from JSON under the keys id, status and
 * edit_time, so toJsonObject output round-trips through the JSON constructor.
 */
package com.zaldadex.insight.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Insight implements Serializable{

	public Insight(){}
	
	public Insight(JSONObject robj) {
		try{
		// Missing keys read as 0 through optInt and optLong, so -1 comes only from the field
		// default or the catch below, for example when robj is null.
		setId(robj.optInt("id"));
		setStatus(robj.optInt("status"));
		setEditTime(robj.optLong("edit_time"));
		
		}catch(Exception e){
			e.printStackTrace();
			
			setId(-1);
		}
	}

	private int id = -1;
	private int status ;
	private long editTime;

	public long getEditTime() {
		return editTime;
	}

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setEditTime(long editTime) {
		this.editTime = editTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public JSONObject toJsonObject(){
		
		JSONObject robj =new JSONObject();
		
		try {
			robj.put("id", getId());
			robj.put("status", getStatus());
			robj.put("edit_time", getEditTime());
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return robj;
	}

}
