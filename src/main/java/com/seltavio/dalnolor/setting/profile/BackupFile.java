/*
 * Serializable holder for six values describing a backup: first and last dates, two counts, a
 * generation number and a source code. It is filled and read only through its getters and setters.
 */
package com.seltavio.dalnolor.setting.profile;

import java.io.Serializable;

public class BackupFile implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the codes used for source; a new instance has source 0, which equals SOURCE_LOCAL.
	 */
	public static int SOURCE_LOCAL = 0;
	public static int SOURCE_GOOGLE = 1;
	
	private long lastDate;
	private int periodSize;
	private int generation;
	private int source;
	private long firstDate;
	private int noteSize;
	
	public long getFirstDate() {
		return firstDate;
	}

	public int getGeneration() {
		return generation;
	}

	public long getLastDate() {
		return lastDate;
	}

	public int getNoteSize() {
		return noteSize;
	}

	public int getPeriodSize() {
		return periodSize;
	}

	public int getSource() {
		return source;
	}

	public void setFirstDate(long firstDate) {
		this.firstDate = firstDate;
	}

	public void setGeneration(int generation) {
		this.generation = generation;
	}

	public void setLastDate(long lastDate) {
		this.lastDate = lastDate;
	}

	public void setNoteSize(int noteSize) {
		this.noteSize = noteSize;
	}

	public void setPeriodSize(int periodSize) {
		this.periodSize = periodSize;
	}

	public void setSource(int source) {
		this.source = source;
	}

}
