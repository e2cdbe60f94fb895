/*
 * Logs off from settings and checks that every screen in the app's activity list is finishing, the
 * saved password is emptied, and a fresh start lands on login.
 */
package com.drarerix.android.activity;

import android.app.Activity;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogOffTest extends AccountTest {

	@Test
	public void logOffForgetsThePasswordClosesTheScreensAndOpensLogin() {
		// The list is cleared first, so the expected count of three covers only the screens this
		// test opens.
		DrareRixApp.activities.clear();
		SettingsActivity settings = openSettings();
		assertEquals(PASSWORD, prefs().getLoginUserPwd());
		click(settings, R.id.btn_logoff);
		open(LoginActivity.class, shadowOf(settings).getNextStartedActivity());
		assertEquals(3, DrareRixApp.activities.size());
		for (Activity a : DrareRixApp.activities) {
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		}
		assertEquals("", prefs().getLoginUserPwd());
		open(LoginActivity.class, startUp());
	}
}
