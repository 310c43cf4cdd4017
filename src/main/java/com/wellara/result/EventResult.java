/*
 * Holds a response's status and message strings together with an Events value, each exposed
 * through a plain getter and setter.
 */
package com.wellara.result;

public class EventResult {

	private String status;
	private String message;
	private Events events;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Events getEvents() {
		return events;
	}

	public void setEvents(Events events) {
		this.events = events;
	}

}
