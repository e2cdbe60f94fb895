/*
 * Shows short toasts, from a resource id or a string, through the application context in
 * DrareRixApp, so callers need no Context of their own.
 */
package com.drarerix.android.uitils;

import android.widget.Toast;

import com.drarerix.android.DrareRixApp;

public class ToastUtils {

	public static void showToastShort(int resId) {
		Toast.makeText(DrareRixApp.getApplication(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastShort(String msg) {
		Toast.makeText(DrareRixApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
	}
}
