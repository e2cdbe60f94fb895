/*
 * Serializable record of one image: its id, thumbnail and full paths, and whether it is selected.
 */
package com.drarerix.android.phonepic;

import java.io.Serializable;

/**
 * 一个图片实体
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
