/*
 * Small device checks: whether a network is connected, whether external storage is mounted, and a
 * fresh random UUID string.
 */
package com.drarerix.android.uitils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.util.UUID;

public class Utility {

	/**
	 * 网络是否连接
	 */
	public static boolean isConnecting(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * SD卡是否挂载
	 */
	public static boolean isExternalStorageMounted() {
		// The constant comes first, so a null state yields false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
