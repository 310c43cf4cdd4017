/*
 * Describes one song by a name, a URL string and a playing flag, with no checks on any of them.
 */
package com.wellara.result;

public class Song {

	private String name;
	private String songUrl;
	/**
	 * False on construction until setIsPlaying changes it; the getter is isPlaying, not
	 * getIsPlaying.
	 */
	private boolean isPlaying;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSongUrl() {
		return songUrl;
	}

	public void setSongUrl(String songUrl) {
		this.songUrl = songUrl;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

}
