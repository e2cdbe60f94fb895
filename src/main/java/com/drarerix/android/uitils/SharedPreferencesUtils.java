/*
 * Wraps the app's private preference file, which holds the guide-page flag and the last login's
 * user name and password. Each instance opens the same file, so values saved through one instance
 * are read by any other.
 */
package com.drarerix.android.uitils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	private static final String PREFS_NAME = "drarerix_prefs";
	private static final String KEY_FIRST_OPEN = "is_first_open";
	private static final String KEY_USER_NAME = "login_user_name";
	private static final String KEY_USER_PWD = "login_user_pwd";

	private SharedPreferences preferences;

	public SharedPreferencesUtils(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 是否第一次打开（显示引导页）
	 */
	public boolean isFirstOpen() {
		// Defaults to true, so a fresh install counts as a first open until saveIsFirstOpen(false)
		// is stored.
		return preferences.getBoolean(KEY_FIRST_OPEN, true);
	}

	public void saveIsFirstOpen(boolean isFirstOpen) {
		// commit writes synchronously; its success result is dropped.
		preferences.edit().putBoolean(KEY_FIRST_OPEN, isFirstOpen).commit();
	}

	public String getLoginUserName() {
		return preferences.getString(KEY_USER_NAME, "");
	}

	public void saveLoginUserName(String userName) {
		preferences.edit().putString(KEY_USER_NAME, userName).commit();
	}

	public String getLoginUserPwd() {
		return preferences.getString(KEY_USER_PWD, "");
	}

	public void saveLoginUserPwd(String userPwd) {
		preferences.edit().putString(KEY_USER_PWD, userPwd).commit();
	}
}
