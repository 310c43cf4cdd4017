/*
 * Holds one image's imageurl string with a getter and setter.
 */
package com.wellara.result;

public class Eventimage {

	private String imageurl;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

}
