/*
 * Groups the device's MediaStore images into ImageBucket albums keyed by bucket id, held in one
 * lazily created instance. init empties the map and refills it from a single query, so each call
 * rebuilds the grouping from scratch rather than adding to it.
 */
package com.drarerix.android.phonepic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 读取系统相册中的图片，按相册分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();

	private AlbumHelper() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * 从MediaStore读取图片到各相册
	 */
	public void init(Context context) {
		bucketList.clear();
		String[] columns = { Media._ID, Media.BUCKET_ID,
				Media.BUCKET_DISPLAY_NAME, Media.DATA };
		Cursor cur = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		// ContentResolver.query may return null; the map then stays empty because of the clear
		// above.
		if (cur == null) {
			return;
		}
		try {
			int idIndex = cur.getColumnIndexOrThrow(Media._ID);
			int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
			int bucketNameIndex = cur.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			int dataIndex = cur.getColumnIndexOrThrow(Media.DATA);
			while (cur.moveToNext()) {
				String bucketId = cur.getString(bucketIdIndex);
				ImageBucket bucket = bucketList.get(bucketId);
				// The first row of a bucket creates it and takes its name from that row; later
				// rows with the same id only append. For example, rows A(b1), B(b2), C(b1) give b1
				// two items and b2 one.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(bucketNameIndex);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(idIndex);
				item.imagePath = cur.getString(dataIndex);
				bucket.imageList.add(item);
				// Kept equal to imageList.size(), since both change together only here.
				bucket.count++;
			}
		} finally {
			// Closed in finally, so a missing column that makes getColumnIndexOrThrow throw still
			// releases the cursor.
			cur.close();
		}
	}
}
