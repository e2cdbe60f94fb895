/*
 * Upload item holding an image data string, a file suffix and an int type; imgData and suffix are
 * write-only here.
 */
package com.drarerix.android.parameter;

public class PicturesData {

	private String imgData;
	private String suffix;
	private int type;

	public void setImgData(String imgData) {
		this.imgData = imgData;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
