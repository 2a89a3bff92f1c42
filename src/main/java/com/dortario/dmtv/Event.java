/*
 * Holds one programme (event) of a channel, filled through setters. Only the date, title, file id
 * and offset can be read back through getters.
 */
package com.dortario.dmtv;

public class Event {
	private long id;
	private int channel_id;
	private String e_date;
	private String e_title;
	/**
	 * e_start_time, duration and file_id have package access, so classes in this package can read
	 * them directly without a getter.
	 */
	String e_start_time;
	int duration;
	private String e_description;
	private String service_id;
	String file_id;
	/**
	 * The offset is kept as the string it was given, not parsed into a number here.
	 */
	private String offset;

	public void setId(long id) {
		this.id = id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}
	public String getE_date() {
		return e_date;
	}
	public void setE_date(String e_date) {
		this.e_date = e_date;
	}
	public String getE_title() {
		return e_title;
	}
	public void setE_title(String e_title) {
		this.e_title = e_title;
	}
	public void setE_start_time(String e_start_time) {
		this.e_start_time = e_start_time;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setE_description(String e_description) {
		this.e_description = e_description;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public String getFile_id() {
		return file_id;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}

}
