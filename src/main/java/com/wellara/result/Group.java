/*
 * Holds a group entry as five strings, id, groupid, name, count and date, with a getter and setter
 * for each.
 */
package com.wellara.result;

public class Group {

	private String id;
	private String groupid;
	private String name;
	/**
	 * count is a string, not a number, so any arithmetic on it needs parsing first.
	 */
	private String count;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
