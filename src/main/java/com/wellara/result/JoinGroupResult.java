/*
 * Holds a response's status and message strings and its list of Group entries.
 */
package com.wellara.result;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupResult {

	private String status;
	private String message;
	/**
	 * Starts as an empty list, so getGroups returns non-null unless setGroups is given null.
	 */
	private List<Group> groups = new ArrayList<Group>();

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

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

}
