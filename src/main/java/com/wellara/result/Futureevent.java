/*
 * Holds an event's id, name, place, date, description, organiser and contact, all as strings, each
 * with a plain getter and setter. Unlike Pastevent, it carries no image list.
 */
package com.wellara.result;

public class Futureevent {

	private String id;
	private String name;
	private String place;
	/**
	 * The date is kept as an unparsed string, so any ordering or comparison has to parse it first.
	 */
	private String date;
	private String description;
	private String organiser;
	private String contact;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrganiser() {
		return organiser;
	}

	public void setOrganiser(String organiser) {
		this.organiser = organiser;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
