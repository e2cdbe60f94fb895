/*
 * Plain holder with public fields and no accessors; UpdateSerMemberParameter sends a list of
 * these.
 */
package com.drarerix.android.model.register;

public class ImageInfo {

	// 证书名称
	public String name;
	// 证书图片名称
	public String imageUrl;
}
