/*
 * Holds a name and an image URL; only the name has a setter.
 */
package com.drarerix.android.model;

public class MemberImg {

	private String name;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
