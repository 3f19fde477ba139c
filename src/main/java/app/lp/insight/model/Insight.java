/*
 * Records an insight's id, status and edit time, and converts them to and from a JSON object with
 * the keys "id", "status" and "edit_time".
 */
package app.lp.insight.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Insight implements Serializable{

	private int id;
	private long editTime;
	private int status;

	public Insight(){
		// An id of -1 marks an insight that has no valid id.
		id = -1;
	}
	public Insight(JSONObject json){
		try {
			setId(json.getInt("id"));
			setStatus(json.getInt("status"));
			
			setEditTime(json.getLong("edit_time"));
		} catch (Exception e) {
			e.printStackTrace();
			setId(-1);
		}
	}
	
	public long getEditTime() {
		return editTime;
	}
	public int getId() {
		return id;
	}
	public int getStatus(){
		return status;
	}
	public void setEditTime(long editTime) {
		this.editTime = editTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setStatus(int status){
		this.status=status;
	}
	public JSONObject toJsonObject(){
		JSONObject json = new JSONObject();
		try {
			json.put("id", getId());
			json.put("status", getStatus());
			json.put("edit_time", getEditTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
