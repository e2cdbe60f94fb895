/*
 * Shrinks photos before use. getSmallBitmap decodes at a reduced sample size, and compImg
 * re-encodes that bitmap as JPEG at falling quality until it fits 100KB, then writes it to a
 * destination path. BinaryFileToBase64String reads any file into a single-line Base64 string.
 * zoomBitmap separately stretches a bitmap to an exact width and height.
 */
package com.drarerix.android.uitils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureUtil {

	/** 压缩后的图片不超过100KB */
	private static final int MAX_COMP_SIZE = 100 * 1024;

	/**
	 * 按480x800采样读取图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The bounds pass fills outWidth and outHeight for the ratio below; for an unreadable file
		// they are non-positive, the size stays 1, and the final decode returns null.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// Takes the smaller ratio, so neither side drops below its target. For 2000x3000,
			// round(2000/480)=4 and round(3000/800)=4, giving 4; for 1000x3000 they are 2 and 4,
			// giving 2.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Scales each axis separately, so the aspect ratio is kept only if the target size matches
		// it.
		matrix.postScale((float) width / w, (float) height / h);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 压缩图片（JPEG，质量逐步降低直到不超过100KB）并保存到destPath
	 */
	public static void compImg(String srcPath, String destPath) {
		Bitmap bitmap = getSmallBitmap(srcPath);
		// A null decode logs and returns without writing anything to destPath.
		if (bitmap == null) {
			LG.e(PictureUtil.class, "compImg : 无法读取图片 " + srcPath);
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps through quality 100, 90, ... down to 10 and stops there even if the JPEG is still
		// over 100KB, so there are at most ten encodes.
		while (baos.size() > MAX_COMP_SIZE && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		FileOutputStream fos = null;
		try {
			File dest = new File(destPath);
			// Missing parent folders are created first; if that fails, the FileOutputStream
			// IOException below is logged and not rethrown.
			if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
				dest.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(dest);
			baos.writeTo(fos);
		} catch (IOException e) {
			LG.e(PictureUtil.class, "compImg : " + e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取文件并转成base64字符串
	 */
	public static String BinaryFileToBase64String(String filePath)
			throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads in 8KB chunks, but the whole file and its Base64 text end up in memory.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// NO_WRAP keeps the result on one line, with no newlines inserted.
			return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}
}
