/*
 * Holds a list of picData entries, each carrying only the image name the server keeps for one
 * picture.
 */
package com.drarerix.android.model;

import java.util.List;

public class PictureList {

	private List<picData> pictureList;

	public List<picData> getPictureList() {
		return pictureList;
	}

	public static class picData {

		// 服务器保存的图片名称
		private String imgName;

		public String getImgName() {
			return imgName;
		}

		public void setImgName(String imgName) {
			this.imgName = imgName;
		}
	}
}
