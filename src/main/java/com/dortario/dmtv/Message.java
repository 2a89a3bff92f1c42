/*
 * Plain holder for one backend message: a local row id, the backend message id, its text, its
 * creation date and a read flag. MessageDatabaseHandler stores it and reads it back.
 */
package com.dortario.dmtv;

public class Message {
	/**
	 * id is the local row key used by getmessage, as distinct from message_id.
	 */
	private int id;
	private String message;
	private long message_id;
	private boolean isread;
	private String created_date;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public long getMessage_id() {
		return message_id;
	}
	public void setMessage_id(long message_id) {
		this.message_id = message_id;
	}
	public boolean isread() {
		return isread;
	}
	public void setIsread(boolean isread) {
		this.isread = isread;
	}
	public String getCreated_date() {
		return created_date;
	}
	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

}
