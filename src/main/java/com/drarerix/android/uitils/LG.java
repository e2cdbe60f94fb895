/*
 * Thin wrapper over android.util.Log for error and info levels, with each tag taken from the class
 * passed in.
 */
package com.drarerix.android.uitils;

import android.util.Log;

/**
 * 日志工具，以类名作为tag
 */
public class LG {

	public static void e(Class<?> clazz, String msg) {
		Log.e(tag(clazz), msg);
	}

	public static void i(Class<?> clazz, String msg) {
		Log.i(tag(clazz), msg);
	}

	// 匿名类的简单类名为空，改用完整类名
	private static String tag(Class<?> clazz) {
		String name = clazz.getSimpleName();
		return name.length() > 0 ? name : clazz.getName();
	}
}
