/*
 * Carries a status, a message and a list of User objects as a plain bean, with a getter and a
 * setter for each.
 */
package com.wellara.result;

import java.util.ArrayList;
import java.util.List;

public class UserSignUpResult {

	private String status;
	private String message;
	/**
	 * Starts empty, so getUser returns non-null until setUser replaces it with another list or
	 * null.
	 */
	private List<User> user = new ArrayList<User>();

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

	public List<User> getUser() {
		return user;
	}

	public void setUser(List<User> user) {
		this.user = user;
	}

}
