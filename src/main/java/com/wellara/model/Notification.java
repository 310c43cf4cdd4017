/*
 * Plain holder for a notification's message, time and type, all kept as strings with a getter and
 * setter each.
 */
package com.wellara.model;

public class Notification {

	private String message;
	private String time;
	private String type;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
