/*
 * Data holder for one picked or captured photo: the bitmap, its file path and extension, and its
 * width and height; only the bitmap and the path can be read back.
 */
package com.drarerix.android.adapter;

import android.graphics.Bitmap;

/**
 * 选中或拍摄的一张照片：缩略图、文件路径、扩展名及原图宽高
 */
public class LoadImage {

	private Bitmap bitmap;
	private String imgFileName;
	private String exName;
	private int mWidth;
	private int mHeight;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImgFileName() {
		return imgFileName;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public void setExName(String exName) {
		this.exName = exName;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}
}
