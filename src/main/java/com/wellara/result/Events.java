/*
 * Holds the past and future event lists of an events result, plus a map for any other named
 * values.
 */
package com.wellara.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Events {

	/**
	 * Both lists start empty, so the getters return an empty list rather than null until a setter
	 * stores something else.
	 */
	private List<Pastevent> pastevents = new ArrayList<Pastevent>();
	private List<Futureevent> futureevents = new ArrayList<Futureevent>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * 
	 * @return The pastevents
	 */
	public List<Pastevent> getPastevents() {
		return pastevents;
	}

	/**
	 * 
	 * @param pastevents
	 *            The pastevents
	 */
	public void setPastevents(List<Pastevent> pastevents) {
		this.pastevents = pastevents;
	}

	/**
	 * 
	 * @return The futureevents
	 */
	public List<Futureevent> getFutureevents() {
		return futureevents;
	}

	/**
	 * 
	 * @param futureevents
	 *            The futureevents
	 */
	public void setFutureevents(List<Futureevent> futureevents) {
		this.futureevents = futureevents;
	}

	/**
	 * Returns the live map, so changes the caller makes show up in this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * A repeated name replaces the earlier value, as HashMap.put does.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
