/*
 * Covers the login screen. A good login opens main, finishes login and saves the password and user
 * id, and a later start logs in on its own. Bad fields get their validation toast without a dialog
 * or a new screen, and a wrong password shows the refusal and leaves no saved password.
 */
package com.drarerix.android.activity;

import com.drarerix.android.DrareRixApp;
import com.drarerix.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTest {

	@Test
	public void loginOpensMainAndTheNextStartLogsInByItself() {
		LoginActivity login = open(LoginActivity.class, startUp());
		open(MainActivity.class, logIn(login, PHONE, PASSWORD));
		assertTrue(login.isFinishing());
		assertEquals(PASSWORD, prefs().getLoginUserPwd());
		assertEquals("1001", DrareRixApp.getSavedUserId());
		// The saved id is cleared, so the next assertion proves the automatic login at startup
		// restored it.
		DrareRixApp.saveUserId(null);
		open(MainActivity.class, startUp());
		assertEquals("1001", DrareRixApp.getSavedUserId());
	}

	@Test
	public void badFieldsAreRefusedWithoutSending() {
		LoginActivity login = open(LoginActivity.class, startUp());
		// Each row is phone, password and expected message: empty phone, ten digits, eleven digits
		// not starting with 1, empty password, and a five-character password.
		Object[][] cases = { { "", PASSWORD, R.string.chk_username_not_null },
				{ "1380000000", PASSWORD, R.string.chk_username_is_telno },
				{ "23800000001", PASSWORD, R.string.chk_username_is_telno }, { PHONE, "", R.string.chk_userpwd_not_null },
				{ PHONE, "12345", R.string.chk_userpwd_len } };
		for (Object[] c : cases) {
			type(login, R.id.et_user_name, (String) c[0]);
			type(login, R.id.et_user_pwd, (String) c[1]);
			click(login, R.id.btn_login);
			assertEquals(login.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
		}
		// No loading dialog and no started screen show that none of the cases was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheRefusal() {
		LoginActivity login = open(LoginActivity.class, startUp());
		type(login, R.id.et_user_name, PHONE);
		type(login, R.id.et_user_pwd, "654321");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(prefs().getLoginUserPwd().isEmpty());
	}
}
