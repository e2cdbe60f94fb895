/*
 * Holds static state for picked images: paths in drr, decoded bitmaps in bmp and a counter max.
 * Any caller can read or change these lists. revitionImageSize first reads only the image bounds,
 * then decodes once at a power-of-two sample size so the longest side fits MAX_SIDE.
 */
package com.drarerix.android.phonepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择的图片：路径drr，对应的位图bmp，已处理的数量max
 */
public class Bimp {

	/** 图片最长边不超过1000像素 */
	private static final int MAX_SIDE = 1000;

	public static int max = 0;

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> drr = new ArrayList<String>();

	/**
	 * 读取图片，按2的倍数缩小到最长边不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A bounds-only decode leaves the size non-positive when the file is missing or not an
		// image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("无法读取图片：" + path);
		}
		int sampleSize = 1;
		// Doubles until both sides fit. A 3000x2000 image goes 1, then 2 (1500x1000), then 4
		// (750x500), so inSampleSize is 4.
		while (options.outWidth / sampleSize > MAX_SIDE
				|| options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		InputStream in = new FileInputStream(path);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new IOException("无法读取图片：" + path);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
