/*
 * Carries a status, a message and a list of Pastevent objects as a plain bean, with a getter and a
 * setter for each.
 */
package com.wellara.result;

import java.util.ArrayList;
import java.util.List;

public class SingleEventResult {

	private String status;
	private String message;
	/**
	 * Starts as an empty list, so getEvents never returns null until setEvents replaces it,
	 * possibly with null.
	 */
	private List<Pastevent> events = new ArrayList<Pastevent>();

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

	public List<Pastevent> getEvents() {
		return events;
	}

	public void setEvents(List<Pastevent> events) {
		this.events = events;
	}

}
