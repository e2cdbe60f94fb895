/*
 * Writes a bitmap as a JPEG at quality 90 into the app's external files directory under Photo,
 * named picName.jpg and overwriting any file with that name. Each failure step throws an
 * IOException.
 */
package com.drarerix.android.phonepic;

import android.graphics.Bitmap;

import com.drarerix.android.DrareRixApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 把位图以JPEG保存到应用外部文件目录的Photo下，文件名为picName.jpg
	 */
	public static void saveBitmap(Bitmap bm, String picName) throws IOException {
		File dir = DrareRixApp.getApplication().getExternalFilesDir("Photo");
		// getExternalFilesDir returns null when shared storage is unavailable.
		if (dir == null) {
			throw new IOException("外部存储不可用");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录：" + dir);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, picName + ".jpg"));
		try {
			// compress returns false on failure; the finally block still closes the stream.
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("保存图片失败：" + picName);
			}
			out.flush();
		} finally {
			out.close();
		}
	}
}
