package com.seltavio.dalnolor.googledrive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import codec.StringCodec;

public class ShowFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long DATE_COMPATIBLE_PC = 1516982400000L;
	private final long DATE_RELEASE = 1485619200000L;

	private String deviceDescriptionString;
	private String fileIdString;
	private ArrayList<HashMap<String, String>> revisionList;

	public ShowFile() {

	}

	public long getDate(int index) {
		long result = Long.parseLong(getRevisionList().get(index).get(StringCodec.decode("", "")));
		if (!getDeviceDescription().endsWith(StringCodec.decode("", ""))) {
			if (result < DATE_RELEASE || result > DATE_COMPATIBLE_PC) {
				// dates outside the expected range are moved ten years forward
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(result);
				calendar.add(Calendar.YEAR, 10);
				result = calendar.getTimeInMillis();
			}
			if (result > System.currentTimeMillis()) { // a date in the future falls back to the other stored value
				result = Long.parseLong(getRevisionList().get(index).get(StringCodec.decode("", "")));
			}
		}
		return result;
	}

	public String getDeviceDescription() {
		return deviceDescriptionString;
	}

	public String getFileId() {
		return fileIdString;
	}

	public ArrayList<HashMap<String, String>> getRevisionList() {
		return revisionList;
	}

	public void setDeviceDescription(String deviceDescriptionString) {
		this.deviceDescriptionString = deviceDescriptionString;
	}

	public void setFileId(String fileIdString) {
		this.fileIdString = fileIdString;
	}

	public void setRevisionList(ArrayList<HashMap<String, String>> revisionList) {
		this.revisionList = revisionList;
	}
}
