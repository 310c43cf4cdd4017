/*
 * Carries a status, a message and a list of Song objects as a plain bean, with a getter and a
 * setter for each.
 */
package com.wellara.result;

import java.util.ArrayList;
import java.util.List;

public class SongResult {

	private String status;
	private String message;
	/**
	 * Starts as an empty list, so getSongs returns non-null until setSongs replaces it, possibly
	 * with null.
	 */
	private List<Song> songs = new ArrayList<Song>();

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

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

}
