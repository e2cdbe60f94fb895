/*
 * Extra helpers for account tests: a fresh preferences wrapper on the test application, a code
 * guaranteed to differ from a given one, and the full path from Welcome to Settings.
 */
package com.drarerix.android.activity;

import com.drarerix.android.AppTest;
import com.drarerix.android.uitils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the account tests: the saved login, a wrong code, the settings reached from Welcome. */
public abstract class AccountTest extends AppTest {

	protected static SharedPreferencesUtils prefs() {
		return new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
	}

	/** A code other than the one sent. */
	protected static String wrong(String code) {
		// Any code other than 000000 maps to 000000, and 000000 maps to 111111.
		return code.equals("000000") ? "111111" : "000000";
	}

	/** Starts at Welcome, logs in with the seed member and goes Main, More, Settings. */
	protected static SettingsActivity openSettings() {
		return settings(open(MainActivity.class, logIn(open(LoginActivity.class, startUp()), PHONE, PASSWORD)));
	}
}
