/*
 * Carries one image name as a String behind a plain getter and setter.
 */
package com.drarerix.android.parameter;

public class UpLoadHeaderImgParameter {
	
	/**
	 * imgName:String（保姆头像名称）
	 */
	String imgName;
	
	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	
	
}
